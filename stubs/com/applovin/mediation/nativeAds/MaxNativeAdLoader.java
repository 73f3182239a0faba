// Stand-in for AppLovin MAX (an ad service, not rebuilt here): each load fills with a blank ad view
// on the main thread.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("AppLovinMax", "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike AppLovin MAX, which fetches an ad and can report a load failure, every
                // load here succeeds.
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd() {});
            }
        });
    }

    public void destroy(MaxAd ad) {
        Log.i("AppLovinMax", "destroy " + ad);
    }
}
