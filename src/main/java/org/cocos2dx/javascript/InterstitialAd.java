package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

/**
 * Wraps one MAX interstitial. Every showAd request gives the script exactly one 302 message: from
 * the caller when nothing was ready, or from onAdHidden or onAdDisplayFailed after the ad ran.
 */
public class InterstitialAd implements MaxAdListener, MaxAdRevenueListener {

    private        MaxInterstitialAd interstitialAd;
    private        int               retryAttempt      = 0;
    private Activity   myActivity         = null;

    void createInterstitialAd(Activity activity){
        myActivity = activity;
        // Please Do NOT copy-paste the same Ad Unit ID to ensure that you are not serving the same ad experience across
        // different formats. Sharing IDs across mediation integrations can lead to variability in yield of mediated partners
        // during A/B testing.
        interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", activity );
        interstitialAd.setListener( this );
        interstitialAd.setRevenueListener( this );

        // Load the first ad
        interstitialAd.loadAd();
    }

    /**
     * Returns false without loading when no ad is ready. The caller then sends the 302 message
     * itself.
     */
    public boolean showAd() {
        if ( interstitialAd.isReady() )
        {
            interstitialAd.showAd();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * A successful load ends the backoff, so the next failure waits 2 seconds again.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // InterstitialAd failed to load
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // The delay doubles per failed attempt and is capped at 2^6 seconds. For example, attempt
        // 1 waits 2000 ms, attempt 3 waits 8000 ms, and attempt 6 or later waits 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display. We recommend loading the next ad
        interstitialAd.loadAd();

        // 向游戏脚本发送消息
        NativeAndJsUtil.showInterstitialAdCallback();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Interstitial Ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();

        // 向游戏脚本发送消息
        NativeAndJsUtil.showInterstitialAdCallback();
    }

    @Override
    public void onAdRevenuePaid(final MaxAd impressionData)
    {
        // Ad revenue is not tracked.
    }
}
