package com.dravitro.commonhequn.entity;

import java.util.List;

/**
 * One of the user's own picture-share posts. iszan is 1 when the user has liked it, else 0.
 */
public class MInetupian {
    private String id;
    private String nicheng;
    private String photo;
    private String context;
    private String zan;
    /**
     * iszan is an int flag (1 liked, 0 not), while zan, the count, is text.
     */
    private int iszan;
    /**
     * These are picture paths; a screen puts the image address in front of each one before loading
     * it.
     */
    private List<String> img;

    public String getId() {
        return id;
    }

    public String getNicheng() {
        return nicheng;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContext() {
        return context;
    }

    public String getZan() {
        return zan;
    }

    public int getIszan() {
        return iszan;
    }

    public List<String> getImg() {
        return img;
    }
}
