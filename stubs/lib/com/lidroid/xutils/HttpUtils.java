// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project's calls: send() posts the
// RequestParams as a form with java.net.HttpURLConnection on a worker thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    @SuppressWarnings("unchecked")
    public <T> Object send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
                           final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Object app = android.app.ActivityThread.currentApplication(); // the app that asks
        EXECUTOR.execute(new Runnable() {
            public void run() {
                Runnable answer;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // The method argument is ignored and every request goes out as a POST, whereas
                    // xUtils sends the request with the method it is given.
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write((params == null ? "" : params.toFormBody()).getBytes("UTF-8"));
                    out.close();
                    final int code = conn.getResponseCode();
                    if (code < 300) {
                        final String body = read(conn.getInputStream(), conn.getContentType());
                        answer = new Runnable() {
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<T>((T) body, code));
                            }
                        };
                    } else {
                        final String reason = conn.getResponseMessage() != null ? conn.getResponseMessage() : "HTTP " + code;
                        answer = failure(callBack, new HttpException(reason), reason);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    answer = failure(callBack, new HttpException(e), e.toString());
                }
                final Runnable reply = answer;
                main.post(new Runnable() {
                    public void run() {
                        if (android.app.ActivityThread.currentApplication() == app) reply.run(); // not for an app started since
                    }
                });
            }
        });
        // Returns null, whereas xUtils returns an HttpHandler through which the caller can cancel
        // the request.
        return null;
    }

    private static Runnable failure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        return new Runnable() {
            public void run() {
                callBack.onFailure(error, msg);
            }
        };
    }

    private static String read(InputStream in, String contentType) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        Matcher m = Pattern.compile("charset=([\\w.-]+)").matcher(contentType == null ? "" : contentType);
        return buf.toString(m.find() ? m.group(1) : "UTF-8");
    }
}
