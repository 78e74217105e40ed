package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

/**
 * One comment on a job posting: commenter name, avatar, text and time.
 */
public class Zppl {
    /**
     * There are no setters. Values are filled by field name, so renaming a field changes the JSON
     * key it reads.
     */
    private String nicheng;
    private String photo;
    private String content;
    private String ptime;

    public String getNicheng() {
        return nicheng;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public String getPtime() {
        return ptime;
    }
}
