/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Message events of the logged-in user: a message from someone else arrived, an online-only
 * payload arrived (JSON text), a message was deleted.
 */
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.Message;

public interface OnAdvanceMsgListener {
    default void onRecvNewMessage(Message msg) {
    }

    default void onRecvOnlineOnlyMessage(String onlyMessage) {
    }

    default void onMsgDeleted(Message msg) {
    }
}
