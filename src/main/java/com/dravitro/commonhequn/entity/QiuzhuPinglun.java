package com.dravitro.commonhequn.entity;

/**
 * One comment on a help (qiuzhu) post: commenter id, name, avatar, text and time.
 */
public class QiuzhuPinglun {
    /**
     * These fields are read-only. The time key here is posttime, not the ptime that Gonyipingklun
     * uses.
     */
    private String pluserid;
    private String nicheng;
    private String photo;
    private String content;
    private String posttime;

    public String getPluserid() {
        return pluserid;
    }

    public String getNicheng() {
        return nicheng;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public String getPosttime() {
        return posttime;
    }
}
