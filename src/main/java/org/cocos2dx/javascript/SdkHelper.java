/*
 * Bridges the Cocos JavaScript game layer to Android services: clipboard, browser launch,
 * vibration, Umeng level and custom events, AppsFlyer events, and calls back into JavaScript. All
 * helpers are static and share the static context, which onStart sets before it runs checkDaysNum.
 * Until onStart runs, context is null and any helper that uses it throws. checkDaysNum also sets
 * day, which the ad init reports include, so inited reports the real day count only if it is
 * called after onStart.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkHelper extends SDKClass {
    private static final String TAG = "SdkHelper";

    private static int count = 0;

    public static View splashAdContainer;//闪屏广告父容器
    public static View bannerAdContainer;//Banner广告父容器
    public static String showAdVideoCallbackId;//激励视频回调函数id
    public static int screenWidth, screenHeight, screenWidthDp, screenHeightDp;

    public static Context context;

    /**
     * Whole days since the stored install time. It stays 0 until checkDaysNum runs and is included
     * in the INIT report strings.
     */
    public static long day = 0;

    private static void initBannerAd() {
    }

    private static void initInterstitialAd() {
        // Reports, for example, "INIT{3}" when day is 3.
        reportEvent(ReportEventKey.IPU_Interstitial, "INIT{" + day + "}");
    }

    public static void showAdBanner() {
    }

    public static void showAdBanner(boolean isFullScreen) {
    }

    public static void hideAdBanner() {
    }

    public static void copyToClipboard(String msg) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", msg));
    }

    /**
     * The cast requires context to be an AppActivity. The stock browser activity is tried first by
     * explicit class name. If starting it throws, for example because that package is absent, the
     * same URL is offered through a system chooser.
     */
    public static void openURL(final String url) {
        ((AppActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            }
        });
    }

    public static void doShakeShake() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 20 milliseconds.
        vibrator.vibrate(20);
    }

    public static void levelStart(String level) {
        // Level calls go to the Umeng game agent by level name, so start and finish or fail should
        // use the same string.
        UMGameAgent.startLevel(level);
    }

    public static void levelFinish(String level) {
        UMGameAgent.finishLevel(level);
    }

    public static void levelFailed(String level) {
        UMGameAgent.failLevel(level);
    }

    /**
     * 执行js回调函数
     *
     * @param callbackId
     * @param code
     * @param data
     */
    public static void DoCallbackJs(final String callbackId, final int code, Object data) {
        // 将传回来的数据转换为json
        final String json = (data == null) ? "{}" : new Gson().toJson(data);
        ((AppActivity) context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // callbackId is inserted unquoted, so a string id must carry its own quotes.
                // Callback id 5 with code 0 and null data gives App.doCallbackFunc(5, {
                // errCode:0,data: {} }). The JSON is built on the caller's thread, but the script
                // is evaluated on the GL thread.
                final String jsFuc = "App.doCallbackFunc(" + callbackId + ", { errCode:" + code + ",data: " + json + " })";
                Log.d("App.doCallbackFunc", jsFuc);
                Cocos2dxJavascriptJavaBridge.evalString(jsFuc);
            }
        });
    }

    /**
     * 执行js函数
     *
     * @param jsFuc
     */
    public static void evalJS(final String jsFuc) {
        ((AppActivity) context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Evaluation is posted to the GL thread rather than run on the caller's thread.
                Cocos2dxJavascriptJavaBridge.evalString(jsFuc);
            }
        });
    }

    private static void initVideoAd() {
        reportEvent(ReportEventKey.IPU_RewardVideo, "INIT{" + day + "}");
    }

    public static void reportWAdImpEvent(String pid, int type, float ecpm, int sdkName) {
        // 只上报指定广告平台的展示事件
        if (Arrays.asList(0, 1, 2, 3, 4, 6, 7, 8, 10, 11, 12, 18, 19, 20, 37).indexOf(sdkName) == -1) {
            return;
        }
        // These rules narrow the list above: sdk 4 and 11 drop type 2, sdk 6 drops type 1, and sdk
        // 10 is always dropped. So sdk 6 with type 1 returns here, while sdk 6 with type 2 is
        // sent.
        switch (sdkName) {
            case 4:
            case 11:
                if (type == 2) {
                    return;
                }
                break;
            case 6:
                if (type == 1) {
                    return;
                }
                break;
            case 10:
                return;
            default:
                break;
        }
        // Every value is sent as a string, so an ecpm of 1.5f becomes "1.5".
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", "0");
        params.put("description", "");
        params.put("pid", "" + pid);
        params.put("type", "" + type);
        params.put("ecpm", "" + ecpm);
        params.put("sdk_name", "" + sdkName);
        AppsFlyerLib.getInstance().trackEvent(context, "w_ad_imp", params);
    }

    public static void showAdVideo(final String adId, final String callbackId) {
        ((AppActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is posted to the UI thread.
                Toast.makeText(context, "暂时没有可播放的视频", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showInterstitialAd() {
    }

    public static void inited() {
        // The interstitial and video steps each report an event tagged with the current day.
        initBannerAd();
        initInterstitialAd();
        initVideoAd();
    }

    public static void reportEvent(final String key, final String data) {
        // Every key, listed or not, ends up in the default branch. Non-empty data is sent as the
        // event value. Null or empty data sends the bare event using the application context.
        switch (key) {
            case "level_log":
            case "video_log":
            default:
                if (data != null && !data.equals("")) {
                    MobclickAgent.onEvent(context, key, data);
                } else {
                    MobclickAgent.onEvent(context.getApplicationContext(), key);
                }
        }
    }

    /**
     * 获取测试信息
     */
    public static String[] getTestDeviceInfo(Context mContext) {
        // Both slots stay null if mContext is null or the device lookup throws, and they are
        // logged either way.
        String[] deviceInfo = new String[2];
        if (mContext != null) {
            try {
                String imei = DeviceConfig.getDeviceIdForGeneral(mContext);
                String mac = DeviceConfig.getMac(mContext);
                deviceInfo[0] = imei;
                deviceInfo[1] = mac;
            } catch (Exception e) {
            }
        }
        Log.d(TAG, "DeviceId = " + deviceInfo[0]);
        Log.d(TAG, "Mac = " + deviceInfo[1]);
        return deviceInfo;
    }


    private void checkDaysNum() {
        // installDate is moved to midnight only for the first-run log line below.
        Date installDate = new Date();
        Date nowDate = new Date();
        installDate.setHours(0);
        installDate.setMinutes(0);
        installDate.setSeconds(0);
        long now = nowDate.getTime();
        // The install time is stored as milliseconds in a string, and "0" marks that no install
        // time has been saved yet.
        long installTime = Long.parseLong(SPUtils.get(context, "installTime", "0"));
        if (installTime == 0) {
            SPUtils.put(context, "installTime", now + "");
            Log.d(TAG, "安装日期 -> " + installDate.toLocaleString());
            installTime = now;
        }
        // Integer division happens before ceil, so day is floor((elapsed + 1) / one day). An
        // elapsed time of 0 gives 0, and 1.5 days gives 1.
        day = Math.round(Math.ceil((now - installTime + 1) / DateUtils.DAY_IN_MILLIS));
        Log.d(TAG, "checkDaysNum: " + (now > installTime));
        Log.d(TAG, "使用天数 -> " + day + ", " + nowDate.toLocaleString());

        // six hours; sent once, then "retentionSent" is stored
        if ((now - installTime) >= 21600000 && SPUtils.get(context, "retentionSent", "0").equals("0")) {
            // The flag is written before the event is sent, so later starts skip this block.
            SPUtils.put(context, "retentionSent", "1");
            AppsFlyerLib.getInstance().trackEvent(context, "day1_retention", null);
            Log.d(TAG, "6小时之后 ！！！！");
        }
    }

    @Override
    public void onStart() {
        // context must be assigned first, because checkDaysNum reads preferences through it.
        context = getContext();

        checkDaysNum();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

}
