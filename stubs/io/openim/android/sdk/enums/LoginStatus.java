/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * OpenIMClient.getLoginStatus values: 1 logged out, 2 logging in, 3 logged in.
 */
package io.openim.android.sdk.enums;

public final class LoginStatus {
    public static final int LOGOUT = 1;
    public static final int LOGGING = 2;
    public static final int LOGGED = 3;

    private LoginStatus() {
    }
}
