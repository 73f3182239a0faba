// Stand-in for AppLovin MAX (an ad service, not rebuilt here): a banner is a plain
// solid-colour view.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class MaxAdView extends View {

    private final String adUnitId;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    /**
     * Only logs; AppLovin's loadAd requests a banner.
     */
    public void loadAd() {
        Log.i("AppLovinMax", "loadAd " + adUnitId);
    }
}
