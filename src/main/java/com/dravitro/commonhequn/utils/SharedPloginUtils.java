/*
 * Reads and writes string values by key in the private preferences file "plogin", reopening it
 * through the given context on each call.
 */
package com.dravitro.commonhequn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's profile and flags, kept as strings in one SharedPreferences file.
 */
public class SharedPloginUtils {

    private static final String NAME = "plogin";

    public static String getValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        // commit blocks until the value is written and returns whether it succeeded; that result
        // is discarded here.
        prefs(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
