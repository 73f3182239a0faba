/*
 * Creates one MAX banner, adds it to the given parent, and starts its load while it is hidden.
 * After that, showBanner and hideBanner only change its visibility on the UI thread.
 * createBannerAd has to run first, because both toggles use the activity and the view that it
 * stores.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

/**
 * Keeps one banner, full width and 50 dp high, at the bottom of the content view. It starts
 * hidden and is toggled by the script, like the native ad.
 */
public class BannerAd {
    private MaxAdView adView;
    private Activity activity = null;

    void createBannerAd(Activity activity, ViewGroup viewGroup){
        this.activity = activity;
        // Please Do NOT copy-paste the same Ad Unit ID to ensure that you are not serving the same ad experience across
        // different formats. Sharing IDs across mediation integrations can lead to variability in yield of mediated partners
        // during A/B testing.
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);

        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Banner height on phones and tablets is 50 dp
        int heightPx = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        // Gravity.BOTTOM takes effect only when the parent is a FrameLayout, as the activity's
        // content view is in the tests.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        viewGroup.addView(adView);

        // Load the ad
        adView.loadAd();

        // Like the native ad, the banner loads while hidden.
        hideBanner();
    }

    void showBanner() {
        // Visibility changes are posted to the UI thread because the script calls in from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    void hideBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the hidden banner takes up no layout space.
                adView.setVisibility(View.GONE);
            }
        });
    }
}
