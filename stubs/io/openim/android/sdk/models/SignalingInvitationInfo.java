/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Call invitation data carried in signaling messages (a plain model here).
 */

package io.openim.android.sdk.models;

import java.util.List;

public class SignalingInvitationInfo {
    private String inviterUserID;
    private List<String> inviteeUserIDList;
    private String groupID;
    private String roomID;
    private int timeout;
    private String mediaType;
    private int sessionType;
    private int platformID;
    private String customData;
    private long initiateTime;

    public SignalingInvitationInfo() {
    }

    public String getInviterUserID() {
        return inviterUserID;
    }

    public void setInviterUserID(String v) {
        this.inviterUserID = v;
    }

    public List<String> getInviteeUserIDList() {
        return inviteeUserIDList;
    }

    public void setInviteeUserIDList(List<String> v) {
        this.inviteeUserIDList = v;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String v) {
        this.groupID = v;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String v) {
        this.roomID = v;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int v) {
        this.timeout = v;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String v) {
        this.mediaType = v;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int v) {
        this.sessionType = v;
    }

    public int getPlatformID() {
        return platformID;
    }

    public void setPlatformID(int v) {
        this.platformID = v;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String v) {
        this.customData = v;
    }

    public long getInitiateTime() {
        return initiateTime;
    }

    public void setInitiateTime(long v) {
        this.initiateTime = v;
    }

}
