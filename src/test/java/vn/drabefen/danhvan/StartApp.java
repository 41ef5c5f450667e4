/*
 * Starts the app once the way the launcher would and saves a picture of its screen. It asserts
 * nothing and fails only if one of the steps throws.
 */
package vn.drabefen.danhvan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Start runner (see README): starts the activity that the manifest's MAIN/LAUNCHER intent names,
 * as the launcher would, and writes its window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches and lays out the window so that the width and height read below are
        // set; a zero size would make createBitmap throw.
        Activity activity = Robolectric.buildActivity(main, launch).create().start().resume().visible().get();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist;
        // PNG is lossless, so the quality 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
