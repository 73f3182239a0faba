package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.StrictMode;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustTestOptions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does (the manifest's application, the lifecycle provider, then the
 * launcher activity) on a 1080 x 1920 display, and ends its process after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class GameTestBase {

    ActivityController<AppActivity> game;
    AppActivity activity;

    @Before
    public void startGame() {
        // As Android does for an app that targets API 24 or later.
        StrictMode.enableDeathOnFileUriExposure();
        // Adjust keeps what it tracks queued in the app's files and sends nothing.
        Adjust.setOfflineMode(true);
        // Must be set up before the activity is built, so that ProcessLifecycleOwner sees the
        // activity start and resume.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup runs the activity through create, start, post-create, resume and visible, as a
        // launch does.
        game = Robolectric.buildActivity(AppActivity.class).setup();
        activity = game.get();
        idle();
    }

    /**
     * The process lives on between tests here: its activity, its lifecycle observer, the share
     * folders that FileProvider keeps (each test has its own) and Adjust are ended as a process
     * end would.
     */
    @After
    public void endProcess() throws Exception {
        game.pause().stop().destroy();
        // Lets ProcessLifecycleOwner's delayed stop report pass before its observer is removed.
        idleFor(Duration.ofSeconds(1));
        // The process-wide owner outlives the test; without this, the previous test's app-open ad
        // would still react to the next test's lifecycle.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(
                (LifecycleObserver) field(null, NativeAndJsUtil.class, "appOpenAd"));
        ((Map<?, ?>) field(null, FileProvider.class, "sCache")).clear();
        AdjustTestOptions teardown = new AdjustTestOptions();
        teardown.teardown = true;
        teardown.context = activity.getApplicationContext();
        Adjust.setTestOptions(teardown);
        // A static field survives between tests, so one non-organic attribution would otherwise
        // leak into the next test.
        AdjustGlobalApplication.adjustWzSwitchFlag = false;
    }

    static void idle() {
        // Runs only the tasks that are already due; delayed tasks such as retries need idleFor,
        // which moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * For a static field, the owner is null.
     */
    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * What the game script received, as the engine stand-in logged it: the code of each
     * nativeCallJs1Param or nativeCallJsStrParam call.
     */
    static List<String> received() {
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJsBridge")) {
            // Keeps the text between the opening (" and the last two characters: a message ending
            // in ("206") gives 206.
            codes.add(item.msg.substring(item.msg.indexOf("(\"") + 2, item.msg.length() - 2));
        }
        return codes;
    }

    /**
     * The packages that Adjust keeps queued in the app's files, the session first, once it holds
     * at least that many events or after 5 s.
     */
    List<ActivityPackage> adjustQueue(int events) throws Exception {
        List<ActivityPackage> queue = new ArrayList<>();
        // Polls up to 100 times at 50 ms, about 5 s, and stops once the queue is non-empty and
        // holds at least the given number of events; on timeout it returns the last read, which
        // may be empty.
        for (int tries = 0; tries < 100 && (queue.isEmpty() || adjustEvents(queue).size() < events); tries++) {
            Thread.sleep(50);
            // Reads the file afresh each time, because Adjust rewrites it as packages are added.
            try (ObjectInputStream in = new ObjectInputStream(activity.openFileInput("AdjustIoPackageQueue"))) {
                queue = (List<ActivityPackage>) in.readObject();
            } catch (IOException notWrittenYet) {
            }
        }
        return queue;
    }

    static List<String> adjustEvents(List<ActivityPackage> queue) {
        List<String> tokens = new ArrayList<>();
        for (ActivityPackage tracked : queue) {
            // Session and other package kinds are skipped, so only event tokens are returned, in
            // queue order.
            if (tracked.getActivityKind() == ActivityKind.EVENT) {
                tokens.add(tracked.getParameters().get("event_token"));
            }
        }
        return tokens;
    }

    /**
     * What the AppLovin stand-in was asked to do: "loadAd <unit>", "showAd <unit> <placement>"
     * or "destroy <ad>".
     */
    static List<String> adRequests() {
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLovinMax")) {
            requests.add(item.msg);
        }
        return requests;
    }
}
