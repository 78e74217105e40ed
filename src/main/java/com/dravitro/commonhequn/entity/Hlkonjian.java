/*
 * Groups one record into three nested value holders, baseinfo, mingxi and zeou, plus a typed
 * xiangce list of strings and an untyped maybe list. The outer getters return the nested objects
 * themselves, so a caller edits them in place, and each is null until its setter runs. The nested
 * classes are static, so each can be built as new Hlkonjian.BaseinfoBean() without an outer
 * instance. None of these classes checks, converts or copies what it is given.
 */
package com.dravitro.commonhequn.entity;

import java.util.List;

public class Hlkonjian {

    /**
     * Held by reference; getBaseinfo returns this same object, so changes made to it after the
     * call are seen by everything else holding this Hlkonjian.
     */
    private BaseinfoBean baseinfo;
    private MingxiBean mingxi;
    private ZeouBean zeou;
    private List<String> xiangce;
    /**
     * maybe is List<?>: elements come back as Object and must be cast by the caller, and only null
     * can be added through this type.
     */
    private List<?> maybe;

    public BaseinfoBean getBaseinfo() {
        return baseinfo;
    }

    /**
     * Replaces the reference; passing null clears it, and getBaseinfo then returns null.
     */
    public void setBaseinfo(BaseinfoBean baseinfo) {
        this.baseinfo = baseinfo;
    }

    public MingxiBean getMingxi() {
        return mingxi;
    }

    public void setMingxi(MingxiBean mingxi) {
        this.mingxi = mingxi;
    }

    public ZeouBean getZeou() {
        return zeou;
    }

    public void setZeou(ZeouBean zeou) {
        this.zeou = zeou;
    }

    /**
     * xiangce is typed List<String>, unlike maybe, so its elements read as String with no cast.
     */
    public List<String> getXiangce() {
        return xiangce;
    }

    /**
     * Stores the caller's list itself, so later edits the caller makes to that list show through
     * getXiangce.
     */
    public void setXiangce(List<String> xiangce) {
        this.xiangce = xiangce;
    }

    public List<?> getMaybe() {
        return maybe;
    }

    public void setMaybe(List<?> maybe) {
        this.maybe = maybe;
    }

    /**
     * Mixes types: age, qgsh and guanxi are int while every other field is a String. The int
     * fields read 0 when never set, which cannot be told apart from a real 0, while the String
     * fields read null.
     */
    public static class BaseinfoBean {

        private String aixin;
        private String chengzhang;
        private String gender;
        private String ismarried;
        private String rz;
        private int qgsh;
        private String nicheng;
        private String photo;
        /**
         * age is an int, but height and tizhong beside it are Strings, so arithmetic on them needs
         * parsing first; for example, Integer.parseInt("170") gives 170, while a text such as
         * "170cm" throws NumberFormatException.
         */
        private int age;
        private String birthday;
        private String province;
        private String height;
        private String shouru;
        private String xueli;
        private String ziping;
        private String qianming;
        private String gouche;
        private String goufang;
        private String email;
        /**
         * getGuanxi returns the stored int unchanged; the class gives its values no meaning and
         * enforces no range.
         */
        private int guanxi;
        private String zhiye;
        private String xingzuo;
        private String ischild;
        private String isdrink;
        private String ismoke;
        private String minzu;
        private String jiguansheng;
        private String tizhong;
        private String tixing;
        /**
         * mp3file, like photo, is stored text only; nothing here loads, opens or checks it.
         */
        private String mp3file;
        private String xuexing;
        private String marr_time;

        /**
         * Accessors are listed in a different order from the fields, with the int accessors
         * grouped at the end, so look them up by name.
         */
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIsmarried() {
            return ismarried;
        }

        public void setIsmarried(String ismarried) {
            this.ismarried = ismarried;
        }

        public String getRz() {
            return rz;
        }

