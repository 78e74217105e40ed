/*
 * Describes one entry as data only: an id and userid, text fields, posttime and ptime, nine
 * numbered smallimg slots and an untyped img_arr list. Each is reached by a getter that returns
 * the stored value and a setter that overwrites it with no checks. It repeats many fields of
 * Gonyixiangqing, but the two classes share no code, so a field added to one does not appear in
 * the other.
 */
package com.dravitro.commonhequn.entity;

import java.util.List;

public class Gonyizx {

    private String userid;
    private String subject;
    private String posttime;
    /**
     * posttime and ptime are both kept as given; neither is derived from the other here, so
     * setting one leaves the other unchanged.
     */
    private String ptime;
    private String zan;
    /**
     * id is a String, so two entries must be compared with equals rather than ==, because equal
     * texts can be separate objects.
     */
    private String id;
    /**
     * iszan and zan are independent fields with nothing keeping them in step; changing one through
     * its setter leaves the other as it was.
     */
    private String iszan;
    private String number;
    private String photo;
    private String smallimg;
    private String smallimg2;
    private String smallimg3;
    private String smallimg4;
    private String smallimg5;
    private String smallimg6;
    private String smallimg7;
    private String smallimg8;
    private String smallimg9;
    private String nicheng;
    private String groupid;
    private String aixin;
    private String chengzhang;
    private String zsplcount;
    private String contents;
    /**
     * List<?> accepts any list, but reads give Object only, so callers cast each element, and a
     * wrong cast fails with ClassCastException at that point.
     */
    private List<?> img_arr;

    /**
     * Accessors run in a different order from the field declarations, so find a getter and setter
     * pair by name rather than by position when editing.
     */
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    /**
     * number is text, so Integer.parseInt("3") gives 3, but a null or non-digit value throws
     * NumberFormatException in the caller.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSmallimg() {
        return smallimg;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public String getSmallimg2() {
        return smallimg2;
    }

    public void setSmallimg2(String smallimg2) {
        this.smallimg2 = smallimg2;
    }

    public String getSmallimg3() {
        return smallimg3;
    }

    public void setSmallimg3(String smallimg3) {
        this.smallimg3 = smallimg3;
    }

    public String getSmallimg4() {
        return smallimg4;
    }

    public void setSmallimg4(String smallimg4) {
        this.smallimg4 = smallimg4;
    }

    public String getSmallimg5() {
        return smallimg5;
    }

    public void setSmallimg5(String smallimg5) {
        this.smallimg5 = smallimg5;
    }

    public String getSmallimg6() {
        return smallimg6;
    }

    public void setSmallimg6(String smallimg6) {
        this.smallimg6 = smallimg6;
    }

    public String getSmallimg7() {
        return smallimg7;
    }

    public void setSmallimg7(String smallimg7) {
        this.smallimg7 = smallimg7;
    }

    public String getSmallimg8() {
        return smallimg8;
    }

    public void setSmallimg8(String smallimg8) {
        this.smallimg8 = smallimg8;
    }

    public String getSmallimg9() {
        return smallimg9;
    }

    public void setSmallimg9(String smallimg9) {
        this.smallimg9 = smallimg9;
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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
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

    public String getIszan() {
        return iszan;
    }

    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    public String getZsplcount() {
        return zsplcount;
    }

    public void setZsplcount(String zsplcount) {
        this.zsplcount = zsplcount;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * Hands back the stored reference, not a copy, so edits made through it change this object's
     * list directly.
     */
    public List<?> getImg_arr() {
        return img_arr;
    }

    public void setImg_arr(List<?> img_arr) {
        this.img_arr = img_arr;
    }
}
