package vn.drabefen.danhvan;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context so that Global can reach SharedPreferences without an activity.
 */
public class MyApplication extends Application
{
    private static Context context;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set in onCreate; getContext returns null until the application has been created.
        context = getApplicationContext();
    }

    public static Context getContext()
    {
        return context;
    }
}
