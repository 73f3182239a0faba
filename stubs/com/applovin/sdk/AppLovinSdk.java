// Stand-in for AppLovin MAX (an ad service, not rebuilt here): one SDK, which reports back on
// the main thread when it is initialised.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final AppLovinSdk instance = new AppLovinSdk();
    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Initialisation always succeeds here without any network request, unlike
                // AppLovin's.
                initialized = true;
                listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
            }
        });
    }
}
