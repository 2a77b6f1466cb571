/*
 * Holds one community's profile as mutable fields, filled either through the full constructor or
 * field by field through setters after the empty constructor. No method checks or derives
 * anything, so each value reads back as stored. The type is Serializable, and every field is a
 * primitive, a String or a String array, so an instance can be written to a Java object stream as
 * is.
 */
package com.norlerio.splus.chat.community;

import java.io.Serializable;

/**
 * 圈子信息实体
 */
public class Community implements Serializable {

    private String communityId;
    private String communityName;
    private String communityPicPath;
    private int isSaveContact;
    private int permissions;
    /**
     * Kept apart from maleMembers and femailMembers, and nothing makes it equal their sum, so
     * values such as 10, 6 and 3 are accepted together.
     */
    private int memeberCount;    //群成员总人数
    private int maleMembers;
    private int femailMembers;
    private int communityType;
    private int schoolID;
    private String certify;
    /**
     * The array is stored and returned by reference, not copied. A caller that changes an element
     * after passing it in or reading it out changes this object's labels too. It may also be null.
     */
    private String[] labels;
    private int vitality;
    private String creationTime;
    /**
     * joined and isSaveContact are ints that the class never restricts, so any value set is
     * returned unchanged.
     */
    private int joined;

    /**
     * Leaves every String and the labels array null and every int 0 until setters run.
     */
    public Community() {
    }

    /**
     * Takes fifteen positional parameters, including a run of seven ints from isSaveContact to
     * schoolID, so swapped arguments such as maleMembers and femailMembers compile without error;
     * keep call sites in this exact order.
     */
    public Community(String communityId, String communityName, String communityPicPath, int isSaveContact,
                     int permissions, int memeberCount, int maleMembers, int femailMembers, int communityType,
                     int schoolID, String certify, String[] labels, int vitality, String creationTime, int joined) {
        this.communityId = communityId;
        this.communityName = communityName;
        this.communityPicPath = communityPicPath;
        this.isSaveContact = isSaveContact;
        this.permissions = permissions;
        this.memeberCount = memeberCount;
        this.maleMembers = maleMembers;
        this.femailMembers = femailMembers;
        this.communityType = communityType;
        this.schoolID = schoolID;
        this.certify = certify;
        this.labels = labels;
        this.vitality = vitality;
        this.creationTime = creationTime;
        this.joined = joined;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityPicPath() {
        return communityPicPath;
    }

    public void setCommunityPicPath(String communityPicPath) {
        this.communityPicPath = communityPicPath;
    }

    public int getIsSaveContact() {
        return isSaveContact;
    }

    public void setIsSaveContact(int isSaveContact) {
        this.isSaveContact = isSaveContact;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public int getMemeberCount() {
        return memeberCount;
    }

    public void setMemeberCount(int memeberCount) {
        this.memeberCount = memeberCount;
    }

    public int getMaleMembers() {
        return maleMembers;
    }

    public void setMaleMembers(int maleMembers) {
        this.maleMembers = maleMembers;
    }

    public int getFemailMembers() {
        return femailMembers;
    }

    public void setFemailMembers(int femailMembers) {
        this.femailMembers = femailMembers;
    }

    public int getCommunityType() {
        return communityType;
    }

    public void setCommunityType(int communityType) {
        this.communityType = communityType;
    }

    public int getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(int schoolID) {
        this.schoolID = schoolID;
    }

    public String getCertify() {
        return certify;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int vitality) {
        this.vitality = vitality;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }
}
