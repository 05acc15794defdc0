/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * A user as seen by the logged-in user (remark is set for friends).
 */

package io.openim.android.sdk.models;

public class UserInfo {
    private String userID;
    private String nickname;
    private String faceURL;
    private String ex;
    private String remark;
    private int gender;
    private long birth;
    private String phoneNumber;
    private String email;
    private long createTime;
    private int globalRecvMsgOpt;

    public UserInfo() {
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

    public String getEx() {
        return ex;
    }

    public void setEx(String v) {
        this.ex = v;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String v) {
        this.remark = v;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int v) {
        this.gender = v;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long v) {
        this.birth = v;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String v) {
        this.phoneNumber = v;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String v) {
        this.email = v;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long v) {
        this.createTime = v;
    }

    public int getGlobalRecvMsgOpt() {
        return globalRecvMsgOpt;
    }

    public void setGlobalRecvMsgOpt(int v) {
        this.globalRecvMsgOpt = v;
    }

}
