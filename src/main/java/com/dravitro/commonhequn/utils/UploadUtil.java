package com.dravitro.commonhequn.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file plus text fields as a multipart POST on a worker thread. The listener, which
 * callers set right after uploadFile returns, is told on that worker thread: initUpload, progress, and
 * onUploadDone with the server's reply text. A failure (no file, no connection, an HTTP error)
 * also ends in onUploadDone, with a reply of the server's shape: {"status":0,"mess":"..."}.
 */
public class UploadUtil {

    /**
     * Codes for onUploadDone: 1 only on HTTP 200, 2 when the file is missing, 3 for I/O errors and
     * other HTTP codes.
     */
    private static final int UPLOAD_SUCCESS_CODE = 1;
    private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    private static final int UPLOAD_SERVER_ERROR_CODE = 3;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * One shared instance and one listener field: setting the listener for a new upload also
     * redirects the callbacks of one still running.
     */
    private static UploadUtil uploadUtil;
    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    /**
     * @param fileKey the form field name of the file part
     * @param params  text parts; a null value is sent as "null"
     */
    public void uploadFile(final File file, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        final Thread worker = new Thread() {
            @Override
            public void run() {
                // Checked on the worker, so the listener set after uploadFile returns still hears
                // of a missing file.
                if (file == null || !file.exists()) {
                    done(UPLOAD_FILE_NOT_EXISTS_CODE, failure("文件不存在"));
                    return;
                }
                try {
                    toUploadFile(file, fileKey, requestURL, params);
                } catch (IOException e) {
                    e.printStackTrace();
                    done(UPLOAD_SERVER_ERROR_CODE, failure("上传失败：" + e.getMessage()));
                }
            }
        };
        // Started from the caller's looper once the caller's current step (which sets the listener
        // right after this call) has finished.
        Looper looper = Looper.myLooper();
        // With no looper, for example on a plain thread, the worker starts at once, and a listener
        // set afterwards may miss early callbacks.
        if (looper == null) {
            worker.start();
            return;
        }
        // The posted start runs only after the caller's current message finishes.
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                worker.start();
            }
        });
    }

    private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params)
            throws IOException {
        // A random UUID boundary will not turn up in field text by chance.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        // getOutputStream opens the connection, so the timeouts, method and headers must be set
        // before it.
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Part layout: "--boundary", headers, blank line, value, CRLF.
                String part = PREFIX + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=utf-8" + LINE_END + LINE_END
                        + String.valueOf(entry.getValue()) + LINE_END;
                // Encoded as UTF-8 to match the declared charset.
                dos.write(part.getBytes("UTF-8"));
            }
        }
        String head = PREFIX + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
        dos.write(head.getBytes("UTF-8"));

        // Held as an int, so it is exact only below 2^31 bytes.
        int fileSize = (int) file.length();
        if (onUploadProcessListener != null) {
            onUploadProcessListener.initUpload(fileSize);
        }
        InputStream is = new FileInputStream(file);
        byte[] bytes = new byte[8192];
        int len;
        int curLen = 0;
        while ((len = is.read(bytes)) != -1) {
            dos.write(bytes, 0, len);
            curLen += len;
            if (onUploadProcessListener != null) {
                // Gets the running total after each read. A 20000-byte file reports 8192, 16384,
                // 20000.
                onUploadProcessListener.onUploadProcess(curLen);
            }
        }
        is.close();
        // The CRLF ends the file data; "--boundary--" closes the whole body.
        dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
        dos.flush();
        dos.close();

        // Waits for the server's reply to the full body.
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((len = input.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            input.close();
            done(UPLOAD_SUCCESS_CODE, out.toString("UTF-8"));
        } else {
            // The body of a non-200 reply is not read; the message carries only the code.
            done(UPLOAD_SERVER_ERROR_CODE, failure("上传失败：code=" + code));
        }
        conn.disconnect();
    }

    /**
     * JSONObject escapes quotes and backslashes in mess, so the reply stays valid JSON.
     */
    private static String failure(String mess) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", 0);
            object.put("mess", mess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Without a listener, results are dropped.
     */
    private void done(int responseCode, String message) {
        if (onUploadProcessListener != null) {
            onUploadProcessListener.onUploadDone(responseCode, message);
        }
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public interface OnUploadProcessListener {
        /** The upload finished; message is the server's reply text. */
        void onUploadDone(int responseCode, String message);

        /** Bytes of the file sent so far. */
        void onUploadProcess(int uploadSize);

        /** Size of the file about to be sent. */
        void initUpload(int fileSize);
    }
}
