/*
 * Shows a static help screen full screen under a colored action bar whose up arrow acts like the
 * back key. onCreate sets the layout before it touches the window flags and the action bar.
 * onOptionsItemSelected handles only the home item itself and passes every other item to the
 * superclass.
 */
package vn.drabefen.danhvan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;

public class HelpActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Full Screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFE91E63));
        getSupportActionBar().setTitle("Hướng dẫn");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home item is consumed here by calling onBackPressed, so up and back finish the
        // activity the same way.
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
