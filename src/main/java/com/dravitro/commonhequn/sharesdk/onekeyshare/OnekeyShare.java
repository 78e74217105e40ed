package com.dravitro.commonhequn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's one-key share panel (the share service can't be had here): it keeps what
 * the share buttons set and show() hands title, text and link to the system share sheet.
 */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    /**
     * Single sign-on is not used by this stand-in, so there is nothing to turn off.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + (url != null ? url : titleUrl));
        context.startActivity(Intent.createChooser(send, site));
    }
}
