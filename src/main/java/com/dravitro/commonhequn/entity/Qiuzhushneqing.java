/*
 * Carries one record as a mutable bean made entirely of String fields, with a plain getter and
 * setter for each and no checks or conversion. It overlaps Qiuzhu in many field names but has no
 * int fields, no status, youxiaoqi or content, and adds showbx, showbz, showgs, shenhe, liyou,
 * canji and isgs. Every field starts null and stays so until assigned.
 */
package com.dravitro.commonhequn.entity;

/**
 * The implicit no-argument constructor is the only one, so instances are always filled field by
 * field after creation.
 */
public class Qiuzhushneqing {
    private String id;
    private String nicheng;
    private String photo;
    private String userid;
    private String phone;
    private String is_yy;
    private String ldrz;
    private String isrzzyz;
    private String aixin;
    private String chengzhang;
    private String rz;
    private String gongshi;
    private String ismarried;
    private String showbx;
    private String showbz;
    private String showgs;
    /**
     * shenhe and liyou are plain text like the rest; nothing here ties one value to the other, so
     * any pairing between them is up to the caller.
     */
    private String shenhe;
    private String liyou;
    private String posttime;
    /**
     * groupid, canji and isgs carry no access modifier, so they are package-private: any class in
     * com.dravitro.commonhequn.entity can read or assign them directly, bypassing the getters and
     * setters, while code outside the package must use the accessors.
     */
    String groupid;
    String canji;
    String isgs;

    public String getIsgs() {
        return isgs;
    }

    public void setIsgs(String isgs) {
        this.isgs = isgs;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getCanji() {
        return canji;
    }

    public void setCanji(String canji) {
        this.canji = canji;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiyou() {
        return liyou;
    }

    public void setLiyou(String liyou) {
        this.liyou = liyou;
    }

    public String getShenhe() {
        return shenhe;
    }

    public void setShenhe(String shenhe) {
        this.shenhe = shenhe;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public String getIsmarried() {
        return ismarried;
    }

    public void setIsmarried(String ismarried) {
        this.ismarried = ismarried;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIs_yy() {
        return is_yy;
    }

    public void setIs_yy(String is_yy) {
        this.is_yy = is_yy;
    }

    public String getLdrz() {
        return ldrz;
    }

    public void setLdrz(String ldrz) {
        this.ldrz = ldrz;
    }

    public String getIsrzzyz() {
        return isrzzyz;
    }

    public void setIsrzzyz(String isrzzyz) {
        this.isrzzyz = isrzzyz;
    }

    public String getRz() {
        return rz;
    }

    public void setRz(String rz) {
        this.rz = rz;
    }

    public String getAixin() {
        return aixin;
    }

    public void setAixin(String aixin) {
        this.aixin = aixin;
    }

    public String getChengzhang() {
        return chengzhang;
    }

    public void setChengzhang(String chengzhang) {
        this.chengzhang = chengzhang;
    }

    public String getGongshi() {
        return gongshi;
    }

    public void setGongshi(String gongshi) {
        this.gongshi = gongshi;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getShowbx() {
        return showbx;
    }

    public void setShowbx(String showbx) {
        this.showbx = showbx;
    }

    public String getShowbz() {
        return showbz;
    }

    public void setShowbz(String showbz) {
        this.showbz = showbz;
    }

    public String getShowgs() {
        return showgs;
    }

    /**
     * Like every setter here it assigns without checking, so an empty string and null are stored
     * and returned as different values.
     */
    public void setShowgs(String showgs) {
        this.showgs = showgs;
    }
}
