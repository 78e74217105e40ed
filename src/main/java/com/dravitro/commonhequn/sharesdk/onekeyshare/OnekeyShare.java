package com.dravitro.commonhequn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share panel (the share service can't be had here): it keeps what
 * the share buttons set, and show() hands the share on to ShareSDK.
 */
public class OnekeyShare {
    /**
     * The map keeps insertion order. Setting a key twice keeps its first position but the latest
     * value.
     */
    private final Map<String, String> content = new LinkedHashMap<>();

    /**
     * Single sign-on is not used by this stand-in, so there is nothing to turn off.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        content.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        content.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        content.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        content.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        content.put("url", url);
    }

    public void setSite(String site) {
        content.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        content.put("siteUrl", siteUrl);
    }

    /**
     * context is not read. ShareSDK gets only the keys that were actually set.
     */
    public void show(Context context) {
        ShareSDK.share(content);
    }
}
