// Stand-in for ShareSDK (cn.sharesdk), written for this project's calls. A plain stand-in: no one is
// ever signed in, so the user's id, name and icon are null.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
