/*
 * Lets the user pick a lesson category from a grid filled by CatSelectAdapter and hands the choice
 * back to the caller. A tap returns result code 1 with the tapped grid position as a decimal
 * string under "CATINDEX"; Back or the Up arrow returns result code 2 with "CATINDEX" set to
 * "CANCEL".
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

import vn.drabefen.danhvan.adapter.CatSelectAdapter;

public class CatSelectActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_select);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffe91e63));
        getSupportActionBar().setTitle("Chọn bài học");

        GridView gridview = findViewById(R.id.gridview);
        final CatSelectAdapter ca = new CatSelectAdapter(this);
        gridview.setAdapter(ca);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The position is sent as a string; DetailActivity parses it with Integer.parseInt
                // and turns it into that category's first word.
                intent.putExtra("CATINDEX", "" + position);
                setResult(1, intent);
                finish();
            }
        });
    }
    /**
     * Every Back press cancels by sending "CANCEL", so the caller keeps its current word.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        intent.putExtra("CATINDEX", "CANCEL");
        setResult(2, intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId())
        {
            // The Up arrow is handled as a cancel through onBackPressed.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
