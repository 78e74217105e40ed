// Stand-in for ShareSDK (cn.sharesdk), written for this project's calls. A plain stand-in: no sign-in
// service stands behind it, so showUser and authorize report onError ("not available on this device")
// on the main thread, and getDb() holds no user; QQ's stand-in overrides them (see QQ).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    private static final int ACTION_AUTHORIZING = 1, ACTION_USER_INFOR = 8;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs a platform user in and reports it to the listener's onComplete on the main thread. */
    protected void complete(final int action, String userId, String userName, String userIcon) {
        db.userId = userId;
        db.userName = userName;
        db.userIcon = userIcon;
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, new java.util.HashMap<>()));
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                l.onError(this, action, new UnsupportedOperationException("not available on this device")));
    }
}
