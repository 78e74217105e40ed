/*
 * Holds one picture-share post as the reply gives it. All fields are read-only except zan and
 * iszan, so only the like state can change after loading.
 */
package com.dravitro.commonhequn.entity;

import java.util.List;

/**
 * One picture-share post of an activity. iszan is 1 when the current user has liked it, else 0;
 * zan is the like count as text.
 */
public class TupianFenxiang {
    private String id;
    private String dyid;
    private String userid;
    private String nicheng;
    private String photo;
    private String rz;
    private String ismarried;
    private String subject;
    private String context;
    private String posttime;
    private String zan;
    /**
     * Kept as an int (1 or 0), unlike the other fields, which are all text.
     */
    private int iszan;
    private List<String> img;

    public String getId() {
        return id;
    }

    public String getDyid() {
        return dyid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNicheng() {
        return nicheng;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRz() {
        return rz;
    }

    public String getIsmarried() {
        return ismarried;
    }

    public String getSubject() {
        return subject;
    }

    public String getContext() {
        return context;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getZan() {
        return zan;
    }

    /**
     * Nothing ties zan to iszan. A caller that turns a like on must set both itself, for example
     * iszan 0 to 1 and zan "5" to "6".
     */
    public void setZan(String zan) {
        this.zan = zan;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    /**
     * Each entry is a picture path; the list is null when the reply carries no img.
     */
    public List<String> getImg() {
        return img;
    }
}
