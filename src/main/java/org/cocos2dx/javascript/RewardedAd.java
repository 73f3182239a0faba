package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

/**
 * Wraps the rewarded ad. The script is sent 206 only from onUserRewarded and 202 on any display
 * failure, so a reward never follows merely from the ad closing.
 */
public class RewardedAd implements MaxRewardedAdListener , MaxAdRevenueListener {

    private int     retryAttempt;
    private Activity activity = null;
    private MaxRewardedAd rewardedAd;

    void createRewardedAd(Activity activity){
        this.activity = activity;
        // Please Do NOT copy-paste the same Ad Unit ID to ensure that you are not serving the same ad experience across
        // different formats. Sharing IDs across mediation integrations can lead to variability in yield of mediated partners
        // during A/B testing.
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_REWARDED_AD_UNIT_ID", activity );
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);

        // Load the first ad
        rewardedAd.loadAd();
        Log.i("RewardedAd","---------> createRewardedA~");
    }

    /**
     * Returns false without loading when nothing is ready. The caller then shows a toast and sends
     * 202.
     */
    public boolean showAd() {
        if ( rewardedAd.isReady() )
        {
            rewardedAd.showAd();
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }
    /**
     * Each display is counted as a fixed Adjust event; each click on the next method is counted as
     * another.
     */
    @Override
    public void onAdDisplayed(final MaxAd ad)
    {
        Adjust.trackEvent(new AdjustEvent("3d8m5h"));
        Log.i("jsCallParam2", "-------> call sucess:"+"观看视频行为-"+"3d8m5h");
    }
    @Override
    public void onAdClicked(final MaxAd ad)
    {
        Adjust.trackEvent(new AdjustEvent("fmuqdw"));
        Log.i("jsCallParam2", "-------> call sucess:"+"点击视频行为-"+"fmuqdw");
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    /**
     * The only place a reward reaches the script, as code 206.
     */
    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward)
    {
        NativeAndJsUtil.userRewarded();
        Log.i("sendRevenueEvent","---------> onUserRewarded");
    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
    }
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Rewarded ad failed to load
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // Same backoff as the interstitial. Attempt 1 waits 2 s, attempt 4 waits 16 s, and attempt
        // 6 or later waits 64 s. A successful load resets the count to 0.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        // Rewarded ad failed to display. We recommend loading the next ad
        rewardedAd.loadAd();
        // Callbacks may arrive off the UI thread, so the toast is posted to it. The 202 message
        // matches the one sent when showAd finds no ad.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Toast.makeText(activity, "Rewarded ad failed to display", Toast.LENGTH_LONG).show();
            }
        });
        // 向游戏脚本发送消息
        NativeAndJsUtil.showRewardedAdDisplayFailed();
    }

    @Override
    public void onAdRevenuePaid(final MaxAd impressionData)
    {
        // Ad revenue is not tracked.
    }
}
