/*
 * A text view whose typeface comes from one of two bundled font files, chosen by Global's fonttype
 * setting at construction and reloadable later. Callers set the playing flag and then call
 * updateDisplay. updateDisplay paints the text green while playing and black otherwise, and it
 * reloads the font only while Global's fonttypechanged flag is set. animate plays one of three
 * scale animations, chosen by an int code.
 */
package vn.drabefen.danhvan.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vn.drabefen.danhvan.Global;
import vn.drabefen.danhvan.R;
import vn.drabefen.danhvan.myfont.FontCache;

public class conKytu extends AppCompatTextView
{
    /**
     * Only updateDisplay reads this flag, so changing it shows nothing until that method runs.
     */
    boolean isPlaying = false;
    private Context context;
    public conKytu(Context context)
    {
        super(context);
        this.context = context;

        applyCustomFont(context);
    }

    public conKytu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        applyCustomFont(context);
    }

    public conKytu(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;

        applyCustomFont(context);
    }

    private void applyCustomFont(Context context)
    {
        Typeface customFont = null;
        // A fonttype of 1 selects myfont.ttf; any other value falls back to sansseri.ttf, and
        // FontCache supplies the typeface in both cases.
        if (Global.share().fonttype == 1)
        {
            customFont = FontCache.getTypeface("myfont.ttf", context);
            setTypeface(customFont);
        }
        else
        {
            customFont = FontCache.getTypeface("sansseri.ttf", context);
            setTypeface(customFont);
        }
    }

    public void setIsPlaying(boolean isPlaying)
    {
        this.isPlaying = isPlaying;
    }

    public void updateDisplay()
    {
        if ( isPlaying)
        {
            this.setTextColor(Color.GREEN);
        }
        else
        {
            this.setTextColor(Color.BLACK);
        }
        if (Global.share().fonttypechanged)
        {
            applyCustomFont(context);
        }
    }

    public void animate(int type)
    {
        Animation animation;
        // Code 1 uses scaletop, code 2 uses scalebottom, and any other value uses the plain scale
        // animation.
        if (type == 1)
        {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.scaletop); // inflate animation
        }
        else if (type == 2)
        {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.scalebottom); // inflate animation
        }
        else
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale); // inflate animation
        animation.reset(); // reset animation (if u re-click)
        clearAnimation(); // clear (if u re-click)
        startAnimation(animation); //start animate
    }
}
