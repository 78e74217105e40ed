// Stand-in for ShareSDK's QQ platform (cn.sharesdk), written for this project's calls. A plain stand-in:
// no QQ sign-in service stands behind it. showUser signs in this device's QQ user at once and reports it
// to the listener's onComplete on the main thread: its id is the setting "sharesdk.qq.user" (default
// "qq-10001"), its name "QQ用户" and the id, its avatar an address under the reserved .invalid domain
// (it never loads, so the app shows its placeholder). authorize() on a platform already signed in
// reports nothing more (the app calls showUser, then authorize, and handles one answer).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";
    private static final int ACTION_USER_INFOR = 8;

    @Override
    public void showUser(String account) {
        String id = System.getProperty("sharesdk.qq.user", "qq-10001");
        complete(ACTION_USER_INFOR, id, "QQ用户" + id, "http://qq-avatar.invalid/" + id + ".png");
    }

    @Override
    public void authorize() {
        if (getDb().getUserId() == null) showUser(null);
    }

    @Override
    public String toString() {
        return NAME;
    }
}
