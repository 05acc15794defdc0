/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * GroupManager: groups and members (create, join, invite, kick, quit, info, roles), join requests,
 * and the group listener.
 */
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.ImCore;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnGroupListener;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;

import java.util.List;

public class GroupManager {

    public void setOnGroupListener(OnGroupListener listener) {
        ImCore.get().setGroupListener(listener);
    }

    /** Creates a group owned by the logged-in user with the given members. */
    public void createGroup(OnBase<GroupInfo> callback, GroupInfo groupInfo, List<String> memberUserIDs) {
        ImCore.get().createGroup(callback, groupInfo, memberUserIDs);
    }

    /**
     * Joins directly when the group's needVerification is 2, or 0 with joinSource 2 (invitation);
     * otherwise files a join request. Already a member: success.
     */
    public void joinGroup(OnBase<String> callback, String groupID, String reqMsg, int joinSource) {
        ImCore.get().joinGroup(callback, groupID, reqMsg, joinSource);
    }

    public void isJoinGroup(String groupID, OnBase<Boolean> callback) {
        ImCore.get().isJoinGroup(groupID, callback);
    }

    public void quitGroup(OnBase<String> callback, String groupID) {
        ImCore.get().quitGroup(callback, groupID);
    }

    public void inviteUserToGroup(OnBase<String> callback, String groupID, String reason, List<String> userIDs) {
        ImCore.get().inviteUserToGroup(callback, groupID, reason, userIDs);
    }

    public void kickGroupMember(OnBase<String> callback, String groupID, String reason, List<String> userIDs) {
        ImCore.get().kickGroupMember(callback, groupID, reason, userIDs);
    }

    /** Applies the set fields of groupInfo (owner or administrator only). */
    public void setGroupInfo(GroupInfo groupInfo, OnBase<String> callback) {
        ImCore.get().setGroupInfo(groupInfo, callback);
    }

    public void getJoinedGroupList(OnBase<List<GroupInfo>> callback) {
        ImCore.get().getJoinedGroupList(callback);
    }

    public void getJoinedGroupListPage(OnBase<List<GroupInfo>> callback, int offset, int count) {
        ImCore.get().getJoinedGroupListPage(callback, offset, count);
    }

    public void getGroupsInfo(OnBase<List<GroupInfo>> callback, List<String> groupIDs) {
        ImCore.get().getGroupsInfo(callback, groupIDs);
    }

    /** Sets role (owner only), nickname, face or ex of a member. */
    public void setGroupMemberInfo(SetGroupMemberInfo info, OnBase<String> callback) {
        ImCore.get().setGroupMemberInfo(info, callback);
    }

    /** The owner first, then the administrators. */
    public void getGroupMemberOwnerAndAdmin(OnBase<List<GroupMembersInfo>> callback, String groupID) {
        ImCore.get().getGroupMemberOwnerAndAdmin(callback, groupID);
    }

    /** filter 0 = everyone, otherwise a role level (100, 60, 20). */
    public void getGroupMemberList(OnBase<List<GroupMembersInfo>> callback, String groupID, int filter, int offset,
                                   int count) {
        ImCore.get().getGroupMemberList(callback, groupID, filter, offset, count);
    }

    public void getGroupMembersInfo(OnBase<List<GroupMembersInfo>> callback, String groupID, List<String> userIDs) {
        ImCore.get().getGroupMembersInfo(callback, groupID, userIDs);
    }

    public void getGroupApplicationListAsRecipient(OnBase<List<GroupApplicationInfo>> callback) {
        ImCore.get().getGroupApplicationListAsRecipient(callback);
    }

    public void getGroupApplicationListAsApplicant(OnBase<List<GroupApplicationInfo>> callback) {
        ImCore.get().getGroupApplicationListAsApplicant(callback);
    }

    public void acceptGroupApplication(OnBase<String> callback, String groupID, String fromUserID, String handleMsg) {
        ImCore.get().acceptGroupApplication(callback, groupID, fromUserID, handleMsg);
    }

    public void refuseGroupApplication(OnBase<String> callback, String groupID, String fromUserID, String handleMsg) {
        ImCore.get().refuseGroupApplication(callback, groupID, fromUserID, handleMsg);
    }

    /** Mutes a member for mutedSeconds (owner or administrator; 0 lifts the mute). */
    public void changeGroupMemberMute(OnBase<String> callback, String groupID, String userID, long mutedSeconds) {
        ImCore.get().changeGroupMemberMute(callback, groupID, userID, mutedSeconds);
    }

    public void transferGroupOwner(OnBase<String> callback, String groupID, String userID) {
        ImCore.get().transferGroupOwner(callback, groupID, userID);
    }

    public void dismissGroup(OnBase<String> callback, String groupID) {
        ImCore.get().dismissGroup(callback, groupID);
    }
}
