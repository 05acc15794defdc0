/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * @-mention text content of a message.
 */

package io.openim.android.sdk.models;

import java.util.List;

public class AtTextElem {
    private String text;
    private List<String> atUserList;
    private Message quoteMessage;
    private boolean isAtSelf;

    public AtTextElem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String v) {
        this.text = v;
    }

    public List<String> getAtUserList() {
        return atUserList;
    }

    public void setAtUserList(List<String> v) {
        this.atUserList = v;
    }

    public Message getQuoteMessage() {
        return quoteMessage;
    }

    public void setQuoteMessage(Message v) {
        this.quoteMessage = v;
    }

    public boolean isAtSelf() {
        return isAtSelf;
    }

    public void setAtSelf(boolean v) {
        this.isAtSelf = v;
    }

}
