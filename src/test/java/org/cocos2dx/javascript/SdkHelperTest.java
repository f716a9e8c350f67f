/*
 * Checks SdkHelper's static bridge methods against an AppActivity started fresh before each test.
 * Shadows replace Umeng's level and event calls so that each appends a text line to the shared
 * umeng list. The AppsFlyer and script-bridge classes write to the log instead. Each test compares
 * what reached these outputs as a list string. start clears both outputs before building the
 * activity, so assertions see only the current test's output.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SdkHelperTest.ShadowUMGameAgent.class, SdkHelperTest.ShadowMobclickAgent.class},
        instrumentedPackages = "com.umeng.analytics")
public class SdkHelperTest {
    // What reached Umeng: the real SDK gives nothing back.
    static final List<String> umeng = new ArrayList<>();

    @Implements(UMGameAgent.class)
    public static class ShadowUMGameAgent {
        @Implementation
        protected static void startLevel(String level) {
            umeng.add("start " + level);
        }

        @Implementation
        protected static void finishLevel(String level) {
            umeng.add("finish " + level);
        }

        @Implementation
        protected static void failLevel(String level) {
            umeng.add("fail " + level);
        }
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        @Implementation
        protected static void onEvent(Context context, String key) {
            umeng.add(key);
        }

        @Implementation
        protected static void onEvent(Context context, String key, String data) {
            umeng.add(key + " " + data);
        }
    }

    // Shared preferences belong to the application, so values put through app are the ones the
    // activity reads.
    private final Application app = RuntimeEnvironment.getApplication();
    private AppActivity activity;

    @Before
    public void start() {
        // Clearing before the build keeps anything the activity's own start reports, such as a
        // retention event, for the test to see.
        umeng.clear();
        ShadowLog.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static String logged(String tag) {
        // Gives the messages under tag as a list string, e.g. "[cc.log(1)]", or "[]" when none
        // were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList().toString();
    }

    private void startInstalledHoursAgo(long hours) {
        // Backdates the stored install time, e.g. 30 hours is 108,000,000 ms, then restarts the
        // activity so it reads that time.
        SPUtils.put(app, "installTime", (System.currentTimeMillis() - hours * 3600000) + "");
        start();
    }

    @Test
    public void startCountsDaysSinceInstall() {
        // The first start stored an install time within the last minute, which counts as day 0.
        assertTrue(System.currentTimeMillis() - Long.parseLong(SPUtils.get(app, "installTime", "0")) < 60000);
        assertEquals(0, SdkHelper.day);
        // Five hours after install is still day 0, so nothing is tracked.
        startInstalledHoursAgo(5);
        assertEquals("[]", logged("AppsFlyerLib"));
        // Thirty hours is one whole day, so day becomes 1 and one day1_retention event with null
        // values is tracked.
        startInstalledHoursAgo(30);
        assertEquals(1, SdkHelper.day);
        assertEquals("[day1_retention null]", logged("AppsFlyerLib"));
        // Restarting with the same install time tracks no second day1_retention event.
        start();
        assertEquals("[]", logged("AppsFlyerLib"));
    }

    @Test
    public void copyToClipboard() {
        SdkHelper.copyToClipboard("hello");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void openURLStartsTheBrowserElseAChooser() {
        SdkHelper.openURL("https://example.com/");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/", intent.getDataString());
        assertEquals("com.android.browser", intent.getComponent().getPackageName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // Where the browser's start throws:
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
        SdkHelper.openURL("https://example.com/");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        assertEquals("https://example.com/", intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    @Test
    public void doShakeShakeVibrates() {
        SdkHelper.doShakeShake();
        // getMilliseconds is the duration of the most recent vibrate call.
        assertEquals(20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void levelsReachUmeng() {
        SdkHelper.levelStart("3");
        SdkHelper.levelFinish("3");
        SdkHelper.levelFailed("4");
        assertEquals("[start 3, finish 3, fail 4]", umeng.toString());
    }

    @Test
    public void doCallbackJsSendsDataAsJson() {
        SdkHelper.DoCallbackJs("7", 0, Map.of("a", 1));
        SdkHelper.DoCallbackJs("8", 1, null);
        // A map is sent as JSON and null as {}, while the callback id and errCode appear unquoted.
        assertEquals("[App.doCallbackFunc(7, { errCode:0,data: {\"a\":1} }), App.doCallbackFunc(8, { errCode:1,data: {} })]",
                logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void evalJS() {
        SdkHelper.evalJS("cc.log(1)");
        assertEquals("[cc.log(1)]", logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void reportWAdImpEventOnlyForListedNetworksAndTypes() {
        // Of these six calls, only the second, with 1 and 5 as its integers, is expected to be
        // tracked; the expected text fixes the event's fields and their printed order.
        SdkHelper.reportWAdImpEvent("p", 1, 2.5f, 0);
        SdkHelper.reportWAdImpEvent("p", 1, 2.5f, 5);
        SdkHelper.reportWAdImpEvent("p", 1, 2.5f, 10);
        SdkHelper.reportWAdImpEvent("p", 2, 2.5f, 4);
        SdkHelper.reportWAdImpEvent("p", 2, 2.5f, 11);
        SdkHelper.reportWAdImpEvent("p", 1, 2.5f, 6);
        assertEquals("[w_ad_imp {ecpm=2.5, item_id=0, description=, pid=p, sdk_name=0, type=1}]", logged("AppsFlyerLib"));
    }

    @Test
    public void showAdVideoSaysNoVideo() {
        SdkHelper.showAdVideo("ad", "1");
        // The expected toast is the Chinese no-video message.
        assertEquals("暂时没有可播放的视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportEventSendsDataOnlyWhenThereIsSome() {
        SdkHelper.reportEvent("video_log", "shown");
        SdkHelper.reportEvent("level_log", null);
        SdkHelper.reportEvent("other", "");
        // Data is passed to Umeng only when non-empty; null and "" both reach the two-argument
        // onEvent with the key alone.
        assertEquals("[video_log shown, level_log, other]", umeng.toString());
    }

    @Test
    public void getTestDeviceInfoLogsDeviceIdAndMac() {
        String[] info = SdkHelper.getTestDeviceInfo(activity);
        // Index 0 holds the device id and index 1 the MAC text.
        assertNotNull(info[1]);
        assertTrue(logged("SdkHelper").endsWith("DeviceId = " + info[0] + ", Mac = " + info[1] + "]"));
        // A null context yields two null entries.
        assertArrayEquals(new String[2], SdkHelper.getTestDeviceInfo(null));
    }

    @Test
    public void initedReportsAdInitWithTheDay() {
        SdkHelper.inited();
        // Each ad key gets INIT with the current day in braces, here 0 for the fresh install.
        assertEquals("[IPU_Interstitial INIT{0}, IPU_RewardVideo INIT{0}]", umeng.toString());
    }
}
