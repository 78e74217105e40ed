/*
 * Plain holder for one comment: five strings with getters and setters.
 */
package com.dravitro.commonhequn.entity;

/**
 * One comment on a public-welfare post: commenter id, name, avatar, text and time.
 */
public class Gonyipingklun {
    private String pluserid;
    private String nicheng;
    private String photo;
    private String content;
    private String ptime;

    public String getPluserid() {
        return pluserid;
    }

    /**
     * Setters only store the value and check nothing, so every field stays null until it is set or
     * filled from a reply.
     */
    public void setPluserid(String pluserid) {
        this.pluserid = pluserid;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }
}
