/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Message send status: 1 sending, 2 sent, 3 failed.
 */
package io.openim.android.sdk.enums;

public final class MessageStatus {
    public static final int SENDING = 1;
    public static final int SUCCEEDED = 2;
    public static final int FAILED = 3;

    private MessageStatus() {
    }
}
