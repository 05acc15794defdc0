/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Quote content of a message: text plus the quoted message.
 */

package io.openim.android.sdk.models;

public class QuoteElem {
    private String text;
    private Message quoteMessage;

    public QuoteElem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String v) {
        this.text = v;
    }

    public Message getQuoteMessage() {
        return quoteMessage;
    }

    public void setQuoteMessage(Message v) {
        this.quoteMessage = v;
    }

}
