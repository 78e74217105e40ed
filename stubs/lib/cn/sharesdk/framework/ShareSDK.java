// Stand-in for ShareSDK (cn.sharesdk), written for this project's calls. A plain stand-in: the sign-in
// and share services are not rebuilt, so nothing is set up and the QQ platform reports that it is not
// available; a share is only recorded (and printed to the log), nothing leaves the device.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return QQ.NAME.equals(name) ? new QQ() : null;
    }

    private static final List<Map<String, String>> SHARED = new ArrayList<>();

    /** Takes a share as the one-key share panel hands it on (title, titleUrl, text, imageUrl, url, site, siteUrl). */
    public static synchronized void share(Map<String, String> content) {
        SHARED.add(new LinkedHashMap<>(content));
        System.out.println("[ShareSDK] shared " + content);
    }

    /** What was shared, oldest first. */
    public static synchronized List<Map<String, String>> shared() {
        return new ArrayList<>(SHARED);
    }
}
