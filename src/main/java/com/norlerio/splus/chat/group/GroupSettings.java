/*
 * Gathers a group's settings as mutable fields, from name, portrait id, tags and notice text to
 * the on/off flags and the admin ids to add and to remove. The fields are set by the all-argument
 * constructor or by setters after the empty one. The type is Serializable and has only String and
 * boolean fields, so it can be written to a Java object stream as is. Nothing is checked or
 * derived, and each getter returns what was last stored.
 */
package com.norlerio.splus.chat.group;

import java.io.Serializable;

/**
 * 群设置中的相关信息
 */
public class GroupSettings implements Serializable {
    private String groupId;
    private String groupName;
    private String portraitId;
    private String tags;
    private String brief;
    private String niticeTitle;
    private String niticeContent;
    private String myGroupNickName;    // 我在这个群中的备注名称
    private String groupPrivacyRights;    // 群隐私权限
    private boolean bIsOutSchoolJoin;    // 允许校外人加入
    /**
     * The five flags are plain booleans with no unknown state, so a false read back cannot tell an
     * explicit off from a field never set.
     */
    private boolean bIsTop;
    private boolean bIsMuteNotification;    // 是否开启消息免打扰
    private boolean bIsShowMemberNick;    // 是否显示用户昵称
    private boolean bIsSavedContact;    // 是否保存到通讯录
    /**
     * A single String for the ids to add, and the class does not split, trim or check it. How
     * several ids are joined into it is up to the code that builds and reads it, and the same
     * holds for deleteAdminUids.
     */
    private String newAdminUids;    // 新增管理员id
    private String deleteAdminUids;    // 删除管理员id


    /**
     * Leaves every String null and every boolean false, so an instance built this way reports all
     * five flags as off.
     */
    public GroupSettings() {
    }

    /**
     * Takes sixteen positional parameters, with five booleans in a row from bIsOutSchoolJoin to
     * bIsSavedContact and the two admin id Strings at the end, so swapped arguments still compile;
     * keep call sites in this exact order.
     */
    public GroupSettings(String groupId, String groupName, String portraitId, String tags, String brief,
                         String niticeTitle, String niticeContent, String myGroupNickName, String groupPrivacyRights,
                         boolean bIsOutSchoolJoin, boolean bIsTop, boolean bIsMuteNotification,
                         boolean bIsShowMemberNick, boolean bIsSavedContact, String newAdminUids,
                         String deleteAdminUids) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.portraitId = portraitId;
        this.tags = tags;
        this.brief = brief;
        this.niticeTitle = niticeTitle;
        this.niticeContent = niticeContent;
        this.myGroupNickName = myGroupNickName;
        this.groupPrivacyRights = groupPrivacyRights;
        this.bIsOutSchoolJoin = bIsOutSchoolJoin;
        this.bIsTop = bIsTop;
        this.bIsMuteNotification = bIsMuteNotification;
        this.bIsShowMemberNick = bIsShowMemberNick;
        this.bIsSavedContact = bIsSavedContact;
        this.newAdminUids = newAdminUids;
        this.deleteAdminUids = deleteAdminUids;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getNiticeTitle() {
        return niticeTitle;
    }

    public void setNiticeTitle(String niticeTitle) {
        this.niticeTitle = niticeTitle;
    }

    public String getNiticeContent() {
        return niticeContent;
    }

    public void setNiticeContent(String niticeContent) {
        this.niticeContent = niticeContent;
    }

    public String getMyGroupNickName() {
        return myGroupNickName;
    }

    public void setMyGroupNickName(String myGroupNickName) {
        this.myGroupNickName = myGroupNickName;
    }

    public String getGroupPrivacyRights() {
        return groupPrivacyRights;
    }

    public void setGroupPrivacyRights(String groupPrivacyRights) {
        this.groupPrivacyRights = groupPrivacyRights;
    }

    /**
     * Accessors use is or set plus the field name as written, giving isbIsOutSchoolJoin and
     * setbIsOutSchoolJoin rather than a capitalised form.
     */
    public boolean isbIsOutSchoolJoin() {
        return bIsOutSchoolJoin;
    }

    public void setbIsOutSchoolJoin(boolean bIsOutSchoolJoin) {
        this.bIsOutSchoolJoin = bIsOutSchoolJoin;
    }

    public boolean isbIsTop() {
        return bIsTop;
    }

    public void setbIsTop(boolean bIsTop) {
        this.bIsTop = bIsTop;
    }

    public boolean isbIsMuteNotification() {
        return bIsMuteNotification;
    }

    public void setbIsMuteNotification(boolean bIsMuteNotification) {
        this.bIsMuteNotification = bIsMuteNotification;
    }

    public boolean isbIsShowMemberNick() {
        return bIsShowMemberNick;
    }

    public void setbIsShowMemberNick(boolean bIsShowMemberNick) {
        this.bIsShowMemberNick = bIsShowMemberNick;
    }

    public boolean isbIsSavedContact() {
        return bIsSavedContact;
    }

    public void setbIsSavedContact(boolean bIsSavedContact) {
        this.bIsSavedContact = bIsSavedContact;
    }

    public String getNewAdminUids() {
        return newAdminUids;
    }

    public void setNewAdminUids(String newAdminUids) {
        this.newAdminUids = newAdminUids;
    }

    public String getDeleteAdminUids() {
        return deleteAdminUids;
    }

    public void setDeleteAdminUids(String deleteAdminUids) {
        this.deleteAdminUids = deleteAdminUids;
    }
}
