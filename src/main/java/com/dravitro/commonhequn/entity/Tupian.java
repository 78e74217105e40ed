/*
 * Carries one posted item for display: the poster's profile fields, the item's text, image list
 * and comment list, counters, and a second set of fields describing an item it reposts. All state
 * sits in private fields reached through plain getters and setters, with no validation or derived
 * values. Most fields are Strings, but two counters are ints and two members are lists, so their
 * defaults differ: null for Strings and lists, 0 for ints.
 */
package com.dravitro.commonhequn.entity;

import java.util.List;

/**
 * Declares no constructor, so instances start empty and are filled through setters. Nothing
 * prevents the repost fields from being set on an item that is not a repost, or left null on one
 * that is.
 */
public class Tupian {

    private String id;//动态ID
    private String userid;//用户id
    private String context;//上传的内容
    private String zan;//赞的数量
    private String posttime;//发布时间
    /**
     * Stored as a String, so a test for "not reposted" compares with "0"; a null value is neither
     * "0" nor an ID.
     */
    private String iszhuan;//是否被转发 0 否，其他为转发的动态ID
    /**
     * Holds an ID alongside iszhuan, which per its own comment may also carry the reposted item's
     * ID. No code here keeps the two in step.
     */
    private String zfid;//被转发的ID
    private String zuserid;//被转发的userid
    private String zfcontext;//被转发内容
    private String zfimg;//被转发的图片
    private String zfnicheng;//转发的用户昵称

    public String getShow_cj() {
        return show_cj;
    }

    public void setShow_cj(String show_cj) {
        this.show_cj = show_cj;
    }

    private String show_cj;
    public String getCanji() {

        return canji;
    }

    public void setCanji(String canji) {
        this.canji = canji;
    }

    private String canji;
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

    public String getZfcontext() {
        return zfcontext;
    }

    public void setZfcontext(String zfcontext) {
        this.zfcontext = zfcontext;
    }

    public String getZfimg() {
        return zfimg;
    }

    public void setZfimg(String zfimg) {
        this.zfimg = zfimg;
    }

    public String getZfnicheng() {
        return zfnicheng;
    }

    public void setZfnicheng(String zfnicheng) {
        this.zfnicheng = zfnicheng;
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


    private String nicheng;
    private String photo;
    private String ptime;


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    private String gender;


    public String getAixin() {
        return aixin;
    }

    public void setAixin(String aixin) {
        this.aixin = aixin;
    }

    private String aixin;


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


    public String getIs_yy() {
        return is_yy;
    }

    public void setIs_yy(String is_yy) {
        this.is_yy = is_yy;
    }


    public String getIsmarried() {
        return ismarried;
    }

    public void setIsmarried(String ismarried) {
        this.ismarried = ismarried;
    }

    private String smrz;
    private String zyzrz;
    private String is_yy;
    private String ismarried;

    public int getPlcnt() {
        return plcnt;
    }

    public void setPlcnt(int plcnt) {
        this.plcnt = plcnt;
    }

    /**
     * An int, so an unset count reads as 0, while the String counters zan and zfcnt read as null
     * when unset. Callers must treat the two kinds differently.
     */
    private int plcnt;

    public String getZfcnt() {
        return zfcnt;
    }

    public void setZfcnt(String zfcnt) {
        this.zfcnt = zfcnt;
    }

    private String zfcnt;

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    /**
     * Defaults to 0 when never set. The int type means any flag value must be passed as a number,
     * not as a String like the other flags here.
     */
    private int iszan;

    public List<String> getImg() {
        return img;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getImg. getImg likewise returns the same mutable list rather than a copy.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }

    private List<String> img;

    public List<?> getPinglun() {
        return pinglun;
    }

    public void setPinglun(List<?> pinglun) {
        this.pinglun = pinglun;
    }

    /**
     * The wildcard type means elements read back only as Object, so callers must cast them. The
     * only value that can be added through this reference is null.
     */
    private List<?> pinglun;



}
