/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Video content of a message (video file and its snapshot picture).
 */

package io.openim.android.sdk.models;

public class VideoElem {
    private String videoPath;
    private String videoUUID;
    private String videoUrl;
    private String videoType;
    private long videoSize;
    private long duration;
    private String snapshotPath;
    private String snapshotUUID;
    private long snapshotSize;
    private String snapshotUrl;
    private int snapshotWidth;
    private int snapshotHeight;

    public VideoElem() {
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String v) {
        this.videoPath = v;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public void setVideoUUID(String v) {
        this.videoUUID = v;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String v) {
        this.videoUrl = v;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String v) {
        this.videoType = v;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long v) {
        this.videoSize = v;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long v) {
        this.duration = v;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String v) {
        this.snapshotPath = v;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public void setSnapshotUUID(String v) {
        this.snapshotUUID = v;
    }

    public long getSnapshotSize() {
        return snapshotSize;
    }

    public void setSnapshotSize(long v) {
        this.snapshotSize = v;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String v) {
        this.snapshotUrl = v;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public void setSnapshotWidth(int v) {
        this.snapshotWidth = v;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void setSnapshotHeight(int v) {
        this.snapshotHeight = v;
    }

}
