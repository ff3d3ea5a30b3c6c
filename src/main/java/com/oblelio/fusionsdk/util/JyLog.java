/*
 * Thin wrapper that writes info and debug lines to logcat under the single tag FusionSDK, which
 * the tests filter on.
 */
package com.oblelio.fusionsdk.util;

import android.util.Log;

/**
 * 描述: SDK 日志
 */
public class JyLog {
    public static final String TAG = "FusionSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
