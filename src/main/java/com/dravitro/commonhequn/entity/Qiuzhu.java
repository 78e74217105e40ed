/*
 * Carries one record as a mutable bean of nineteen String fields and three int fields, each with a
 * plain getter and setter. Setters store values unchanged, with no checks on phone, status,
 * youxiaoqi or any other text, and getters return them as stored. The class shares field names
 * such as iszhuan, rz and isrzzyz with the other beans here, but not always their types, so code
 * copying between them must convert where types differ.
 */
package com.dravitro.commonhequn.entity;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with null text fields
 * and zero int fields.
 */
public class Qiuzhu {
    private String id;
    private String nicheng;
    private String photo;
    private String userid;
    private String status;
    private String phone;
    private String is_yy;
    private String ldrz;
    private String isrzzyz;
    private String aixin;
    private String chengzhang;
    private String rz;
    private String gongshi;
    private String youxiaoqi;
    private String posttime;
    /**
     * Named content, whereas Hunliandt, Hunliandtgd, Jiaoyou and Pengyouquan use context, so
     * matching fields by name will not carry one over to the other.
     */
    private String content;
    private String ismarried;
    /**
     * iszhuan is an int here but a String in Hunliandt, Hunliandtgd, Jiaoyou and Pengyouquan, so
     * its unset value is 0 rather than null and copying between them needs a conversion.
     */
    private int iszhuan;
    private int iszan;
    private int plcnt;
    private String groupid;
    private String show_cj;

    public String getShow_cj() {
        return show_cj;
    }

    public void setShow_cj(String show_cj) {
        this.show_cj = show_cj;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getYouxiaoqi() {
        return youxiaoqi;
    }

    public void setYouxiaoqi(String youxiaoqi) {
        this.youxiaoqi = youxiaoqi;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getRz() {
        return rz;
    }

    public void setRz(String rz) {
        this.rz = rz;
    }

    public String getGongshi() {
        return gongshi;
    }

    public void setGongshi(String gongshi) {
        this.gongshi = gongshi;
    }

    public int getIszhuan() {
        return iszhuan;
    }

    /**
     * Accepts any int, negative included; no range is enforced.
     */
    public void setIszhuan(int iszhuan) {
        this.iszhuan = iszhuan;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public int getPlcnt() {
        return plcnt;
    }

    public void setPlcnt(int plcnt) {
        this.plcnt = plcnt;
    }
}
