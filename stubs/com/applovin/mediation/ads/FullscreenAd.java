// Stand-in for AppLovin MAX (an ad service, not rebuilt here): what its app-open, interstitial and
// rewarded ads share. Each load fills with a stand-in ad on the main thread; showing one plays it
// through there: displayed, then hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenAd {

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    // The stand-in reports no revenue.
    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    }

    /**
     * Every load succeeds on the next main-loop turn and never calls onAdLoadFailed, unlike
     * AppLovin's loads, which can fail.
     */
    public void loadAd() {
        Log.i("AppLovinMax", "loadAd " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadedAd = new MaxAd() {};
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    void play(String placement) {
        Log.i("AppLovinMax", "showAd " + adUnitId + " " + placement);
        final MaxAd ad = loadedAd;
        loadedAd = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(ad);
                watched(ad);
                listener.onAdHidden(ad);
            }
        });
    }

    // Called between display and hiding, when the ad has been watched.
    void watched(MaxAd ad) {
    }
}
