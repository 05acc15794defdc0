/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * File content of a message.
 */

package io.openim.android.sdk.models;

public class FileElem {
    private String filePath;
    private String uuid;
    private String sourceUrl;
    private String fileName;
    private long fileSize;

    public FileElem() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String v) {
        this.filePath = v;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String v) {
        this.uuid = v;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String v) {
        this.sourceUrl = v;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String v) {
        this.fileName = v;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long v) {
        this.fileSize = v;
    }

}
