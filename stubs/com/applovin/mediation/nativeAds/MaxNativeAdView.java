// Stand-in for AppLovin MAX (an ad service, not rebuilt here): a native ad is a plain
// solid-colour view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {

    public MaxNativeAdView(Context context) {
        super(context);
        // A fixed colour, where AppLovin would show the ad's own content.
        setBackgroundColor(Color.rgb(0xFB, 0x8C, 0x00));
    }
}
