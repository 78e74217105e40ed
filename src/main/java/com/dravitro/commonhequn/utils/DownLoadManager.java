/*
 * Streams the body at a URL into "update.apk" in the external cache folder of the dialog's
 * context. The dialog's maximum is the reported Content-Length, and its progress is the number of
 * bytes received so far.
 */
package com.dravitro.commonhequn.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package into the app's cache folder, moving the ProgressDialog along.
 */
public class DownLoadManager {

    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        pd.setMax(conn.getContentLength());
        InputStream is = conn.getInputStream();
        File file = new File(pd.getContext().getExternalCacheDir(), "update.apk");
        // Each download replaces any earlier update.apk, because the stream starts the file
        // afresh.
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        int total = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            // total only grows, so the bar reaches its maximum once the reported length has
            // arrived.
            pd.setProgress(total);
        }
        fos.close();
        is.close();
        return file;
    }
}
