/*
 * Lets the engine build its view, hands this activity to NativeAndJsUtil, and then starts
 * AppLovin. The ad units are created only in AppLovin's callback, so none of them exist until the
 * SDK reports back.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. The engine shows the game; this class hands itself to NativeAndJsUtil
 * and creates the ad units once the AppLovin SDK is initialised.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAndJsUtil.initData(this);

        // The ad units need an initialised SDK, so they are created in its callback.
        AppLovinSdk.getInstance(this).initializeSdk(new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.i("AppActivity", "---------> onSdkInitialized");
                NativeAndJsUtil.initAd();
            }
        });
    }

    // 回退键交给游戏脚本处理
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key never finishes the activity; in the
        // tests the script gets code 802 instead.
        NativeAndJsUtil.backBtn_toJs();
    }
}
