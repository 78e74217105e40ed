package com.dravitro.commonhequn.entity;

import java.util.List;

/**
 * Detail of one feed post (dongtai) as the post-detail request returns it; img holds the picture
 * paths relative to IPConfig.IPTU.
 */
public class DongtaiXiangqing {
    /**
     * There are no setters, so these fields only ever hold what the reply carried.
     */
    private String userid;
    private String nicheng;
    private String photo;
    private String ptime;
    private String context;
    /**
     * zan is the like count as text; parse it before doing any arithmetic.
     */
    private String zan;
    private List<String> img;

    public String getUserid() {
        return userid;
    }

    public String getNicheng() {
        return nicheng;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPtime() {
        return ptime;
    }

    public String getContext() {
        return context;
    }

    public String getZan() {
        return zan;
    }

    public List<String> getImg() {
        return img;
    }
}
