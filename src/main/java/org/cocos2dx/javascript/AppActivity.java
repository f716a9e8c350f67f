/*
 * Starts the Cocos2d-x game activity, sets up Umeng analytics in game mode and passes each
 * lifecycle step to one SdkHelper. In onCreate, the superclass runs first. Umeng is then
 * configured, switched to the game scenario and its game agent initialised, and only after that is
 * the helper given this activity. onStart, onResume and onStop each call the superclass before the
 * matching helper method.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    // The app's own Umeng appkey goes here.
    private static final String UMENG_APPKEY = "your-umeng-appkey";

    private final SdkHelper sdkHelper = new SdkHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "default" channel and phone device type go to Umeng together with the app key.
        UMConfigure.init(this, UMENG_APPKEY, "default", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        UMGameAgent.init(this);
        sdkHelper.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkHelper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkHelper.onStop();
    }
}
