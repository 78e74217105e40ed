/*
 * Carries a record with the same field names and types as Hunliandt minus marrhistory, as a
 * mutable bean with a plain getter and setter per field. The two classes share no supertype or
 * interface, so moving data between them means copying field by field, and going from Hunliandt to
 * this class drops marrhistory. Setters store values unchanged, null included, and getters return
 * them as stored.
 */
package com.dravitro.commonhequn.entity;

import java.util.List;

/**
 * Relies on the implicit no-argument constructor, so a fresh instance has null in every reference
 * field and 0 in iszan.
 */
public class Hunliandtgd {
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
    private String ptime;
    private String zuserid;
    private String isrzzyz;
    private String canji;
    private String show_cj;
    private String zyzrz;
    private String smrz;
    private String zhuanye;
    private String height;
    private String age;
    /**
     * The list is kept by reference and returned as is, so edits made through any holder of it are
     * visible here; it is null until setImg is called.
     */
    private List<String> img;
    private String groupid;
    /**
     * Declared last here but otherwise the same int field as in Hunliandt; declaration order has
     * no effect on access, which goes only through the getter and setter since every field is
     * private.
     */
    private int iszan;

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
     * Stores null as given; no empty-list default is substituted.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }
}
