/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Group member role levels as the callers test them: 100 owner, 60 administrator, 20 member.
 */
package io.openim.android.sdk.enums;

public final class GroupRole {
    public static final int OWNER = 100;
    public static final int ADMIN = 60;
    public static final int MEMBER = 20;

    private GroupRole() {
    }
}
