package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.SessionResponseData;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test for each thing the game script asks of this side, each from the program's own start.
 */
public class GameJobsTest extends GameTestBase {

    @Test
    public void gameStartCreatesEveryAdUnit() {
        List<String> requests = adRequests();
        for (String unit : new String[] {"APP_OPEN", "REWARDED", "INTERSTITIAL", "BANNER", "NATIVE"}) {
            assertTrue(unit, requests.contains("loadAd YOUR_" + unit + "_AD_UNIT_ID"));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 1 is the banner and child 2 is the native container, in the order they are added
        // at launch.
        View banner = content.getChildAt(1);
        ViewGroup nativeContainer = (ViewGroup) content.getChildAt(2);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, nativeContainer.getVisibility());
        // The container holds exactly one native ad view, which is the one loaded at launch.
        assertEquals(1, nativeContainer.getChildCount());
        ViewGroup.LayoutParams size = nativeContainer.getLayoutParams();
        // Pixels on the 1080 x 1920 display: x is 162 = (1080 - 756) / 2, so the 756 px wide
        // container is centred across the width.
        assertEquals(Arrays.asList(756, 630, 162f, 108f),
                Arrays.asList(size.width, size.height, nativeContainer.getX(), nativeContainer.getY()));
    }

    @Test
    public void backKeyGoesToTheScript() {
        // Both key events are needed, because the activity calls onBackPressed on the release of a
        // back key whose press it tracked, not on the press alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();

        assertEquals(Arrays.asList("802"), received());
        // The overridden onBackPressed skips the default finish, so the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void vibrateGivesA25MsPulse() {
        // Code 101 needs the VIBRATE permission, which TestAdjustGlobalApplication grants before
        // startup.
        NativeAndJsUtil.jsCallParamInt(101);

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void rewardedVideoRewardsTracksAndReloads() throws Exception {
        NativeAndJsUtil.jsCallParamInt(201);
        // The first request took the only ready ad.
        NativeAndJsUtil.jsCallParamInt(201);
        assertEquals("Rewarded ad failed to display.", ShadowToast.getTextOfLatestToast());
        idle();

        // 202 answers the failed second request and 206 is the reward from the first request,
        // which ran during idle.
        assertEquals(Arrays.asList("202", "206"), received());
        // One load at launch plus one reload after the shown ad was hidden.
        assertEquals(2, Collections.frequency(adRequests(), "loadAd YOUR_REWARDED_AD_UNIT_ID"));
        // Only the reward is tracked: the failed request queues no event.
        assertEquals(Arrays.asList("3d8m5h"), adjustEvents(adjustQueue(1)));
    }

    @Test
    public void interstitialAnswersEachRequestOnce() {
        NativeAndJsUtil.jsCallParamInt(301);
        // Nothing is ready for the second request: it is answered at once.
        NativeAndJsUtil.jsCallParamInt(301);
        idle();

        assertEquals(Arrays.asList("302", "302"), received());
        assertEquals(1, Collections.frequency(adRequests(), "showAd YOUR_INTERSTITIAL_AD_UNIT_ID null"));
        // One load at launch plus the reload after the shown ad is hidden.
        assertEquals(2, Collections.frequency(adRequests(), "loadAd YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void appOpenAdShowsOnRequestAndOnReturnButNotOnLaunch() {
        String show = "showAd YOUR_APP_OPEN_AD_UNIT_ID PLACEMENT1";
        // An ad is loaded during launch, yet starting the app does not show it.
        assertFalse(adRequests().contains(show));

        NativeAndJsUtil.jsCallParamInt(6001);
        // This idle also runs the reload after the first show, so a new ad is ready when the app
        // returns.
        idle();
        assertEquals(1, Collections.frequency(adRequests(), show));

        game.pause().stop();
        // ProcessLifecycleOwner reports the process stop only after a short delay, so 1 s passes
        // before the return.
        idleFor(Duration.ofSeconds(1));
        game.start().resume();
        idle();
        assertEquals(2, Collections.frequency(adRequests(), show));
    }

    @Test
    public void bannerShowsAndHides() {
        assertShownAndHidden(701, 703, 1);
    }

    @Test
    public void nativeAdShowsAndHides() {
        assertShownAndHidden(5001, 5003, 2);
    }

    /**
     * child indexes the content view's children in the order the launch adds them: 1 is the banner
     * and 2 is the native container.
     */
    private void assertShownAndHidden(int show, int hide, int child) {
        View ad = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(child);
        NativeAndJsUtil.jsCallParamInt(show);
        idle();
        assertEquals(View.VISIBLE, ad.getVisibility());

        NativeAndJsUtil.jsCallParamInt(hide);
        idle();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void screenshotFolderIsTheExternalCache() {
        NativeAndJsUtil.jsCallParamInt(503);
        idle();

        // The answer joins code and folder with @; received() keeps everything between the quotes,
        // so the path stays whole.
        assertEquals(Arrays.asList("502@" + activity.getExternalCacheDir().getPath()), received());
    }

    @Test
    public void screenshotIsSharedThroughAChooser() {
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "ShareActivity";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), sharer);

        // The screenshot lies in the folder that 503 names; the target gets a content:// Uri that
        // it may read (a file:// Uri is refused, as GameTestBase asks Android).
        NativeAndJsUtil.jsCallParam2("501", new File(activity.getExternalCacheDir(), "shot.png").getPath());

        // The send intent is wrapped in a chooser rather than started directly.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share screen shot", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The content Uri's authority and the screenshots path name have to match the app's
        // FileProvider setup.
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "image/*",
                        Uri.parse("content://com.evvitra.match.master.fileprovider/screenshots/shot.png")),
                Arrays.asList(share.getAction(), share.getType(), (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Without the read grant, the receiving app could not open the content Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void analyticsEventsMapToTheirTokens() throws Exception {
        // Unknown content gives an empty token, which Adjust refuses.
        for (String content : new String[] {"999", "1", "2", "101", "102", "103", "201"}) {
            NativeAndJsUtil.jsCallParam2("3001", content);
        }

        // Seven calls queue only six events, in call order, because the first content, 999, has no
        // token.
        assertEquals(Arrays.asList("levfng", "j3d2q5", "xspqxt", "66fhvi", "bisu2y", "recg2l"),
                adjustEvents(adjustQueue(6)));
    }

    @Test
    public void linksAndMailOpenTheirPages() {
        // Robolectric hands back the newest start first.
        for (int code : new int[] {905, 907, 903, 901}) {
            NativeAndJsUtil.jsCallParamInt(code);
        }

        // Reading newest first means 901 opened the winners page, 903 the store page and 907 the
        // discount page, which leaves the mail chooser, titled Rate us, from 905.
        for (String page : new String[] {"https://studio.example/winners/",
                "https://play.google.com/store/apps/details?id=com.example.game",
                "https://shop.example/discount/DISCOUNT_CODE"}) {
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Arrays.asList(Intent.ACTION_VIEW, Uri.parse(page)), Arrays.asList(view.getAction(), view.getData()));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Rate us", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example")),
                Arrays.asList(mail.getAction(), mail.getData()));

        // No app takes a page: nothing breaks and nothing starts.
        shadowOf(activity.getApplication()).checkActivities(true);
        NativeAndJsUtil.jsCallParamInt(901);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void attributionSwitchAnswersOnlyAfterANonOrganicAttribution() throws Exception {
        NativeAndJsUtil.jsCallParamInt(2001);
        attribute("Organic");
        NativeAndJsUtil.jsCallParamInt(2001);
        attribute("Unity Ads");
        NativeAndJsUtil.jsCallParamInt(2001);
        idle();

        // Only the third request gets an answer. Before any attribution, and after an organic one,
        // 2001 gets no answer at all.
        assertEquals(Arrays.asList("2002@1"), received());
    }

    /**
     * Hands Adjust a server's answer to the queued session, with an attribution to that network,
     * and waits until the app's attribution listener has heard it.
     */
    private void attribute(String network) throws Exception {
        // adjustQueue(0) returns once the queue holds anything, and the session comes first, so
        // this answer belongs to the launch session.
        SessionResponseData answer = new SessionResponseData(adjustQueue(0).get(0));
        answer.success = true;
        answer.attribution = new AdjustAttribution();
        answer.attribution.network = network;
        // The activity handler is private to Adjust's default instance, so it is reached by
        // reflection.
        IActivityHandler adjust = (IActivityHandler) field(Adjust.getDefaultInstance(), AdjustInstance.class, "activityHandler");
        adjust.launchSessionResponseTasks(answer);
        // Polls up to 100 × 50 ms, about 5 s, for the listener's log line, because Adjust delivers
        // the attribution on its own threads.
        for (int tries = 0; tries < 100 && ShadowLog.getLogsForTag("adjust").stream()
                .noneMatch(item -> item.msg.endsWith("onAttributionChanged:" + network)); tries++) {
            Thread.sleep(50);
            // Lets any callback posted to the main looper run before the log is checked again.
            idle();
        }
    }

    @Test
    public void dialogShowsTitleAndMessage() {
        NativeAndJsUtil.showDialog("Level 3", "Well done");
        idle();

        // The dialog call sends the script code 1.
        assertEquals(Arrays.asList("1"), received());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Level 3", "Well done"),
                Arrays.asList(shadowOf(dialog).getTitle().toString(), shadowOf(dialog).getMessage().toString()));
    }

    @Test
    public void bridgeCheckAndUnhandledCodesDoNothing() {
        NativeAndJsUtil.jsCallVoid();
        NativeAndJsUtil.jsCallParam2("605", "12");
        NativeAndJsUtil.jsCallParam2("607", "3");
        NativeAndJsUtil.jsCallParam2("401", "name@100");
        for (int code : new int[] {403, 601, 603, 609, 611, 613, 4001, 12345}) {
            NativeAndJsUtil.jsCallParamInt(code);
        }
        idle();

        // jsCallVoid only logs once under its own tag.
        assertEquals(1, ShadowLog.getLogsForTag("jsCallVoid").size());
        // None of these codes or parameters answers the script or starts an activity.
        assertEquals(Collections.emptyList(), received());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
