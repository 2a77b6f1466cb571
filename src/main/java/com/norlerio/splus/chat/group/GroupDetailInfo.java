/*
 * Holds the full detail of one group chat, including its notice text, privacy value, on/off flags
 * and member list. The fields are mutable and are filled through the all-argument constructor or
 * through setters after the empty one. No method validates or derives a value, so each getter
 * returns exactly what was last stored. The type is Serializable, and writing it also writes the
 * member list, so each GroupMember in that list must itself be serializable or the write fails
 * with NotSerializableException.
 */
package com.norlerio.splus.chat.group;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群组详细信息实体
 */
public class GroupDetailInfo implements Serializable {

    private String groupId;                // 群id
    private String groupName;              // 群名称
    /**
     * A separate flag from groupName, and setting a name does not change it, so callers must
     * update both to keep them consistent.
     */
    private boolean bisGroupNameSetted;     // 群名称是否已经设置
    private String portrait;        // 群头像地址
    private String groupCreateTime;            // 群创建时间
    private String tags;                   // 群标签
    /**
     * Defaults to 0 when the empty constructor is used, so a stored 0 looks the same as an id that
     * was never set.
     */
    private int schoolId;                   // 群创建人所在学校
    private String brief;                  // 群简介
    private String groupHistory;           // 群历史记录
    private String noticeTitle;            // 公告标题
    private String noticeContent;          // 公告内容
    private String groupCertify;           // 认证
    private String groupPrivacyRights;     // 群隐私权限
    private boolean bIisTop;
    private boolean bIsMuteNotification; // 是否消息免打扰
    private boolean bIsShowMemberNick; // 用户成员昵称
    private boolean bIsSavedContact;
    private String groupUpTime;            // 群信息更新时间
    /**
     * The list reference is stored and returned as is, not copied. Adding or removing members
     * through a list obtained from getGroupMembers, or one passed to the constructor or setter,
     * changes this object. It may also be null.
     */
    private ArrayList<GroupMember> groupMembers;     // 群成员

    /**
     * Leaves every reference field null, schoolId 0 and every boolean false.
     */
    public GroupDetailInfo() {
    }

    /**
     * Takes nineteen positional parameters, with four booleans in a row from bIisTop to
     * bIsSavedContact and many Strings in a row, so swapped arguments still compile; keep call
     * sites in this exact order.
     */
    public GroupDetailInfo(String groupId, String groupName, boolean bisGroupNameSetted, String portrait,
                           String groupCreateTime, String tags, int schoolId, String brief, String groupHistory,
                           String noticeTitle, String noticeContent, String groupCertify, String groupPrivacyRights,
                           boolean bIisTop, boolean bIsMuteNotification, boolean bIsShowMemberNick,
                           boolean bIsSavedContact, String groupUpTime, ArrayList<GroupMember> groupMembers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.bisGroupNameSetted = bisGroupNameSetted;
        this.portrait = portrait;
        this.groupCreateTime = groupCreateTime;
        this.tags = tags;
        this.schoolId = schoolId;
        this.brief = brief;
        this.groupHistory = groupHistory;
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
        this.groupCertify = groupCertify;
        this.groupPrivacyRights = groupPrivacyRights;
        this.bIisTop = bIisTop;
        this.bIsMuteNotification = bIsMuteNotification;
        this.bIsShowMemberNick = bIsShowMemberNick;
        this.bIsSavedContact = bIsSavedContact;
        this.groupUpTime = groupUpTime;
        this.groupMembers = groupMembers;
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

    /**
     * Boolean accessors are named is plus the field name as written, so this one is
     * isBisGroupNameSetted and the flags below read isbIisTop, isbIsMuteNotification and so on.
     */
    public boolean isBisGroupNameSetted() {
        return bisGroupNameSetted;
    }

    public void setBisGroupNameSetted(boolean bisGroupNameSetted) {
        this.bisGroupNameSetted = bisGroupNameSetted;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGroupCreateTime() {
        return groupCreateTime;
    }

    public void setGroupCreateTime(String groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getGroupHistory() {
        return groupHistory;
    }

    public void setGroupHistory(String groupHistory) {
        this.groupHistory = groupHistory;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getGroupCertify() {
        return groupCertify;
    }

    public void setGroupCertify(String groupCertify) {
        this.groupCertify = groupCertify;
    }

    public String getGroupPrivacyRights() {
        return groupPrivacyRights;
    }

    public void setGroupPrivacyRights(String groupPrivacyRights) {
        this.groupPrivacyRights = groupPrivacyRights;
    }

    public boolean isbIisTop() {
        return bIisTop;
    }

    public void setbIisTop(boolean bIisTop) {
        this.bIisTop = bIisTop;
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

    /**
     * Time values such as this one and groupCreateTime are kept as Strings in whatever format the
     * caller supplies, and the class neither parses nor compares them.
     */
    public String getGroupUpTime() {
        return groupUpTime;
    }

    public void setGroupUpTime(String groupUpTime) {
        this.groupUpTime = groupUpTime;
    }

    public ArrayList<GroupMember> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(ArrayList<GroupMember> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
