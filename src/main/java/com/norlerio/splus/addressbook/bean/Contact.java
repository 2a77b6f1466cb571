/*
 * Holds one user's profile as the rest of the app passes it around: in the "bean" intent extra,
 * from shansupportclient.getUserInfo, and into the list adapters. Every String field starts empty
 * and its setter turns null into "", so the String getters never return null. m_authmsgs is the
 * exception: its setter stores whatever array it is given, null included. The int and boolean
 * fields start at 0 or false, except click, which starts true. Because the class is Serializable,
 * an instance sent through an intent extra arrives at the receiver as a separate copy, so changes
 * made there do not reach the sender's object.
 */
package com.norlerio.splus.addressbook.bean;

import java.io.Serializable;

public class Contact implements Serializable {
	/**
	 * This is the key passed to inviteFriend, getUserInfo and setStarFriend elsewhere.
	 */
	private String uid = "";
	private String nickName = "";
	/**
	 * Passed to ImageUtils.getDiskBitmap by the adapters and put into the "Portrait" extra when
	 * the details screen is opened.
	 */
	private String portrait = "";
	private int gender;
	private String zone = "";
	private String city = "";
	private String signature = "";
	private String happyId = "";
	private String mobile = "";
	private String mobilename = "";
	private String remark = "";
	private String initial = "";
	private String[] m_authmsgs = new String[0];
	/**
	 * DetailsActivityBak copies this into the "Type" extra when none was given, and shows the star
	 * toggle only when it equals 1.
	 */
	private int userType;
	private int from;
	private int resultcode;
	private int schoolId;
	private String schoolName = "";
	private String departmentName = "";
	private int enrollmentyear;
	private int degree;
	private int headId;
	private boolean bIsMuteNotifications;
	private boolean flag;
	private boolean click = true; // 选择联系人时可选, 已在群/标签里的人为false
	/**
	 * DetailsActivityBak reads this to set the star icon's starting state. The toggle there calls
	 * the server, not this setter.
	 */
	private boolean starred;

	public Contact() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait == null ? "" : portrait;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone == null ? "" : zone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city == null ? "" : city;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature == null ? "" : signature;
	}

	public String getHappyId() {
		return happyId;
	}

	public void setHappyId(String happyId) {
		this.happyId = happyId == null ? "" : happyId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile == null ? "" : mobile;
	}

	public String getMobilename() {
		return mobilename;
	}

	public void setMobilename(String mobilename) {
		this.mobilename = mobilename == null ? "" : mobilename;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark == null ? "" : remark;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial == null ? "" : initial;
	}

	public String[] getM_authmsgs() {
		return m_authmsgs;
	}

	/**
	 * Unlike the String setters, this does not guard against null and does not copy the array.
	 */
	public void setM_authmsgs(String[] m_authmsgs) {
		this.m_authmsgs = m_authmsgs;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getResultcode() {
		return resultcode;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName == null ? "" : schoolName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName == null ? "" : departmentName;
	}

	public int getEnrollmentyear() {
		return enrollmentyear;
	}

	public void setEnrollmentyear(int enrollmentyear) {
		this.enrollmentyear = enrollmentyear;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public boolean isbIsMuteNotifications() {
		return bIsMuteNotifications;
	}

	public void setbIsMuteNotifications(boolean bIsMuteNotifications) {
		this.bIsMuteNotifications = bIsMuteNotifications;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public boolean isStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

}
