package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules that the ad and share jobs rest on, through the ad units that the game's start made.
 */
public class AdRulesTest extends GameTestBase {

    @Test
    public void loadFailuresRetryWithBackoffUntilALoad() throws Exception {
        // Both full-screen units follow the same retry rule, so one loop checks each of them
        // against the same numbers.
        for (String unit : new String[] {"rewardedAd", "interstitialAd"}) {
            MaxAdListener ad = (MaxAdListener) field(null, NativeAndJsUtil.class, unit);
            List<Long> delays = new ArrayList<>();
            // Seven failures in a row: the wait doubles from 2 s and stops growing at 64 s, so the
            // sixth and seventh failures both wait 64 s.
            for (int failure = 1; failure <= 7; failure++) {
                ad.onAdLoadFailed(unit, null);
                delays.add(lastRetryDelay());
            }
            assertEquals(unit, Arrays.asList(2000L, 4000L, 8000L, 16000L, 32000L, 64000L, 64000L), delays);

            // The retries load, and a load starts the backoff again.
            idleFor(Duration.ofSeconds(65));
            ad.onAdLoadFailed(unit, null);
            assertEquals(unit, 2000L, lastRetryDelay());
            // Runs that last retry so that no task from this unit is still pending when the next
            // unit's delays are read.
            idleFor(Duration.ofSeconds(2));
        }
    }

    private static long lastRetryDelay() {
        // The last scheduled time is an uptime, so the delay is that time minus now: a retry
        // posted at 5000 ms with a 2 s wait gives 7000 - 5000 = 2000.
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void rewardComesOnlyFromOnUserRewarded() throws Exception {
        RewardedAd rewarded = (RewardedAd) field(null, NativeAndJsUtil.class, "rewardedAd");
        // None of the events an ad goes through before its reward sends the script anything.
        rewarded.onAdDisplayed(null);
        rewarded.onRewardedVideoStarted(null);
        rewarded.onRewardedVideoCompleted(null);
        rewarded.onAdClicked(null);
        rewarded.onAdHidden(null);
        idle();
        assertEquals(Collections.emptyList(), received());

        rewarded.onUserRewarded(null, null);
        idle();
        // Only the reward produces 206 and two Adjust events, in this order; adjustQueue(2) waits
        // until both events are queued.
        assertEquals(Arrays.asList("206"), received());
        assertEquals(Arrays.asList("3d8m5h", "fmuqdw"), adjustEvents(adjustQueue(2)));
    }

    @Test
    public void displayFailuresAnswerTheScriptOnceAndReload() throws Exception {
        ((RewardedAd) field(null, NativeAndJsUtil.class, "rewardedAd")).onAdDisplayFailed(null, null);
        ((InterstitialAd) field(null, NativeAndJsUtil.class, "interstitialAd")).onAdDisplayFailed(null, null);
        idle();

        // Each unit answers its own failure once, 202 for rewarded and 302 for interstitial, in
        // the order the calls were made.
        assertEquals(Arrays.asList("202", "302"), received());
        assertEquals("Rewarded ad failed to display", ShadowToast.getTextOfLatestToast());
        // Two loads per unit: the one at launch and the reload that the display failure starts.
        assertEquals(2, Collections.frequency(adRequests(), "loadAd YOUR_REWARDED_AD_UNIT_ID"));
        assertEquals(2, Collections.frequency(adRequests(), "loadAd YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void newNativeAdReplacesAndDestroysTheOldOne() throws Exception {
        NativeAd nativeAd = (NativeAd) field(null, NativeAndJsUtil.class, "nativeAd");
        // Index 2 depends on the order in which the ad views are added at launch: the banner is
        // child 1 and the native container is child 2.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(2);
        View oldView = container.getChildAt(0);
        Object oldAd = field(nativeAd, NativeAd.class, "nativeAd");

        ((MaxNativeAdLoader) field(nativeAd, NativeAd.class, "nativeAdLoader")).loadAd();
        idle();

        // The container keeps only the new view, and the old ad is destroyed exactly once.
        assertEquals(1, container.getChildCount());
        assertNotSame(oldView, container.getChildAt(0));
        assertEquals(1, Collections.frequency(adRequests(), "destroy " + oldAd));
    }

    @Test
    public void shareWithoutPathOrTakerStartsNothing() {
        // A null path gets the share-failure toast and nothing else.
        NativeAndJsUtil.jsCallParam2("501", null);
        assertEquals("分享失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // No app here takes an image.
        NativeAndJsUtil.jsCallParam2("501", new File(activity.getExternalCacheDir(), "shot.png").getPath());
        // Without a taker, no chooser is started at all. GameJobsTest, by contrast, registers a
        // sharing activity first.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
