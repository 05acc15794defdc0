/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * A friend request; handleResult 0 pending, 1 accepted, -1 refused.
 */

package io.openim.android.sdk.models;

public class FriendApplicationInfo {
    private String fromUserID;
    private String fromNickname;
    private String fromFaceURL;
    private String toUserID;
    private String toNickname;
    private String toFaceURL;
    private int handleResult;
    private String reqMsg;
    private String handleMsg;
    private long createTime;
    private long handleTime;
    private String ex;

    public FriendApplicationInfo() {
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(String v) {
        this.fromUserID = v;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String v) {
        this.fromNickname = v;
    }

    public String getFromFaceURL() {
        return fromFaceURL;
    }

    public void setFromFaceURL(String v) {
        this.fromFaceURL = v;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String v) {
        this.toUserID = v;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String v) {
        this.toNickname = v;
    }

    public String getToFaceURL() {
        return toFaceURL;
    }

    public void setToFaceURL(String v) {
        this.toFaceURL = v;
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

    public String getHandleMsg() {
        return handleMsg;
    }

    public void setHandleMsg(String v) {
        this.handleMsg = v;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long v) {
        this.createTime = v;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long v) {
        this.handleTime = v;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String v) {
        this.ex = v;
    }

}
