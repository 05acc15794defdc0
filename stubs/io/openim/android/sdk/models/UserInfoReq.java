/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Request of UserInfoManager.setSelfInfo: the profile fields to change (null = unchanged).
 */
package io.openim.android.sdk.models;

public class UserInfoReq {
    private String nickname;
    private String faceURL;
    private String ex;
    private Integer gender;
    private Long birth;
    private String phoneNumber;
    private String email;
    private Integer globalRecvMsgOpt;

    public UserInfoReq() {
    }

    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
    public Integer getGender() { return gender; }
    public void setGender(Integer v) { gender = v; }
    public Long getBirth() { return birth; }
    public void setBirth(Long v) { birth = v; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public String getEmail() { return email; }
    public void setEmail(String v) { email = v; }
    public Integer getGlobalRecvMsgOpt() { return globalRecvMsgOpt; }
    public void setGlobalRecvMsgOpt(Integer v) { globalRecvMsgOpt = v; }
}
