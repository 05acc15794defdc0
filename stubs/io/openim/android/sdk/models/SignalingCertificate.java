/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Credentials of a call room (filled by the app from its own server).
 */

package io.openim.android.sdk.models;

public class SignalingCertificate {
    private String liveURL;
    private String token;
    private String roomID;

    public SignalingCertificate() {
    }

    public String getLiveURL() {
        return liveURL;
    }

    public void setLiveURL(String v) {
        this.liveURL = v;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String v) {
        this.token = v;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String v) {
        this.roomID = v;
    }

}
