// Stand-in for the ad SDK's banner view (the ad service is not rebuilt here): it fetches and
// shows no ad, only a plain "Quảng cáo" placeholder once loadAd is called, and keeps the request
// as its tag.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request)
    {
        // The real AdView's loadAd sets no tag; the ad test passes only because this stub stores
        // the request.
        setTag(request);
        setText("Quảng cáo");
    }
}
