/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Custom content of a message: free data plus description and extension.
 */

package io.openim.android.sdk.models;

public class CustomElem {
    private String data;
    private String description;
    private String extension;

    public CustomElem() {
    }

    public String getData() {
        return data;
    }

    public void setData(String v) {
        this.data = v;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String v) {
        this.description = v;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String v) {
        this.extension = v;
    }

}
