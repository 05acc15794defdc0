/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Voice content of a message.
 */

package io.openim.android.sdk.models;

public class SoundElem {
    private String uuid;
    private String soundPath;
    private String sourceUrl;
    private long dataSize;
    private long duration;

    public SoundElem() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String v) {
        this.uuid = v;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String v) {
        this.soundPath = v;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String v) {
        this.sourceUrl = v;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long v) {
        this.dataSize = v;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long v) {
        this.duration = v;
    }

}
