/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Group events of the logged-in user: joined groups, members, join requests, group changes.
 */
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;

public interface OnGroupListener {
    default void onJoinedGroupAdded(GroupInfo info) {
    }

    default void onJoinedGroupDeleted(GroupInfo info) {
    }

    default void onGroupInfoChanged(GroupInfo info) {
    }

    default void onGroupMemberAdded(GroupMembersInfo info) {
    }

    default void onGroupMemberDeleted(GroupMembersInfo info) {
    }

    default void onGroupMemberInfoChanged(GroupMembersInfo info) {
    }

    default void onGroupApplicationAdded(GroupApplicationInfo info) {
    }

    default void onGroupApplicationAccepted(GroupApplicationInfo info) {
    }

    default void onGroupApplicationRejected(GroupApplicationInfo info) {
    }
}
