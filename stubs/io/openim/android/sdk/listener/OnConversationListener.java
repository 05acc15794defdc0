/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Conversation events of the logged-in user: sync start/progress/finish after login, new and
 * changed conversations, total unread count.
 */
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.ConversationInfo;

import java.util.List;

public interface OnConversationListener {
    default void onSyncServerStart(boolean reinstalled) {
    }

    default void onSyncServerProgress(long progress) {
    }

    default void onSyncServerFinish(boolean reinstalled) {
    }

    default void onSyncServerFailed(boolean reinstalled) {
    }

    default void onNewConversation(List<ConversationInfo> list) {
    }

    default void onConversationChanged(List<ConversationInfo> list) {
    }

    default void onTotalUnreadMessageCountChanged(int totalUnreadCount) {
    }
}
