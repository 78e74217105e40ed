// Stand-in for OkGo (com.lzy.okgo), written for this project's calls: runOnUiThread always posts the
// runnable to the main thread (never runs it inline).
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
