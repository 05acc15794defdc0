/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Offline push text attached to a sent message (kept, never pushed).
 */

package io.openim.android.sdk.models;

public class OfflinePushInfo {
    private String title;
    private String desc;
    private String ex;

    public OfflinePushInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String v) {
        this.title = v;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String v) {
        this.desc = v;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String v) {
        this.ex = v;
    }

}
