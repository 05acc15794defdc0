/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Signaling envelope: the invitation plus the acting user (a plain model here).
 */

package io.openim.android.sdk.models;

public class SignalingInfo {
    private String userID;
    private SignalingInvitationInfo invitation;
    private OfflinePushInfo offlinePushInfo;

    public SignalingInfo() {
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String v) {
        this.userID = v;
    }

    public SignalingInvitationInfo getInvitation() {
        return invitation;
    }

    public void setInvitation(SignalingInvitationInfo v) {
        this.invitation = v;
    }

    public OfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public void setOfflinePushInfo(OfflinePushInfo v) {
        this.offlinePushInfo = v;
    }

}
