/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * FriendshipManager: friend list (as UserInfo, remark set), friend requests, remarks, deletion,
 * blacklist, and the friendship listener.
 */
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.ImCore;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.UserInfo;

import java.util.List;

public class FriendshipManager {

    public void setOnFriendshipListener(OnFriendshipListener listener) {
        ImCore.get().setFriendshipListener(listener);
    }

    public void getFriendList(OnBase<List<UserInfo>> callback, boolean filterBlack) {
        ImCore.get().getFriendList(callback, filterBlack);
    }

    public void getFriendListPage(OnBase<List<UserInfo>> callback, int offset, int count, boolean filterBlack) {
        ImCore.get().getFriendListPage(callback, offset, count, filterBlack);
    }

    /** Sends a friend request to toUserID. */
    public void addFriend(OnBase<String> callback, String toUserID, String reqMsg) {
        ImCore.get().addFriend(callback, toUserID, reqMsg);
    }

    public void getFriendApplicationListAsRecipient(OnBase<List<FriendApplicationInfo>> callback) {
        ImCore.get().getFriendApplicationListAsRecipient(callback);
    }

    public void getFriendApplicationListAsApplicant(OnBase<List<FriendApplicationInfo>> callback) {
        ImCore.get().getFriendApplicationListAsApplicant(callback);
    }

    /** Accepts the pending request of fromUserID: both become friends. */
    public void acceptFriendApplication(OnBase<String> callback, String fromUserID, String handleMsg) {
        ImCore.get().acceptFriendApplication(callback, fromUserID, handleMsg);
    }

    public void refuseFriendApplication(OnBase<String> callback, String fromUserID, String handleMsg) {
        ImCore.get().refuseFriendApplication(callback, fromUserID, handleMsg);
    }

    /** Removes friendUserID from the logged-in user's friends (one way). */
    public void deleteFriend(OnBase<String> callback, String friendUserID) {
        ImCore.get().deleteFriend(callback, friendUserID);
    }

    public void setFriendRemark(OnBase<String> callback, String friendUserID, String remark) {
        ImCore.get().setFriendRemark(callback, friendUserID, remark);
    }

    public void addBlacklist(OnBase<String> callback, String userID) {
        ImCore.get().addBlacklist(callback, userID);
    }

    public void removeBlacklist(OnBase<String> callback, String userID) {
        ImCore.get().removeBlacklist(callback, userID);
    }

    public void getBlacklist(OnBase<List<BlacklistInfo>> callback) {
        ImCore.get().getBlacklist(callback);
    }
}
