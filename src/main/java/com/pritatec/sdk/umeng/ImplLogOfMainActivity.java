/*
 * Forwards the base activity's analytics hooks to the Umeng game analytics SDK. onCreate sets up
 * the SDK with manual page tracking and signs in under the device's Umeng ID. onResume and onPause
 * report page time, and the log methods pass on custom events, level start, finish and failure,
 * and player level.
 */
package com.pritatec.sdk.umeng;

import android.os.Bundle;

import com.pritatec.sdk.BaseMainActivity;
import com.pritatec.sdk.MiliLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class ImplLogOfMainActivity extends BaseMainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.init(this);
        //手动管理页面统计时长: 进入Activity时调用 UMGameAgent.onResume(Context context) ，退出时调用 UMGameAgent.onPause(Context context)
        UMGameAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // Runs after both init calls, because the ID comes from the SDK that was just set up.
        UMGameAgent.onProfileSignIn(UMConfigure.getUMIDString(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    protected void logCustomEvent(String eventid, String eventValue) {
        UMGameAgent.onEvent(this, eventid, eventValue);
    }

    @Override
    protected void logCustomEvent(String eventid, Map<String,String> eventMap) {
        UMGameAgent.onEvent(this, eventid, eventMap);

    }

    @Override
    protected void logLevelstartEvent(String eventid,String eventValue) {
        // The eventid is ignored and eventValue names the level, so start, finish and fail calls
        // need the same value to match up.
        UMGameAgent.startLevel(eventValue);
    }

    @Override
    protected void logLevelendEvent(String eventid,String eventValue) {
        UMGameAgent.finishLevel(eventValue);
    }

    @Override
    protected void logLevelfailEvent(String eventid,String eventValue) {
        UMGameAgent.failLevel(eventValue);
    }


    @Override
    protected void logPlayerLevelEvent(String key, String value) {
        // If value is not an integer, such as "abc", the error is logged and level 0 is still
        // reported.
        int level = 0;
        try {
            level = Integer.parseInt(value);
        } catch (Exception exception) {
            MiliLog.e("logPlayerLevelEvent key:%s value:%s", key, value);
        }
        UMGameAgent.setPlayerLevel(level);
    }
}
