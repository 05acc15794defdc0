/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * One blocked user of the logged-in user.
 */

package io.openim.android.sdk.models;

public class BlacklistInfo {
    private String ownerUserID;
    private String blockUserID;
    private String nickname;
    private String faceURL;
    private int gender;
    private long createTime;
    private String ex;

    public BlacklistInfo() {
    }

    public String getOwnerUserID() {
        return ownerUserID;
    }

    public void setOwnerUserID(String v) {
        this.ownerUserID = v;
    }

    public String getBlockUserID() {
        return blockUserID;
    }

    public void setBlockUserID(String v) {
        this.blockUserID = v;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int v) {
        this.gender = v;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long v) {
        this.createTime = v;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String v) {
        this.ex = v;
    }

}
