/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Notification content (group events) of a message; detail holds JSON.
 */

package io.openim.android.sdk.models;

public class NotificationElem {
    private String detail;

    public NotificationElem() {
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String v) {
        this.detail = v;
    }

}
