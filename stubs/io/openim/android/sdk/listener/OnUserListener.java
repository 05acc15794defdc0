/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * User events of the logged-in user: own profile changed, a subscribed user's online status changed.
 */
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.UsersOnlineStatus;

public interface OnUserListener {
    default void onSelfInfoUpdated(UserInfo info) {
    }

    default void onUserStatusChanged(UsersOnlineStatus status) {
    }
}
