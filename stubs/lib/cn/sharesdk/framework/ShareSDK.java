// Stand-in for ShareSDK (cn.sharesdk), written for this project's calls. A plain stand-in: the sign-in
// and share services are not rebuilt, so nothing is set up and the QQ platform reports that it is not
// available.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return QQ.NAME.equals(name) ? new QQ() : null;
    }
}
