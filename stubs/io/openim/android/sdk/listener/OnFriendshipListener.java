/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Friendship events of the logged-in user: requests, friends added/deleted/changed, blacklist.
 */
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;

public interface OnFriendshipListener {
    default void onFriendApplicationAdded(FriendApplicationInfo info) {
    }

    default void onFriendApplicationAccepted(FriendApplicationInfo info) {
    }

    default void onFriendApplicationRejected(FriendApplicationInfo info) {
    }

    default void onFriendAdded(FriendInfo info) {
    }

    default void onFriendDeleted(FriendInfo info) {
    }

    default void onFriendInfoChanged(FriendInfo info) {
    }

    default void onBlacklistAdded(BlacklistInfo info) {
    }

    default void onBlacklistDeleted(BlacklistInfo info) {
    }
}
