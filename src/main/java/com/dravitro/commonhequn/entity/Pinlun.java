package com.dravitro.commonhequn.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a post with the replies made to it. huifu starts empty so that a reply can be
 * added to a comment the screen made itself.
 */
public class Pinlun {
    private String id;
    /**
     * dtid has no setter, so it is only ever filled from the reply.
     */
    private String dtid;
    private String pluid;
    private String nicheng;
    private String photo;
    private String content;
    private String posttime;
    /**
     * getHuifu returns this list itself, not a copy, and there is no setter, so a reply is
     * attached by adding it to this list.
     */
    private List<HuifuBean> huifu = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDtid() {
        return dtid;
    }

    public String getPluid() {
        return pluid;
    }

    public void setPluid(String pluid) {
        this.pluid = pluid;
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

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public List<HuifuBean> getHuifu() {
        return huifu;
    }

    /**
     * One reply under a comment: who replied and what.
     */
    public class HuifuBean {
        private String nicheng;
        private String content;

        public String getNicheng() {
            return nicheng;
        }

        public void setNicheng(String nicheng) {
            this.nicheng = nicheng;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
