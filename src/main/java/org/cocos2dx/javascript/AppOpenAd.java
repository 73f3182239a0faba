package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpenAd implements LifecycleObserver, MaxAdListener {

    private final MaxAppOpenAd appOpenAd;
    private final Context context;
    /**
     * True until the first call to showAdIfReady, so the ON_START of a cold launch never shows an
     * ad. Every later foreground can show one.
     */
    boolean launchAppFlag = true;

    public AppOpenAd(final Context context) {
        // If the process is already started, addObserver delivers ON_START right away, while
        // appOpenAd is still unassigned. The null check in showAdIfReady covers that call.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.context = context;
        // Please Do NOT copy-paste the same Ad Unit ID to ensure that you are not serving the same ad experience across
        // different formats. Sharing IDs across mediation integrations can lead to variability in yield of mediated partners
        // during A/B testing.
        appOpenAd = new MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    /**
     * Shows a loaded ad unless this is the initial launch. If no ad is ready, it starts a load so
     * a later foreground can show one.
     */
    void showAdIfReady() {
        // check if app open ad is null or not initialised, then no need for further proceedings.
        if (appOpenAd == null || !AppLovinSdk.getInstance(context).isInitialized()) {
            // Clearing the flag here too means the first call always ends the initial-launch
            // state, even when nothing could be shown.
            launchAppFlag = false;
            return;
        }

        // Show the ad if it is loaded, otherwise start loading one.
        if (appOpenAd.isReady()) {
            // Show Ad if its not initial launch
            if (!launchAppFlag) {
                appOpenAd.showAd("PLACEMENT1");
            }
        } else {
            appOpenAd.loadAd();
        }

        // Any later call is no longer the initial launch
        launchAppFlag = false;
    }

    // LifecycleObserver method that shows the app open ad when the app moves to foreground.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.i("AppOpenAd","---------> AppOpenAd-onStart");
        showAdIfReady();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    /**
     * Reloading after each hide or display failure keeps an ad loading for the next foreground. A
     * load failure is not retried here; the next call to showAdIfReady loads again.
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        // Pre-load the next ad
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        appOpenAd.loadAd();
    }
}
