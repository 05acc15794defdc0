/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Conversation / session types: 1 one-to-one, 3 group.
 */
package io.openim.android.sdk.enums;

public final class ConversationType {
    public static final int SINGLE_CHAT = 1;
    public static final int GROUP_CHAT = 3;

    private ConversationType() {
    }
}