        public void setRz(String rz) {
            this.rz = rz;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getShouru() {
            return shouru;
        }

        public void setShouru(String shouru) {
            this.shouru = shouru;
        }

        public String getXueli() {
            return xueli;
        }

        public void setXueli(String xueli) {
            this.xueli = xueli;
        }

        public String getZiping() {
            return ziping;
        }

        public void setZiping(String ziping) {
            this.ziping = ziping;
        }

        public String getQianming() {
            return qianming;
        }

        public void setQianming(String qianming) {
            this.qianming = qianming;
        }

        public String getGouche() {
            return gouche;
        }

        public void setGouche(String gouche) {
            this.gouche = gouche;
        }

        public String getGoufang() {
            return goufang;
        }

        public void setGoufang(String goufang) {
            this.goufang = goufang;
        }

        public String getZhiye() {
            return zhiye;
        }

        public void setZhiye(String zhiye) {
            this.zhiye = zhiye;
        }

        public String getXingzuo() {
            return xingzuo;
        }

        public void setXingzuo(String xingzuo) {
            this.xingzuo = xingzuo;
        }

        public String getMinzu() {
            return minzu;
        }

        public void setMinzu(String minzu) {
            this.minzu = minzu;
        }

        public String getJiguansheng() {
            return jiguansheng;
        }

        public void setJiguansheng(String jiguansheng) {
            this.jiguansheng = jiguansheng;
        }

        public String getTizhong() {
            return tizhong;
        }

        public void setTizhong(String tizhong) {
            this.tizhong = tizhong;
        }

        public String getTixing() {
            return tixing;
        }

        public void setTixing(String tixing) {
            this.tixing = tixing;
        }

        public String getXuexing() {
            return xuexing;
        }

        public void setXuexing(String xuexing) {
            this.xuexing = xuexing;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMarr_time() {
            return marr_time;
        }

        public void setMarr_time(String marr_time) {
            this.marr_time = marr_time;
        }

        public String getIschild() {
            return ischild;
        }

        public void setIschild(String ischild) {
            this.ischild = ischild;
        }

        public String getIsdrink() {
            return isdrink;
        }

        public void setIsdrink(String isdrink) {
            this.isdrink = isdrink;
        }

        public String getIsmoke() {
            return ismoke;
        }

        public void setIsmoke(String ismoke) {
            this.ismoke = ismoke;
        }

        public String getMp3file() {
            return mp3file;
        }

        public void setMp3file(String mp3file) {
            this.mp3file = mp3file;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getGuanxi() {
            return guanxi;
        }

        public void setGuanxi(int guanxi) {
            this.guanxi = guanxi;
        }

        public int getQgsh() {
            return qgsh;
        }

        public void setQgsh(int qgsh) {
            this.qgsh = qgsh;
        }
    }

    /**
     * Repeats several BaseinfoBean fields (age, birthday, height, province, ziping, xueli,
     * qianming, mp3file) and adds city and zhuanye. The two beans are independent objects, so
     * setting one never updates the other, and a reader has to choose which bean to take a value
     * from.
     */
    public static class MingxiBean {

        private String city;
        /**
         * As in BaseinfoBean, age is an int and reads 0 until set, while the remaining fields here
         * are Strings that read null.
         */
        private int age;
        private String qianming;
        private String birthday;
        private String zhuanye;
        private String height;
        private String mp3file;
        private String province;
        private String ziping;
        private String xueli;

        public String getZhuanye() {
            return zhuanye;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getZiping() {
            return ziping;
        }

        public void setZiping(String ziping) {
            this.ziping = ziping;
        }

        public String getXueli() {
            return xueli;
        }

        public void setXueli(String xueli) {
            this.xueli = xueli;
        }

        public String getMp3file() {
            return mp3file;
        }

        public void setMp3file(String mp3file) {
            this.mp3file = mp3file;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getQianming() {
            return qianming;
        }

        public void setQianming(String qianming) {
            this.qianming = qianming;
        }
    }

    /**
     * Keeps every value as a String, including age and height, so unlike BaseinfoBean its age is
     * not an int and reads null rather than 0 when missing.
     */
    public static class ZeouBean {

        /**
         * age and age2, like height and height2, are paired fields with no check between them;
         * nothing here requires one to be below the other or both to be set.
         */
        private String age;
        private String xueli;
        private String marr;
        private String age2;
        private String height2;
        private String height;

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHeight2() {
            return height2;
        }

        public void setHeight2(String height2) {
            this.height2 = height2;
        }

        /**
         * Returns the text as stored, so comparing ages needs parsing: Integer.parseInt("25")
         * gives 25, while comparing the raw strings puts "9" after "25", because String order goes
         * character by character.
         */
        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAge2() {
            return age2;
        }

        public void setAge2(String age2) {
            this.age2 = age2;
        }

        public String getXueli() {
            return xueli;
        }

        public void setXueli(String xueli) {
            this.xueli = xueli;
        }

        /**
         * marr is a separate field from BaseinfoBean's ismarried, and nothing in these classes
         * links or copies one to the other.
         */
        public String getMarr() {
            return marr;
        }

        public void setMarr(String marr) {
            this.marr = marr;
        }
    }
}
