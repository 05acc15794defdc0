/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Text content of a message.
 */

package io.openim.android.sdk.models;

public class TextElem {
    private String content;

    public TextElem() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String v) {
        this.content = v;
    }

}
