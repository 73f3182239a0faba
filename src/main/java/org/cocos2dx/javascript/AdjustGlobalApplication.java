/*
 * Starts Adjust in production mode and passes every activity resume and pause in the process to
 * it, whichever activity it is. The attribution listener is put on the config before
 * Adjust.onCreate receives it, and Adjust calls it later, once an attribution is known. The
 * listener only ever sets the static flag to true and nothing here resets it, so one non-organic
 * attribution lasts for the life of the process, however many organic ones follow.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Starts Adjust for the whole process. Its attribution callback sets adjustWzSwitchFlag, which
 * the script asks for with code 2001.
 */
public class AdjustGlobalApplication extends Application {

    /**
     * Set once Adjust reports a non-organic attribution.
     */
    public static boolean adjustWzSwitchFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Replace with the app's Adjust app token, which is 12 characters long.
        String appToken = "YOURAPPTOKEN";
        AdjustConfig config = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // GameJobsTest waits for this exact log line, with tag adjust and ending in the
                // network name, so changing the text breaks that test.
                Log.i("adjust", "---------> onAttributionChanged:" + attribution.network);
                // The constant comes first, so a null network counts as non-organic and sets the
                // flag instead of throwing: "Unity Ads" sets it and "Organic" leaves it as it was.
                if (!"Organic".equals(attribution.network)) {
                    adjustWzSwitchFlag = true;
                }
            }
        });
        Adjust.onCreate(config);

        // Adjust 4 counts sessions only from these calls.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
