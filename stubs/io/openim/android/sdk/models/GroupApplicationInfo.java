/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * A request to join a group; handleResult 0 pending, 1 accepted, -1 refused.
 */

package io.openim.android.sdk.models;

public class GroupApplicationInfo {
    private String groupID;
    private String groupName;
    private String groupFaceURL;
    private String ownerUserID;
    private String userID;
    private String nickname;
    private String userFaceURL;
    private int gender;
    private int handleResult;
    private String reqMsg;
    private String handledMsg;
    private long reqTime;
    private long createTime;
    private String handleUserID;
    private long handledTime;
    private int joinSource;
    private String inviterUserID;
    private String ex;

    public GroupApplicationInfo() {
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String v) {
        this.groupID = v;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String v) {
        this.groupName = v;
    }

    public String getGroupFaceURL() {
        return groupFaceURL;
    }

    public void setGroupFaceURL(String v) {
        this.groupFaceURL = v;
    }

    public String getOwnerUserID() {
        return ownerUserID;
    }

    public void setOwnerUserID(String v) {
        this.ownerUserID = v;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String v) {
        this.userID = v;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String v) {
        this.nickname = v;
    }

    public String getUserFaceURL() {
        return userFaceURL;
    }

    public void setUserFaceURL(String v) {
        this.userFaceURL = v;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int v) {
        this.gender = v;
    }

    public int getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(int v) {
        this.handleResult = v;
    }

    public String getReqMsg() {
        return reqMsg;
    }

    public void setReqMsg(String v) {
        this.reqMsg = v;
    }

    public String getHandledMsg() {
        return handledMsg;
    }

    public void setHandledMsg(String v) {
        this.handledMsg = v;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long v) {
        this.reqTime = v;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long v) {
        this.createTime = v;
    }

    public String getHandleUserID() {
        return handleUserID;
    }

    public void setHandleUserID(String v) {
        this.handleUserID = v;
    }

    public long getHandledTime() {
        return handledTime;
    }

    public void setHandledTime(long v) {
        this.handledTime = v;
    }

    public int getJoinSource() {
        return joinSource;
    }

    public void setJoinSource(int v) {
        this.joinSource = v;
    }

    public String getInviterUserID() {
        return inviterUserID;
    }

    public void setInviterUserID(String v) {
        this.inviterUserID = v;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String v) {
        this.ex = v;
    }

}
