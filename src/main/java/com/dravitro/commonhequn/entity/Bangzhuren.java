/*
 * Holds one record of values behind plain getters and setters, with no logic, defaults or checks.
 * A field stays null until its setter runs, and each setter stores exactly what it is given, null
 * or empty text included.
 */
package com.dravitro.commonhequn.entity;

/**
 * Every field is a String, so values such as groupid or posttime come back as text, and any number
 * or date parsing, with its failure cases, falls to the caller.
 */
public class Bangzhuren {

	private String ldrz;
	private String userid;
	private String rz;
	private String aixin;
	private String chengzhang;
	private String gongshi;
	private String pingjia;
	private String ismarried;
	private String groupid;
	private String posttime;
	private String isrzzyz;
	private String canji;
	private String nicheng;
	private String photo;

	/**
	 * Declared apart from the others and spelled with an underscore, which getIs_yy and setIs_yy
	 * copy, so renaming the field means renaming both accessors to match.
	 */
	private String is_yy;

	public String getPingjia() {
		return pingjia;
	}

	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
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

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getCanji() {
		return canji;
	}

	public void setCanji(String canji) {
		this.canji = canji;
	}

}
