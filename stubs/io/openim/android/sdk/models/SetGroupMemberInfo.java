/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Request of GroupManager.setGroupMemberInfo: which member of which group, and the fields to change
 * (null = unchanged).
 */
package io.openim.android.sdk.models;

public class SetGroupMemberInfo {
    private String groupID;
    private String userID;
    private Integer roleLevel;
    private String nickname;
    private String faceURL;
    private String ex;

    public SetGroupMemberInfo() {
    }

    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public Integer getRoleLevel() { return roleLevel; }
    public void setRoleLevel(Integer v) { roleLevel = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
}
