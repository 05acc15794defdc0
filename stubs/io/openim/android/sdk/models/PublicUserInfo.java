/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Public profile of a user (getUsersInfo).
 */

package io.openim.android.sdk.models;

public class PublicUserInfo {
    private String userID;
    private String nickname;
    private String faceURL;
    private String ex;
    private int gender;

    public PublicUserInfo() {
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

    public int getGender() {
        return gender;
    }

    public void setGender(int v) {
        this.gender = v;
    }

}
