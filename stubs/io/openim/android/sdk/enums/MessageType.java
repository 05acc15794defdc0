/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Message content types as the callers test them (101 text … 114 quote) plus the group
 * notifications that the in-process IM writes itself.
 */
package io.openim.android.sdk.enums;

public final class MessageType {
    public static final int TEXT = 101;
    public static final int PICTURE = 102;
    public static final int VOICE = 103;
    public static final int VIDEO = 104;
    public static final int FILE = 105;
    public static final int AT_TEXT = 106;
    public static final int CUSTOM = 110;
    public static final int QUOTE = 114;
    /** Group notifications written by the in-process IM (detail = group JSON). */
    public static final int GROUP_CREATED_NOTIFICATION = 1501;
    public static final int MEMBER_ENTER_NOTIFICATION = 1504;

    private MessageType() {
    }
}
