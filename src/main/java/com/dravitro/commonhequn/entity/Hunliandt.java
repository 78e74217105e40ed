/*
 * Carries one record as a mutable bean of twenty-two String fields, one int field and one List of
 * strings, each with a plain getter and setter. No method validates, converts, trims or copies a
 * value, so whatever is set, null included, is exactly what is later read back. The class has no
 * behaviour of its own: callers fill it through the setters and read it through the getters in any
 * order, since no call depends on another.
 */
package com.dravitro.commonhequn.entity;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one yields an instance whose reference
 * fields are all null and whose single int field is 0.
 */
public class Hunliandt {
    private String id;
    private String userid;
    private String context;
    private String zan;
    private String posttime;
    private String rz;
    private String nicheng;
    private String photo;
    private String iszhuan;
    private String zfid;
    /**
     * The only primitive field, so an unset instance reports 0 here while every other field
     * reports null; a caller testing whether a value was set must treat this one differently.
     */
    private int iszan;
    private String ptime;
    private String zuserid;
    private String isrzzyz;
    private String canji;
    private String show_cj;
    private String zyzrz;
    private String smrz;
    private String zhuanye;
    private String height;
    private String marrhistory;
    private String age;
    /**
     * Held by reference: the getter hands back the very list the setter received, so later changes
     * to that list by any holder of it show up through this object.
     */
    private List<String> img;
    private String groupid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getShow_cj() {
        return show_cj;
    }

    public void setShow_cj(String show_cj) {
        this.show_cj = show_cj;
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

    public String getRz() {
        return rz;
    }

    public void setRz(String rz) {
        this.rz = rz;
    }

    public String getIsrzzyz() {
        return isrzzyz;
    }

    public void setIsrzzyz(String isrzzyz) {
        this.isrzzyz = isrzzyz;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getSmrz() {
        return smrz;
    }

    public void setSmrz(String smrz) {
        this.smrz = smrz;
    }

    public String getZyzrz() {
        return zyzrz;
    }

    public void setZyzrz(String zyzrz) {
        this.zyzrz = zyzrz;
    }

    public String getZhuanye() {
        return zhuanye;
    }

    public void setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMarrhistory() {
        return marrhistory;
    }

    public void setMarrhistory(String marrhistory) {
        this.marrhistory = marrhistory;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public List<String> getImg() {
        return img;
    }

    /**
     * Accepts null and stores it as is, so getImg then returns null rather than an empty list.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }
}
