/*
 * Holds one help request as a mutable bean: the request's own data, the poster's profile fields
 * and a set of display and status flags, each stored as a String behind a plain getter and setter
 * pair. No method validates, converts or copies anything, so a value read back is exactly the
 * reference last set. Every field starts as null until its setter runs.
 */
package com.dravitro.commonhequn.entity;

/**
 * Declares no constructor, so only the implicit no-argument one exists and an instance is filled
 * in field by field through setters. equals and hashCode are not overridden, so two requests with
 * the same id still compare as different objects.
 */
public class Qiuzhuxa {

    private String id;       //求助ID
    private String content;  //求助主题
    private String youxiaoqi;//有效期
    private String photo;    //头像
    private String nicheng;  //用户昵称
    private String userid;   //用户ID
    /**
     * Kept as free text. Nothing here limits it to a fixed set of values, so callers that branch
     * on it must handle null and unexpected strings.
     */
    private String status;   //状态
    private String phone;    //手机号

    public String getIs_bm() {
        return is_bm;
    }

    public void setIs_bm(String is_bm) {
        this.is_bm = is_bm;
    }

    /**
     * Fields in this class are declared after their own accessors. Java resolves field names
     * across the whole class body, so this placement has no effect on behaviour.
     */
    private String is_bm;
    public String getShowbz() {
        return showbz;
    }

    public void setShowbz(String showbz) {
        this.showbz = showbz;
    }

    private String showbz;
    public String getShowgs() {
        return showgs;
    }

    public void setShowgs(String showgs) {
        this.showgs = showgs;
    }

    private String  showgs;

    public String getShowbx() {
        return showbx;
    }

    public void setShowbx(String showbx) {
        this.showbx = showbx;
    }

    private String showbx;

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

    public String getYouxiaoqi() {
        return youxiaoqi;
    }

    public void setYouxiaoqi(String youxiaoqi) {
        this.youxiaoqi = youxiaoqi;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    private String posttime; //发表时间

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsmarried() {
        return ismarried;
    }

    public void setIsmarried(String ismarried) {
        this.ismarried = ismarried;
    }

    private String ismarried; //是否结婚

    public String getIs_yy() {
        return is_yy;
    }

    public void setIs_yy(String is_yy) {
        this.is_yy = is_yy;
    }

    private String is_yy;     //是否有异议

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

    private String ldrz;     //里队认证
    /**
     * Despite the 0/1 meaning, the value is a String, so a check must compare with "1" rather than
     * a number. A null flag matches neither value.
     */
    private String isrzzyz;     //是否是志愿者 0不是 1是
    private String rz;        //志愿者认证

    public String getAixin() {
        return aixin;
    }

    public void setAixin(String aixin) {
        this.aixin = aixin;
    }

    private String aixin;    //爱心
    private String chengzhang;   //成长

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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    private String gongshi;   //公益
    private String groupid;   //属于哪国的小队

    public String getCanji() {
        return canji;
    }

    public void setCanji(String canji) {
        this.canji = canji;
    }

    private String canji;      //残疾

    public String getPlnum() {
        return plnum;
    }

    public void setPlnum(String plnum) {
        this.plnum = plnum;
    }

    /**
     * Held as a String like every other field in this class, so any numeric use requires parsing
     * first, and a null value must be handled before parsing.
     */
    private String plnum;
}
