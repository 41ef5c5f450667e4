package vn.drabefen.danhvan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a new Global for each test (it is a singleton that outlives a test), the main
 * screen started as the launcher starts it, and the clock of the paused main looper.
 */
final class TestApp
{
    static void newGlobal() throws Exception
    {
        // Goes by the private field's name, so renaming it in Global breaks every test's reset.
        Field instance = Global.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts DetailActivity, puts it on the given word and presses the start popup's button. The
     * media player accepts every clip. Frames (the letters' animations) do not move Robolectric's
     * clock, and the window is not made visible, whose drawing would then hold the queue: so the
     * timed steps fall on their exact times.
     */
    static DetailActivity startOn(int wordindex)
    {
        return launchOn(wordindex).get();
    }

    /** As startOn, with the controller that leaves and returns to the screen. */
    static ActivityController<DetailActivity> launchOn(int wordindex)
    {
        // Any clip can be set; each runs 500 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowChoreographer.setPaused(true);
        ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class).create().start().resume();
        dismiss(screen.get(), wordindex);
        return screen;
    }

    /** Starts DetailActivity in a visible window, puts it on the given word and dismisses the popup. */
    static DetailActivity showOn(int wordindex)
    {
        return dismiss(Robolectric.buildActivity(DetailActivity.class).setup().get(), wordindex);
    }

    private static DetailActivity dismiss(DetailActivity activity, int wordindex)
    {
        // Set before the click, since dismissing shows the word Global holds at that moment.
        Global.share().wordindex = wordindex;
        activity.findViewById(R.id.dismiss).performClick();
        return activity;
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle(long millis)
    {
        // Moves the paused main looper's clock forward and runs, in order, every task that falls
        // due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The letters of the shown word, '+' for a green (playing) one and '-' for a black one. */
    static String greens(DetailActivity activity)
    {
        StringBuilder s = new StringBuilder();
        // origin_word is static, so this reads the word of the activity that set it last.
        for (int i = 0; i < DetailActivity.origin_word.length(); i++)
        {
            s.append(activity.cs[i].getCurrentTextColor() == Color.GREEN ? '+' : '-');
        }
        return s.toString();
    }

    /** The clip last handed to the media player. */
    static DataSource clip(DetailActivity activity)
    {
        // Two plays of the same clip give equal values, so this cannot tell a repeat from a step
        // that never ran.
        return shadowOf(activity.mp).getDataSource();
    }

    static DataSource clip(String name)
    {
        // The package name is written out here and must match the one the activity uses to build
        // clip URIs.
        return DataSource.toDataSource("android.resource://vn.drabefen.danhvan/raw/" + name);
    }

    static int icon(DetailActivity activity, int id)
    {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
