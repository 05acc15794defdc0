/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * One member of a group; roleLevel 100 owner, 60 admin, 20 member.
 */

package io.openim.android.sdk.models;

public class GroupMembersInfo {
    private String groupID;
    private String userID;
    private String nickname;
    private String faceURL;
    private int roleLevel;
    private long joinTime;
    private int joinSource;
    private String inviterUserID;
    private String operatorUserID;
    private long muteEndTime;
    private String ex;

    public GroupMembersInfo() {
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String v) {
        this.groupID = v;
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

    public String getFaceURL() {
        return faceURL;
    }

    public void setFaceURL(String v) {
        this.faceURL = v;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int v) {
        this.roleLevel = v;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long v) {
        this.joinTime = v;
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

    public String getOperatorUserID() {
        return operatorUserID;
    }

    public void setOperatorUserID(String v) {
        this.operatorUserID = v;
    }

    public long getMuteEndTime() {
        return muteEndTime;
    }

    public void setMuteEndTime(long v) {
        this.muteEndTime = v;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String v) {
        this.ex = v;
    }

}
