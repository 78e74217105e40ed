package com.dravitro.commonhequn.utils;

import android.util.Log;

/**
 * Debug log wrapper around Log.e. A null message is logged as "null".
 */
public class L {

    private static final String TAG = "commonhequn";

    public static void e(String msg) {
        // Error level under TAG, so app lines filter together.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
