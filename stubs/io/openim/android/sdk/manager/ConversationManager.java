/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * ConversationManager: the logged-in user's conversations (list, one, unread, read, pin, draft,
 * delete) and its conversation listener.
 */
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.ImCore;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.models.ConversationInfo;

import java.util.List;

public class ConversationManager {

    public void setOnConversationListener(OnConversationListener listener) {
        ImCore.get().setConversationListener(listener);
    }

    /** Pinned first, then newest message first. */
    public void getAllConversationList(OnBase<List<ConversationInfo>> callback) {
        ImCore.get().getAllConversationList(callback);
    }

    public void getConversationListSplit(OnBase<List<ConversationInfo>> callback, long offset, long count) {
        ImCore.get().getConversationListSplit(callback, offset, count);
    }

    /** The conversation with a user (sessionType 1) or group (3), made if missing. */
    public void getOneConversation(OnBase<ConversationInfo> callback, String sourceID, int sessionType) {
        ImCore.get().getOneConversation(callback, sourceID, sessionType);
    }

    public String getConversationIDBySessionType(String sourceID, int sessionType) {
        return ImCore.get().getConversationIDBySessionType(sourceID, sessionType);
    }

    public void getTotalUnreadMsgCount(OnBase<Integer> callback) {
        ImCore.get().getTotalUnreadMsgCount(callback);
    }

    public void markConversationMessageAsRead(String conversationID, OnBase<String> callback) {
        ImCore.get().markConversationMessageAsRead(conversationID, callback);
    }

    public void pinConversation(String conversationID, boolean isPinned, OnBase<String> callback) {
        ImCore.get().pinConversation(conversationID, isPinned, callback);
    }

    public void setConversationDraft(String conversationID, String draft, OnBase<String> callback) {
        ImCore.get().setConversationDraft(conversationID, draft, callback);
    }

    public void deleteConversationAndDeleteAllMsg(String conversationID, OnBase<String> callback) {
        ImCore.get().deleteConversationAndDeleteAllMsg(conversationID, callback);
    }

    public void clearConversationAndDeleteAllMsg(String conversationID, OnBase<String> callback) {
        ImCore.get().clearConversationAndDeleteAllMsg(conversationID, callback);
    }
}
