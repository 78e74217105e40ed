/*
 * Shows the given text as a short Toast through the given context; the class has no instances.
 */
package com.dravitro.commonhequn.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short Toast.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
