/*
 * Drives DetailActivity under Robolectric and checks what the screen shows and plays while the
 * test moves the paused main looper's clock by hand. Most tests start through TestApp.startOn or
 * launchOn, which set Global's word and then press the popup's dismiss button. Timed steps are
 * sampled one second apart by assertSteps as the clip last handed to the media player plus a
 * '+'/'-' string of green letters. Several tests also read DetailActivity's static step, so the
 * order of clicks and idles inside a test matters.
 */
package vn.drabefen.danhvan;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import vn.drabefen.danhvan.control.conKytu;
import vn.drabefen.danhvan.myfont.FontCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vn.drabefen.danhvan.TestApp.clip;
import static vn.drabefen.danhvan.TestApp.greens;
import static vn.drabefen.danhvan.TestApp.icon;
import static vn.drabefen.danhvan.TestApp.idle;
import static vn.drabefen.danhvan.TestApp.startOn;
import static vn.drabefen.danhvan.TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest
{
    @Before
    public void setUp() throws Exception
    {
        // Global is a singleton that outlives a test, so it is dropped here and each test starts
        // from the word and modes a fresh Global sets up.
        TestApp.newGlobal();
    }

    private static void click(DetailActivity activity, int id)
    {
        activity.findViewById(id).performClick();
    }

    @Test
    public void dismissHidesPopupAndShowsCurrentWord()
    {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popupStart).getVisibility());

        // The word is set on Global before dismiss is pressed, because dismiss shows whatever
        // wordindex holds.
        Global.share().wordindex = 16;
        click(activity, R.id.dismiss);

        assertEquals(View.GONE, activity.findViewById(R.id.popupStart).getVisibility());
        assertEquals("bé đến trường", text(activity, R.id.txtWord));
        assertEquals("3 - sắc", text(activity, R.id.txtCat));
        StringBuilder shown = new StringBuilder();
        // Only visible letter views are joined, so the expected 13 characters of 'bé đến trường'
        // mean the spaces are letter views too and any views past the word's length are hidden.
        for (int id : activity.ids)
        {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) shown.append(text(activity, id));
        }
        assertEquals("bé đến trường", shown.toString());
    }

    /** The clip and the green letters after each of the next steps, one a second. */
    private static void assertSteps(DetailActivity activity, List<DataSource> expectedClips, List<String> expectedLetters)
    {
        List<DataSource> clips = new ArrayList<DataSource>();
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < expectedClips.size(); i++)
        {
            // Each pass advances 1000 ms and then samples, so the n-th sample is taken n seconds
            // after the call; the number of expected clips sets the number of steps checked.
            idle(1000);
            clips.add(clip(activity));
            letters.add(greens(activity));
        }
        assertEquals(expectedClips, clips);
        assertEquals(expectedLetters, letters);
    }

    @Test
    public void spellingStepsPlayEachClipAndHighlightItsLetters()
    {
        // Word 5 is the two-letter 'bà'. Its five steps light the first letter, the second, both,
        // the second alone again, then both, and each step plays its own clip.
        DetailActivity activity = startOn(5);
        assertSteps(activity, List.of(clip("ab00003"), clip("ab00008"), clip("vn00003"), clip("da00001"), clip("vn00004")),
                List.of("+-", "-+", "++", "-+", "++"));

        // A sixth second still shows 'bà', so the word does not move on right after its last
        // spelling step.
        idle(1000);
        assertEquals("bà", text(activity, R.id.txtWord));
    }

    @Test
    public void tonedSyllableSpellsInitialRhymeAndTone()
    {
        DetailActivity activity = startOn(1002);
        // Word 1002 has seven letters. The first five seconds are skipped, and the next five steps
        // light only positions 4 to 6, its last syllable.
        idle(5000);
        assertSteps(activity, List.of(clip("ab00013"), clip("vn00691"), clip("vn01411"), clip("da00000"), clip("vn01412")),
                List.of("----++-", "-----++", "----+++", "-----+-", "----+++"));
    }

    @Test
    public void wholeWordPlaysAfterItsStepsThenNextWordFollows()
    {
        DetailActivity activity = startOn(16);
        // Word 16 has 13 letters. At 15 s the last syllable, positions 7 to 12, is lit; at 16 s
        // the whole-phrase clip plays with every letter green.
        idle(15000);
        assertEquals("-------++++++", greens(activity));
        idle(1000);
        assertEquals(clip("ph00016"), clip(activity));
        assertEquals("+++++++++++++", greens(activity));

        // The finished word stays for 5 s: at 4999 ms the index is still 16, and at 5000 ms the
        // next word is shown.
        idle(4999);
        assertEquals(16, Global.share().wordindex);
        idle(1);
        assertEquals("bé nhảy dây", text(activity, R.id.txtWord));
    }

    @Test
    public void playPauses()
    {
        ActivityController<DetailActivity> screen = TestApp.launchOn(5);
        DetailActivity activity = screen.get();
        idle(1000);
        // After the first step, a click on play pauses, and the button switches to the play arrow.
        click(activity, R.id.btnPlay);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(activity, R.id.btnPlay));
        idle(5000);
        assertEquals(1, DetailActivity.step);

        // Leaving and returning must not restart playback by itself: five seconds later step and
        // icon are unchanged.
        screen.pause().stop().restart().resume();
        idle(5000);
        assertEquals(1, DetailActivity.step);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(activity, R.id.btnPlay));

        // Playing again goes on with the next step instead of starting over; ab00008 is the second
        // clip of word 5.
        click(activity, R.id.btnPlay);
        assertEquals(R.drawable.ic_pause_white_24dp, icon(activity, R.id.btnPlay));
        idle(1000);
        assertEquals(clip("ab00008"), clip(activity));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds()
    {
        // 1374 is the last of 1375 words, so next wraps to word 0 in lesson 1, and back from there
        // wraps to 1374 in lesson 103.
        DetailActivity activity = startOn(1374);
        click(activity, R.id.btnNext);
        assertEquals("e", text(activity, R.id.txtWord));
        assertEquals("1 - e", text(activity, R.id.txtCat));

        click(activity, R.id.btnBack);
        assertEquals("cánh buồm ơi", text(activity, R.id.txtWord));
        assertEquals("103 - Ôn tập", text(activity, R.id.txtCat));
    }

    @Test
    public void loopModeRepeatsLessonThenWord()
    {
        // Word 3 ends lesson 1 (words 0–3). With lesson repeat on, the screen is back on its first
        // word 'e' within 4 s instead of going to word 4.
        DetailActivity activity = startOn(3);
        click(activity, R.id.btnLoop);
        assertEquals(R.drawable.ic_repeat_lesson_24dp, icon(activity, R.id.btnLoop));
        assertEquals("Chế độ lặp đã thay đổi", ShadowToast.getTextOfLatestToast());
        idle(4000);
        assertEquals("e", text(activity, R.id.txtWord));

        // The next mode keeps the same word: after 2 s the index is still 0 and step is reset to
        // 0, and one second later clip ab00008 plays.
        click(activity, R.id.btnLoop);
        assertEquals(R.drawable.ic_repeat_all_24dp, icon(activity, R.id.btnLoop));
        idle(2000);
        assertEquals(0, Global.share().wordindex);
        assertEquals(0, DetailActivity.step);
        idle(1000);
        assertEquals(clip("ab00008"), clip(activity));

        click(activity, R.id.btnLoop);
        assertEquals(R.drawable.ic_keyboard_tab_white_24dp, icon(activity, R.id.btnLoop));
    }

    @Test
    public void speedCyclesThroughFiveAndShortensSteps()
    {
        DetailActivity activity = startOn(5);
        // Speed starts at 1, so four clicks reach 5, and a fifth wraps back to 1.
        for (int i = 0; i < 4; i++) click(activity, R.id.btnSpeed);
        assertEquals(R.drawable.ic_filter_5_white_24dp, icon(activity, R.id.btnSpeed));
        assertEquals("Đã chuyển sang tốc độ 5", ShadowToast.getTextOfLatestToast());
        // The first step still falls at 1000 ms. At speed 5 the next follows 250 ms later, so step
        // is 1 at 1249 ms and 2 at 1250 ms, against 1000 ms at speed 1.
        idle(1000);
        idle(249);
        assertEquals(1, DetailActivity.step);
        idle(1);
        assertEquals(2, DetailActivity.step);

        click(activity, R.id.btnSpeed);
        assertEquals(R.drawable.ic_filter_1_white_24dp, icon(activity, R.id.btnSpeed));
        assertEquals("Đã chuyển sang tốc độ 1", ShadowToast.getTextOfLatestToast());
    }

    private static void assertLettersUse(DetailActivity activity, String font)
    {
        // assertSame holds because FontCache hands back the one Typeface it stored for a name, so
        // letters set from the cache share the object the test gets.
        for (conKytu letter : activity.cs) assertSame(FontCache.getTypeface(font, activity), letter.getTypeface());
    }

    @Test
    public void fontSwitchesEveryLetter()
    {
        DetailActivity activity = startOn(5);
        click(activity, R.id.btnChangeFont);
        assertEquals(R.drawable.aimage, icon(activity, R.id.btnChangeFont));
        assertEquals("Đã chuyển sang chế độ chữ viết tay", ShadowToast.getTextOfLatestToast());
        assertLettersUse(activity, "myfont.ttf");

        click(activity, R.id.btnChangeFont);
        assertEquals(R.drawable.ic_font_download_white_24dp, icon(activity, R.id.btnChangeFont));
        assertEquals("Đã chuyển sang chế độ chữ in", ShadowToast.getTextOfLatestToast());
        assertLettersUse(activity, "sansseri.ttf");
    }

    @Test
    public void spellModeReadsWholeWordFirstOrWaitsToTest()
    {
        // The first click makes a word open with the whole phrase: its clip plays and all 13
        // letters turn green at 1 s, with no letter steps first.
        DetailActivity activity = startOn(16);
        click(activity, R.id.btnSpellMode);
        assertEquals(R.drawable.ic_slideshow_white_24dp, icon(activity, R.id.btnSpellMode));
        assertEquals("Đã chuyển sang chế độ đọc chữ", ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals(clip("ph00016"), clip(activity));
        assertEquals("+++++++++++++", greens(activity));

        click(activity, R.id.btnSpellMode);
        assertEquals(R.drawable.ic_assignment_turned_in_white_24dp, icon(activity, R.id.btnSpellMode));
        assertEquals("Đã chuyển sang chế độ kiểm tra", ShadowToast.getTextOfLatestToast());
        // The second mode keeps every letter black and lights them all at exactly 3000 ms.
        idle(2999);
        assertEquals("-------------", greens(activity));
        idle(1);
        assertEquals("+++++++++++++", greens(activity));

        click(activity, R.id.btnSpellMode);
        assertEquals(R.drawable.ic_subscriptions_white_24dp, icon(activity, R.id.btnSpellMode));
        assertEquals("Đã chuyển sang chế độ đánh vần", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testModeStepsOnceAndOnlyWhileShownAndPlaying()
    {
        ActivityController<DetailActivity> screen = TestApp.launchOn(5);
        DetailActivity activity = screen.get();
        click(activity, R.id.btnSpellMode);
        click(activity, R.id.btnSpellMode);
        click(activity, R.id.btnNext);
        click(activity, R.id.btnNext);
        // In that mode, after two nexts from word 5, word 7's clip vn00009 plays 3 s later.
        idle(3000);
        assertEquals(7, Global.share().wordindex);
        assertEquals(clip("vn00009"), clip(activity));

        click(activity, R.id.btnNext);
        // While the screen is stopped for 5 s, word 8 and step 2 stay put; after resuming, its
        // clip plays 3 s later.
        screen.pause().stop();
        idle(5000);
        assertEquals(8, Global.share().wordindex);
        assertEquals(2, DetailActivity.step);
        screen.restart().resume();
        idle(3000);
        assertEquals(clip("vn00010"), clip(activity));

        click(activity, R.id.btnNext);
        // Pausing with the play button on word 9 also holds index and step.
        click(activity, R.id.btnPlay);
        idle(5000);
        assertEquals(9, Global.share().wordindex);
        assertEquals(4, DetailActivity.step);
    }

    @Test
    public void settingsSurviveRestart() throws Exception
    {
        DetailActivity activity = startOn(5);
        click(activity, R.id.btnNext);
        click(activity, R.id.btnLoop);
        click(activity, R.id.btnSpeed);
        click(activity, R.id.btnSpeed);
        click(activity, R.id.btnChangeFont);
        click(activity, R.id.btnSpellMode);

        // With the singleton dropped and a new activity built, the word and icons below can come
        // only from what was saved, not from the old Global in memory.
        TestApp.newGlobal();
        activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        click(activity, R.id.dismiss);
        assertEquals("bà", text(activity, R.id.txtWord));
        assertEquals(R.drawable.ic_repeat_lesson_24dp, icon(activity, R.id.btnLoop));
        assertEquals(R.drawable.ic_filter_3_white_24dp, icon(activity, R.id.btnSpeed));
        assertEquals(R.drawable.aimage, icon(activity, R.id.btnChangeFont));
        assertEquals(R.drawable.ic_slideshow_white_24dp, icon(activity, R.id.btnSpellMode));
        assertLettersUse(activity, "myfont.ttf");
    }

    @Test
    public void secondBackWithinTwoSecondsCloses()
    {
        DetailActivity activity = startOn(5);
        // The first back only shows a toast. A second back 2000 ms later does not close, so the
        // window is under 2 s and that press starts it again; a third 1999 ms after that finishes
        // the activity.
        activity.onBackPressed();
        assertEquals("Nhấn Back 1 lần nữa để thoát", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idle(2000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1999);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adBannerRequestsAnAd()
    {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        // AdView.loadAd keeps its request as the view's tag, so an AdRequest tag shows that the
        // screen called loadAd.
        assertTrue(activity.findViewById(R.id.adView).getTag() instanceof AdRequest);
    }
}
