package com.pritatec.sdk;

import android.util.Log;

/**
 * The app's log: every line goes out under the one tag.
 */
public class MiliLog {
    private static final String TAG = "MiliLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
