/*
 * Lets the user pick one word of the current category from a grid and hands the choice back to the
 * calling activity. onCreate reads the current category index from the Global singleton, turns it
 * into an inclusive start/end word range and builds a WordSelectAdapter over that range. A tap
 * returns the absolute word index as a string extra under "WORDINDEX". Back and the up arrow
 * return the string "CANCEL" under the same key. Both use result code 2, so the caller must tell
 * them apart by the extra's text.
 */
package vn.drabefen.danhvan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import vn.drabefen.danhvan.adapter.WordSelectAdapter;

public class WordSelectActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select);
        // Full Screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFE91E63));
        getSupportActionBar().setTitle("Chọn chữ");

        GridView gridview = findViewById(R.id.gridview);
        int catIndex = Global.share().getCurrentCatIndex();
        int startIndex = Global.share().getCatStart(catIndex);
        int endIndex = Global.share().getCatEnd(catIndex);
        final WordSelectAdapter wordSelectAdapter = new WordSelectAdapter(this, startIndex, endIndex);
        gridview.setAdapter(wordSelectAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                Intent intent = new Intent();
                // The grid position counts from the start of the category, so adding the adapter's
                // start gives the global word index; for example, start 10 and position 3 yield
                // "13".
                intent.putExtra("WORDINDEX", ""+(wordSelectAdapter.getStart()+position));
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        intent.putExtra("WORDINDEX", "CANCEL");
        setResult(2, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handle = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                handle = true;
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;

        }
        return handle;
    }
}
