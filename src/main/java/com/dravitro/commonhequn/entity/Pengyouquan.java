/*
 * Carries one record as a mutable bean whose fields are a subset of Jiaoyou's: it lacks gender,
 * aixin, smrz, zyzrz and ismarried and does not implement Serializable. Each field has a plain
 * getter and setter that store and return values as given, null included for the reference fields.
 */
package com.dravitro.commonhequn.entity;

import java.util.List;

public class Pengyouquan {
    private String id;
    private String userid;
    private String context;
    private String zan;
    private String posttime;
    private String iszhuan;
    private String zfid;
    private String zuserid;
    private String nicheng;
    private String photo;
    private String ptime;
    /**
     * plcnt and iszan are ints and read 0 when unset, whereas zfcnt is a String and reads null, so
     * a missing value looks different depending on the field.
     */
    private int plcnt;
    private int iszan;
    private String zfcnt;
    /**
     * Both lists are wildcard-typed and kept by reference: elements read back only as Object,
     * nothing but null can be added through this type, and outside changes to the list show here.
     */
    private List<?> img;
    private List<?> pinglun;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getIszhuan() {
        return iszhuan;
    }

    public void setIszhuan(String iszhuan) {
        this.iszhuan = iszhuan;
    }

    public String getZfid() {
        return zfid;
    }

    public void setZfid(String zfid) {
        this.zfid = zfid;
    }

    public String getZuserid() {
        return zuserid;
    }

    public void setZuserid(String zuserid) {
        this.zuserid = zuserid;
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

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public int getPlcnt() {
        return plcnt;
    }

    public void setPlcnt(int plcnt) {
        this.plcnt = plcnt;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public String getZfcnt() {
        return zfcnt;
    }

    public void setZfcnt(String zfcnt) {
        this.zfcnt = zfcnt;
    }

    public List<?> getImg() {
        return img;
    }

    public void setImg(List<?> img) {
        this.img = img;
    }

    public List<?> getPinglun() {
        return pinglun;
    }

    /**
     * No copy and no empty-list default: passing null leaves getPinglun returning null.
     */
    public void setPinglun(List<?> pinglun) {
        this.pinglun = pinglun;
    }
}
