package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Keeps one native ad view inside a fixed-size container over the content view. The container
 * starts hidden and is toggled by the script.
 */
public class NativeAd {
    private MaxNativeAdLoader nativeAdLoader;private Activity activity         = null;
    private MaxAd             nativeAd;private FrameLayout nativeAdContainer = null;

    void createNativeAd(Activity activity, ViewGroup viewGroup){
        this.activity = activity;
        // Sizes the container to 70% of the display width with a 300:250 aspect. A 1080 x 1920
        // display gives 756 x 630.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        int nativeAdW = Math.round(screenWidth*0.7f);
        int nativeAdH = nativeAdW*250/300;

        nativeAdContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(nativeAdW, nativeAdH);
        nativeAdContainer.setLayoutParams(layoutParams);

        viewGroup.addView(nativeAdContainer);
        // The container is centred horizontally and its bottom edge sits 222 px above mid-height.
        // For 1080 x 1920 this gives x = 162 and y = 960 - 630 - 222 = 108.
        nativeAdContainer.setX((screenWidth - nativeAdW) / 2);
        nativeAdContainer.setY(screenHeight / 2 - nativeAdH - 148 - 74);

        // Create a native ad loader
        // Please Do NOT copy-paste the same Ad Unit ID to ensure that you are not serving the same ad experience across
        // different formats. Sharing IDs across mediation integrations can lead to variability in yield of mediated partners
        // during A/B testing.
        nativeAdLoader = new MaxNativeAdLoader( "YOUR_NATIVE_AD_UNIT_ID" ,this.activity);
        // Each loaded ad replaces the one shown before. The previous MaxAd is destroyed before the
        // new one is stored, so at most one is held.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);

                Log.i("NativeAd","---------> onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                Log.i("NativeAd","---------> onNativeAdLoadFailed" + error);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Optional click callback
            }
        });
        nativeAdLoader.loadAd();

        // The ad still loads while hidden, so showNativeAd can reveal it without waiting.
        hideNativeAd();
    }

    void showNativeAd() {
        // Visibility changes are posted to the UI thread because the script calls in from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                nativeAdContainer.setVisibility(View.VISIBLE);
            }
        });
    }
    void hideNativeAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                nativeAdContainer.setVisibility(View.GONE);
            }
        });
    }
}
