/*
 * Bridges the game script and Android through static methods. The script calls jsCallParamInt or
 * jsCallParam2 with a numeric code to show or hide ads, vibrate, share a screenshot, open links or
 * mail, and track analytics events. Replies go back either as a bare number through nativeToJs or
 * as a "code@data" string through nativeToJsStr, and both are evaluated as script on the GL
 * thread. The ad classes report their outcomes through the public callback methods here. initData
 * must run before initAd, and initAd before any ad code, because all of them read the shared
 * static fields.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.evvitra.match.master.BuildConfig;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeAndJsUtil {

    /**
     * Set only by initData and read by nearly every method here, so calling anything before
     * initData fails on a null activity.
     */
    public static AppActivity myActivity = null;
    private static BannerAd            bannerAd;
    private static MRECAd mRECAd;
    private static    RewardedAd         rewardedAd;
    private static    InterstitialAd     interstitialAd;
    private static     NativeAd nativeAd;
    private static     AppOpenAd appOpenAd;

    private static String imagePath;

    public static void initData(AppActivity activity) {
        myActivity = activity;
    }

    public static void initAd(){
        // The activity's content root; createBannerAd and createNativeAd attach their containers
        // to it, and the native container starts hidden until code 5001.
        ViewGroup viewGroup = myActivity.findViewById( android.R.id.content );
        appOpenAd = new AppOpenAd(myActivity);
        rewardedAd = new RewardedAd();
        rewardedAd.createRewardedAd(myActivity);
        interstitialAd = new InterstitialAd();
        interstitialAd.createInterstitialAd(myActivity);
        bannerAd = new BannerAd();
        bannerAd.createBannerAd(myActivity,viewGroup);
        nativeAd = new NativeAd();
        nativeAd.createNativeAd(myActivity,viewGroup);
    }

    // 调用此方法表示触发了回退键
    static void backBtn_toJs () {
        // Tells the script the back key was pressed, as the bare code 802.
        nativeToJs(802);
    }

    static void loadMRECAdOk_toJs () {
        nativeToJs(402);
    }

    static void setAdjustWzSwitch_toJs () {
        // The reply to code 2001 is always "2002@1"; the script gets nothing when the switch flag
        // is off.
        String toJsStr = "2002@" + 1;
        Log.i("adjust", "---------> setAdjustWzSwitch_toJs:" + toJsStr);
        nativeToJsStr(toJsStr);
    }

    static void loadPlayerCenteredScores_toJs (String dataStr) {
        String toJsStr = "604@" + dataStr;
        Log.i("rank", "---------> loadPlayerCenteredScores_toJs:" + toJsStr);
        nativeToJsStr(toJsStr);
    }

    /**
     * generalFlag only picks the reply code: (true, "x") sends "606@x" and (false, "x") sends
     * "602@x".
     */
    static void loadSelfLeaderboardScore_toJs (boolean generalFlag, String dataStr) {
        String toJsStr = "";
        if (generalFlag) {
             toJsStr = "606@" + dataStr;
        } else {
             toJsStr = "602@" + dataStr;
        }
        Log.i("rank", "---------> loadSelfLeaderboardScore_toJs:" + toJsStr);
        nativeToJsStr(toJsStr);
    }

    private static void nativeToJsPath() {
        // Reply to code 503: sends "502@" followed by the external cache directory path.
        nativeToJsStr("502@" + myActivity.getExternalCacheDir().getPath());
    }

    /**
     * Handles code 501, where content is the path to an image file; a null path shows a toast
     * instead of sharing.
     */
    private static void shareImg(String imagePath){
        if(imagePath != null) {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            // A file:// Uri is refused from API 24 on, so the file goes out as a content:// Uri
            // that the share target may read.
            share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(myActivity, BuildConfig.APPLICATION_ID + ".fileprovider", new File(imagePath)));//添加分享内容
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent.setType("image/*");
            Intent chooser_intent = Intent.createChooser(share_intent, "Share screen shot");
            // The check is made on the bare share intent; if no app can receive an image, nothing
            // launches and no toast is shown.
            if (share_intent.resolveActivity(myActivity.getPackageManager()) != null) {
                safedkStartActivity(myActivity, chooser_intent);
            }
        } else{
            // The script calls from its own thread, so the toast is posted to the UI thread.
            myActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    Toast.makeText(myActivity, "分享失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void jsCallParam2(final String code, final String content) {
        Log.i("jsCallParam2", "-------> call sucess:"+code+",content:"+content);

        // Codes are matched as strings with equals, so a null code throws before any branch runs.
        if (code.equals("501")) {
            shareImg(content);
        } else if (code.equals("605")) {
            Integer.parseInt(content);
        } else if (code.equals("607")) {
            Integer.parseInt(content);
        } else if (code.equals("401")) {
            // 设置名称和分数：未处理
        } else if (code.equals("3001")) {
            // Code 3001 maps the content value to an Adjust event token and tracks it.
            String eventToken = "";
            if (content.equals("1")) {
                eventToken = "levfng";
            } else if (content.equals("2")) {
                eventToken = "j3d2q5";
            } else if (content.equals("101")) {
                eventToken = "xspqxt";
            } else if (content.equals("102")) {
                eventToken = "66fhvi";
            } else if (content.equals("103")) {
                eventToken = "bisu2y";
            } else if (content.equals("201")) {
                eventToken = "recg2l";
            }

            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            Adjust.trackEvent(adjustEvent);
        }
    }

    public static void jsCallParamInt(int paramInt) {
        Log.i("jsCallParamInt", "----------> call sucess:"+paramInt);

        // Dispatches on the code. For 301, a failed show sends 302 at once; a shown interstitial
        // sends 302 from its hidden or display-failed callback, so the script gets 302 in every
        // case.
        if (paramInt == 101) {
            // 震动
            Vibrator vibrator = (Vibrator)myActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // A 25 ms pulse, used only when the device reports a vibrator.
                vibrator.vibrate(25);
            }
        } else if (paramInt == 201) {
            // 激励视频
            // Rewarded ads are not ready
            if (!rewardedAd.showAd()) {
                // When no rewarded ad is ready, the player sees a toast and the script gets 202 at
                // once; a shown ad later sends 206 on reward or 202 on display failure.
                myActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        Toast.makeText(myActivity, "Rewarded ad failed to display.", Toast.LENGTH_LONG).show();
                    }
                });
                showRewardedAdDisplayFailed();
            }
        } else if (paramInt == 301) {
            //插屏广告
            // Show Interstitial Ad if ready
            if( !interstitialAd.showAd()){
                // 向游戏脚本发送消息
                showInterstitialAdCallback();
            }

        } else if (paramInt == 403) {
            // MREC 广告：未处理
        } else if (paramInt == 503) {
            // 获取截屏分享文件目录
            nativeToJsPath();
        } else if (paramInt == 601) {
            // 排行榜：未处理
        } else if (paramInt == 603) {
            // 排行榜：未处理
        } else if (paramInt == 609) {
            // 排行榜：未处理
        } else if (paramInt == 611) {
            // 排行榜：未处理
        } else if (paramInt == 613) {
            // 登录：未处理
        } else if (paramInt == 701) {
            // 显示横幅广告
            if (bannerAd != null) {
                // The null check skips the call if initAd has not run yet.
                bannerAd.showBanner();
            }
        } else if (paramInt == 703) {
            // 隐藏横幅广告
            if (bannerAd != null) {
                bannerAd.hideBanner();
            }
        } else if (paramInt == 901) {
            // 打开版权页面
            try {
                // 创建一个Uri对象，表示你要打开的网址
                Uri uri = Uri.parse("https://studio.example/winners/");

                // 创建一个Intent对象，指定动作为ACTION_VIEW，数据为Uri对象
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // 启动这个Intent，打开浏览器
                safedkStartActivity(myActivity, intent);
            } catch (Exception e) {
                // 无法打开时忽略
            }
        } else if (paramInt == 903) {
            // 打开更多游戏页面
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.game");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                safedkStartActivity(myActivity, intent);
            } catch (Exception e) {
                // 无法打开时忽略
            }

        } else if (paramInt == 905) {
            // 打开邮箱
            try {
                openMail();
            } catch (Exception e) {
                // 无法打开时忽略
            }
        } else if (paramInt == 907) {
            // 打开商店链接
            try {
                // 创建一个Uri对象，表示你要打开的网址
                Uri uri = Uri.parse("https://shop.example/discount/DISCOUNT_CODE");

                // 创建一个Intent对象，指定动作为ACTION_VIEW，数据为Uri对象
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // 启动这个Intent，打开浏览器
                safedkStartActivity(myActivity, intent);

            } catch (Exception e) {
                // 无法打开时忽略
            }
        } else if (paramInt == 2001) {
            // The flag is read from AdjustGlobalApplication.
            if (AdjustGlobalApplication.adjustWzSwitchFlag) {
                setAdjustWzSwitch_toJs();
            }
        } else if (paramInt == 5001) {
            nativeAd.showNativeAd();
        } else if (paramInt == 5003) {
            nativeAd.hideNativeAd();
        } else if (paramInt == 4001) {
            // MREC 广告：未处理
        } else if (paramInt == 6001) {
            // Clearing the flag first makes showAdIfReady show a ready ad even on this first call;
            // otherwise the first call would only mark the launch and load.
            appOpenAd.launchAppFlag = false;
            appOpenAd.showAdIfReady();
        }
    }

    // 跳转到邮箱
    private static void openMail() {
        // ACTION_SENDTO with a mailto Uri matches only apps that handle mail.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:support@mail.example"));

        Intent chooser = Intent.createChooser(i, "Rate us");
        safedkStartActivity(myActivity, chooser);
    }

    /**
     * Called by InterstitialAd when an ad is hidden or fails to display, and by code 301 when no
     * ad is ready.
     */
    public static void showInterstitialAdCallback(){
        nativeToJs(302);
    }

    /**
     * Called by RewardedAd on display failure and by code 201 when no ad is ready.
     */
    public static void showRewardedAdDisplayFailed(){
        nativeToJs(202);
    }

    /**
     * Called by RewardedAd when the user earns the reward.
     */
    public static void userRewarded(){
        nativeToJs(206);
    }

    public static void jsCallVoid() {
        Log.i("jsCallVoid", "---------> call success");
    }
    //发送消息到js代码
    private static void nativeToJs(int type){
        // The code is wrapped in double quotes so the script receives a string, e.g. 302 becomes
        // window.NativeUtil.nativeCallJs1Param("302").
        final String paramStr = "\"" + type + "\"";
        // evalString must run on the GL thread, so the call is queued there rather than run on the
        // caller's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String retstr ="window.NativeUtil.nativeCallJs1Param("+paramStr+")";
                Cocos2dxJavascriptJavaBridge.evalString(retstr);
            }
        });
    }

    //发送消息到js代码
    private static void nativeToJsStr(String message){
        // The whole message becomes one quoted string, e.g. "2002@1" gives
        // window.NativeUtil.nativeCallJsStrParam("2002@1").
        final String paramStr = "\"" + message + "\"";
        try {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("jsCallVoid", "---------> onAttributionChanged105:");
                    final String retstr ="window.NativeUtil.nativeCallJsStrParam("+paramStr+")";
                    Cocos2dxJavascriptJavaBridge.evalString(retstr);
                }
            });
        } catch (Exception e) {
            if (e != null) {
                Log.i("adjust", "---------> testttttttttttt3:"+e.toString());
            }
        }
    }

    public static void showDialog(final String title, final String content) {
        Log.i("showDialog", "showDialog-------> call sucess");
        // The script is sent code 1 before the dialog is built, and the dialog is created on the
        // UI thread because callers may be on another thread.
        nativeToJs(1);
        myActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(myActivity).create();
                dialog.setTitle(title);
                dialog.setMessage(content);
                dialog.show();
            }
        });
    }

    // 启动 Activity，并交给 SafeDK 记录广告点击
    public static void safedkStartActivity(AppActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns before ad-click detection and launch.
        if (intent == null) {
            return;
        }
        // The intent goes to SafeDK ad-click detection before the activity starts it.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
}
