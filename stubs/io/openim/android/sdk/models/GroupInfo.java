/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * A group. When passed to setGroupInfo only the fields that were set are applied: the editable
 * numbers (needVerification, lookMemberInfo, applyMemberFriend) are kept boxed so "unset" is null;
 * needVerification 0 = invited users join directly, others apply; 1 = everyone applies; 2 = anyone joins.
 */
package io.openim.android.sdk.models;

public class GroupInfo {
    private String groupID;
    private String groupName;
    private String notification;
    private String introduction;
    private String faceURL;
    private String ownerUserID;
    private long createTime;
    private int memberCount;
    private int status;
    private String creatorUserID;
    private int groupType;
    private String ex;
    private Integer needVerification;
    private Integer lookMemberInfo;
    private Integer applyMemberFriend;
    private long notificationUpdateTime;
    private String notificationUserID;

    public GroupInfo() {
    }

    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String v) { groupName = v; }
    public String getNotification() { return notification; }
    public void setNotification(String v) { notification = v; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String v) { introduction = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public String getOwnerUserID() { return ownerUserID; }
    public void setOwnerUserID(String v) { ownerUserID = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { createTime = v; }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int v) { memberCount = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public String getCreatorUserID() { return creatorUserID; }
    public void setCreatorUserID(String v) { creatorUserID = v; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int v) { groupType = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
    public int getNeedVerification() { return needVerification == null ? 0 : needVerification; }
    public void setNeedVerification(int v) { needVerification = v; }
    public int getLookMemberInfo() { return lookMemberInfo == null ? 0 : lookMemberInfo; }
    public void setLookMemberInfo(int v) { lookMemberInfo = v; }
    public int getApplyMemberFriend() { return applyMemberFriend == null ? 0 : applyMemberFriend; }
    public void setApplyMemberFriend(int v) { applyMemberFriend = v; }
    public long getNotificationUpdateTime() { return notificationUpdateTime; }
    public void setNotificationUpdateTime(long v) { notificationUpdateTime = v; }
    public String getNotificationUserID() { return notificationUserID; }
    public void setNotificationUserID(String v) { notificationUserID = v; }
}
