/*
 * Carries one record as a serializable mutable bean: plain getters and setters over String fields,
 * two int fields and two wildcard lists. Values are stored and returned unchanged with no checks,
 * so null passes through every setter except the int ones, which cannot take it. Being
 * Serializable, an instance goes through Java object serialization only if the lists it holds at
 * that moment, and their elements, are serializable too.
 */
package com.dravitro.commonhequn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes previously serialized instances fail to deserialize.
 */
public class Jiaoyou implements Serializable {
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
    private String gender;
    private String aixin;
    private String smrz;
    private String zyzrz;
    private String ismarried;
    /**
     * plcnt is an int defaulting to 0, while zfcnt below is a String defaulting to null, so the
     * two are read and set with different types.
     */
    private int plcnt;
    private String zfcnt;
    private int iszan;
    /**
     * Wildcard lists: through this type callers can read elements only as Object and can add
     * nothing but null, so the element type is whatever the code that set the list put in.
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAixin() {
        return aixin;
    }

    public void setAixin(String aixin) {
        this.aixin = aixin;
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

    public String getIsmarried() {
        return ismarried;
    }

    public void setIsmarried(String ismarried) {
        this.ismarried = ismarried;
    }

    public int getPlcnt() {
        return plcnt;
    }

    public void setPlcnt(int plcnt) {
        this.plcnt = plcnt;
    }

    public String getZfcnt() {
        return zfcnt;
    }

    public void setZfcnt(String zfcnt) {
        this.zfcnt = zfcnt;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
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

    public void setPinglun(List<?> pinglun) {
        this.pinglun = pinglun;
    }
}
