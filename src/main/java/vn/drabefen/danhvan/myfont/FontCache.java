package vn.drabefen.danhvan.myfont;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from assets once and hands out the same Typeface afterwards.
 */
public class FontCache
{
    /**
     * Static and never cleared, so each font is loaded once per process; HashMap is not
     * synchronized.
     */
    private static final HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontname, Context context)
    {
        // The asset path is the key, so one name always yields the same Typeface, which assertSame
        // in the tests relies on.
        Typeface typeface = fontCache.get(fontname);
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            fontCache.put(fontname, typeface);
        }
        return typeface;
    }
}
