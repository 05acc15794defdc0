/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * OpenIMClient is the entry point: initSDK, login/logout, login status and user, and the managers
 * (public fields, as the callers read them). All state lives in internal.ImCore.
 */
package io.openim.android.sdk;

import android.content.Context;

import io.openim.android.sdk.internal.ImCore;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.manager.ConversationManager;
import io.openim.android.sdk.manager.FriendshipManager;
import io.openim.android.sdk.manager.GroupManager;
import io.openim.android.sdk.manager.MessageManager;
import io.openim.android.sdk.manager.UserInfoManager;
import io.openim.android.sdk.models.InitConfig;

public final class OpenIMClient {
    private static final OpenIMClient INSTANCE = new OpenIMClient();

    public final MessageManager messageManager = new MessageManager();
    public final ConversationManager conversationManager = new ConversationManager();
    public final FriendshipManager friendshipManager = new FriendshipManager();
    public final GroupManager groupManager = new GroupManager();
    public final UserInfoManager userInfoManager = new UserInfoManager();

    private OpenIMClient() {
    }

    public static OpenIMClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the config and the connection listener; always returns true. */
    public boolean initSDK(Context context, InitConfig config, OnConnListener listener) {
        return ImCore.get().initSDK(config, listener);
    }

    /**
     * Logs userID in (needs initSDK; userID and token non-empty; an unknown user is registered).
     * Fires onConnecting, onConnectSuccess, then callback.onSuccess(""), then the conversation
     * listener's onSyncServerStart/Progress/Finish and onTotalUnreadMessageCountChanged.
     */
    public void login(OnBase<String> callback, String userID, String token) {
        ImCore.get().login(callback, userID, token);
    }

    /** Ends the session (status 1); fires no listener. */
    public void logout(OnBase<String> callback) {
        ImCore.get().logout(callback);
    }

    /** 1 logged out, 2 logging in, 3 logged in. */
    public int getLoginStatus() {
        return ImCore.get().getLoginStatus();
    }

    /** The logged-in user's ID, or null. */
    public String getLoginUserID() {
        return ImCore.get().getLoginUserID();
    }
}
