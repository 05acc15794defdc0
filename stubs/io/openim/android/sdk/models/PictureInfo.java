/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * One picture of an image message (source, big or snapshot).
 */

package io.openim.android.sdk.models;

public class PictureInfo {
    private String uuid;
    private String type;
    private long size;
    private int width;
    private int height;
    private String url;

    public PictureInfo() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String v) {
        this.uuid = v;
    }

    public String getType() {
        return type;
    }

    public void setType(String v) {
        this.type = v;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long v) {
        this.size = v;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int v) {
        this.width = v;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int v) {
        this.height = v;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String v) {
        this.url = v;
    }

}
