// Stand-in for ShareSDK (cn.sharesdk), written for this project's calls. A plain stand-in: the platform
// user's id, name and icon, null until a platform's stand-in signs one in (only QQ's does, see QQ).
package cn.sharesdk.framework;

public class PlatformDb {
    String userId, userName, userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
