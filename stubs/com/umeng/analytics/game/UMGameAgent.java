/*
 * A small replacement for Umeng's game analytics, which no registry serves. It hands each call on
 * to Umeng's MobclickAgent and logs it on one line under the tag "UMGameAgent".
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";
    private static Context context;

    private static void log(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i > 0 ? ", " : "").append(args[i]);
        }
        Log.i(TAG, line.append(')').toString());
    }

    /**
     * In this stub, init only logs and keeps the context that the level calls pass to
     * MobclickAgent. Umeng's own UMGameAgent.init sets up its game analytics.
     */
    public static void init(Context context) {
        log("init");
        UMGameAgent.context = context;
    }

    public static void setPageCollectionMode(MobclickAgent.PageMode mode) {
        log("setPageCollectionMode", mode);
        MobclickAgent.setPageCollectionMode(mode);
    }

    public static void onProfileSignIn(String puid) {
        log("onProfileSignIn", puid);
        MobclickAgent.onProfileSignIn(puid);
    }

    public static void onPause(Context context) {
        log("onPause");
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        log("onResume");
        MobclickAgent.onResume(context);
    }

    public static void onEvent(Context context, String eventId, String value) {
        log("onEvent", eventId, value);
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent", eventId, map);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void startLevel(String level) {
        log("startLevel", level);
        MobclickAgent.onEvent(context, "startLevel", level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", level);
        MobclickAgent.onEvent(context, "finishLevel", level);
    }

    public static void failLevel(String level) {
        log("failLevel", level);
        MobclickAgent.onEvent(context, "failLevel", level);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel", level);
        MobclickAgent.onEvent(context, "setPlayerLevel", String.valueOf(level));
    }
}
