/*
 * Carries one group chat's summary as private fields, each with a plain getter and setter. Nothing
 * is validated or derived, so a field reads back exactly what was last set, and fields never set
 * stay null or 0.
 */
package com.norlerio.splus.chat.bean;

/**
 * Does not implement Serializable, so writing an instance to a Java object stream throws
 * NotSerializableException.
 */
public class GroupInfo {
    private String groupID;//群组ID
    private int peopleCount;//群聊人数
    /**
     * Held as a String while peopleCount is an int, so comparing a count with it needs a numeric
     * parse first, and that parse throws on null or non-numeric text.
     */
    private String peopleMaxl;//最大人数
    private String groupName;//群组名
    private String groupMarkName;
    private String groupMyID; //我在此群中的id
    private String groupPortrait;
    private String displayname;//是否显示成员昵称
    /**
     * An int, not a boolean; the class gives no meaning to particular values and passes any number
     * through unchanged.
     */
    private int contact;//保存通讯录
    private String gprivacy;//群聊隐私权利

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getPeopleMaxl() {
        return peopleMaxl;
    }

    public void setPeopleMaxl(String peopleMaxl) {
        this.peopleMaxl = peopleMaxl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMarkName() {
        return groupMarkName;
    }

    public void setGroupMarkName(String groupMarkName) {
        this.groupMarkName = groupMarkName;
    }

    public String getGroupMyID() {
        return groupMyID;
    }

    public void setGroupMyID(String groupMyID) {
        this.groupMyID = groupMyID;
    }

    public String getGroupPortrait() {
        return groupPortrait;
    }

    public void setGroupPortrait(String groupPortrait) {
        this.groupPortrait = groupPortrait;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    public String getGprivacy() {
        return gprivacy;
    }

    public void setGprivacy(String gprivacy) {
        this.gprivacy = gprivacy;
    }
}
