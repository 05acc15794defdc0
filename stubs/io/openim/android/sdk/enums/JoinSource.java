/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * How a user comes into a group: Invitation joins directly when the group's needVerification is 0.
 */
package io.openim.android.sdk.enums;

public enum JoinSource {
    Invitation(2),
    Search(3),
    QrCode(4);

    private final int value;

    JoinSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
