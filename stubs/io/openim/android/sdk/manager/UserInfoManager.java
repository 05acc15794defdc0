/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * UserInfoManager: own profile, public profiles of others, online-status subscriptions (only the
 * logged-in user is ever online here), and the user listener.
 */
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.ImCore;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnUserListener;
import io.openim.android.sdk.models.PublicUserInfo;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.UserInfoReq;
import io.openim.android.sdk.models.UsersOnlineStatus;

import java.util.List;

public class UserInfoManager {

    public void setOnUserListener(OnUserListener listener) {
        ImCore.get().setUserListener(listener);
    }

    public void getSelfUserInfo(OnBase<UserInfo> callback) {
        ImCore.get().getSelfUserInfo(callback);
    }

    /** Applies the non-null fields of req to the logged-in user; fires onSelfInfoUpdated. */
    public void setSelfInfo(OnBase<String> callback, UserInfoReq req) {
        ImCore.get().setSelfInfo(callback, req);
    }

    /** Profiles of the known users among userIDs (unknown IDs are left out). */
    public void getUsersInfo(OnBase<List<PublicUserInfo>> callback, List<String> userIDs) {
        ImCore.get().getUsersInfo(callback, userIDs);
    }

    public void subscribeUsersOnlineStatus(OnBase<List<UsersOnlineStatus>> callback, List<String> userIDs) {
        ImCore.get().subscribeUsersOnlineStatus(callback, userIDs);
    }

    public void unsubscribeOnlineUsersStatus(OnBase<String> callback, List<String> userIDs) {
        ImCore.get().unsubscribeOnlineUsersStatus(callback, userIDs);
    }

    public void getSubscribeOnlineUsersStatus(OnBase<List<UsersOnlineStatus>> callback) {
        ImCore.get().getSubscribeOnlineUsersStatus(callback);
    }
}
