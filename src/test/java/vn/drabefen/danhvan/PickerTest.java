/*
 * Opens the lesson picker, the word picker and the help screen from the main screen's controls,
 * then feeds each picker's result back. open clicks a control, reads the intent recorded for a
 * result and builds the picker from it. handBack then delivers the finished picker's result to the
 * main screen, which lets the tests check the word shown afterwards.
 */
package vn.drabefen.danhvan;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.drabefen.danhvan.TestApp.showOn;
import static vn.drabefen.danhvan.TestApp.text;

/** The lesson picker, the word picker and the help screen, each opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest
{
    /**
     * Set by open and read by handBack, so each handBack must follow the open that started its
     * picker.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() throws Exception
    {
        TestApp.newGlobal();
    }

    /** Clicks a control of the main screen and starts the picker it asked for, with its intent. */
    private <T extends AppCompatActivity> T open(DetailActivity main, int control, Class<T> picker, int requestCode)
    {
        main.findViewById(control).performClick();
        // The click must have started an activity for a result. The same intent then builds the
        // picker, so the picker sees the extras that the main screen put in it.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        return Robolectric.buildActivity(picker, request.intent).setup().get();
    }

    /** Hands the finished picker's result back to the main screen, as Android does. */
    private void handBack(DetailActivity main, Activity picker)
    {
        assertTrue(picker.isFinishing());
        // receiveResult matches the pending request by its intent and hands the picker's result
        // code and data to the main screen.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Back in a picker opened by one control, then the up arrow in one opened by the other: each
     * returns "CANCEL" under the picker's extra.
     */
    private <T extends AppCompatActivity> void backAndUpCancel(DetailActivity main, int backControl, int upControl,
            Class<T> type, int requestCode, String extra)
    {
        T picker = open(main, backControl, type, requestCode);
        picker.onBackPressed();
        assertEquals("CANCEL", shadowOf(picker).getResultIntent().getStringExtra(extra));
        handBack(main, picker);

        picker = open(main, upControl, type, requestCode);
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertEquals("CANCEL", shadowOf(picker).getResultIntent().getStringExtra(extra));
        handBack(main, picker);
    }

    private static String cell(GridView grid, int position)
    {
        // A null convertView makes the adapter build a fresh cell, which is read as a TextView.
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    private static void pick(Activity picker, int position)
    {
        GridView grid = picker.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    @Test
    public void lessonPickJumpsToLessonsFirstWord()
    {
        DetailActivity main = showOn(0);
        CatSelectActivity picker = open(main, R.id.txtCat, CatSelectActivity.class, 1);
        assertEquals("Chọn bài học", picker.getSupportActionBar().getTitle());
        GridView grid = picker.findViewById(R.id.gridview);
        // 103 cells with 1-based lesson numbers: cell 0 reads '1 - e' and cell 102 reads '103 - Ôn
        // tập'.
        assertEquals(103, grid.getAdapter().getCount());
        assertEquals("1 - e", cell(grid, 0));
        assertEquals("103 - Ôn tập", cell(grid, 102));

        // Position 5 comes back as the string '5', and the main screen then jumps to that lesson's
        // first word, 50.
        pick(picker, 5);
        assertEquals("5", shadowOf(picker).getResultIntent().getStringExtra("CATINDEX"));
        handBack(main, picker);
        assertEquals(50, Global.share().wordindex);
        assertEquals("be", text(main, R.id.txtWord));
        assertEquals("6 - be, bè, bé", text(main, R.id.txtCat));
    }

    @Test
    public void lessonPickerBackAndUpCancel()
    {
        DetailActivity main = showOn(7);
        // The two controls that open the lesson picker are both used, and neither cancel changes
        // the word.
        backAndUpCancel(main, R.id.btnCatIcon, R.id.txtCat, CatSelectActivity.class, 1, "CATINDEX");
        assertEquals(7, Global.share().wordindex);
        assertEquals("bóng", text(main, R.id.txtWord));
    }

    @Test
    public void wordPickShowsLessonWordsAndJumpsToPick()
    {
        DetailActivity main = showOn(52);
        WordSelectActivity picker = open(main, R.id.txtWord, WordSelectActivity.class, 2);
        assertEquals("Chọn chữ", picker.getSupportActionBar().getTitle());
        GridView grid = picker.findViewById(R.id.gridview);
        // From word 52 the picker lists only the 7 words of its lesson, starting with 'be', which
        // is word 50.
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("be", cell(grid, 0));
        assertEquals("be bé", cell(grid, 6));

        // Position 3 returns '53', the lesson's first index plus the position.
        pick(picker, 3);
        assertEquals("53", shadowOf(picker).getResultIntent().getStringExtra("WORDINDEX"));
        handBack(main, picker);
        assertEquals("bẻ", text(main, R.id.txtWord));
    }

    @Test
    public void wordPickerBackAndUpCancel()
    {
        DetailActivity main = showOn(52);
        backAndUpCancel(main, R.id.btnWordIcon, R.id.txtWord, WordSelectActivity.class, 2, "WORDINDEX");
        assertEquals("bé", text(main, R.id.txtWord));
    }

    @Test
    public void helpOpensAndUpReturns()
    {
        DetailActivity main = showOn(0);
        main.findViewById(R.id.btnHelp).performClick();
        // The help screen is started without a request for a result, so its intent comes from
        // getNextStartedActivity.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Hướng dẫn", help.getSupportActionBar().getTitle());
        ScrollView page = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), ((TextView) page.getChildAt(0)).getText().toString());

        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }
}
