/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * ImCore is that IM: the "server" state (users, friendships, friend requests, blacklists, groups,
 * members, join requests, per-user conversations and message stores, the online-only messages pushed to
 * users without a session here) and the one client session
 * (init, login status, logged-in user, registered listeners, online-status subscriptions).
 * Every call runs under one lock, answers its callback synchronously on the calling thread, then
 * fires the listener events it caused (only those of the logged-in user) on the same thread.
 * Models handed out are copies, so callers may change them freely.
 */
package io.openim.android.sdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.openim.android.sdk.enums.ConversationType;
import io.openim.android.sdk.enums.GroupRole;
import io.openim.android.sdk.enums.JoinSource;
import io.openim.android.sdk.enums.LoginStatus;
import io.openim.android.sdk.enums.MessageStatus;
import io.openim.android.sdk.enums.MessageType;
import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.listener.OnGroupListener;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.listener.OnUserListener;
import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.InitConfig;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.NotificationElem;
import io.openim.android.sdk.models.OfflinePushInfo;
import io.openim.android.sdk.models.PublicUserInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.UserInfoReq;
import io.openim.android.sdk.models.UsersOnlineStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImCore {

    /** Error codes handed to OnBase.onError (all non-zero). */
    public static final int ERR_ARGS = 10001;
    public static final int ERR_OTHER_USER_LOGGED = 10002;
    public static final int ERR_NOT_INIT = 10004;
    public static final int ERR_DUPLICATE = 10005;
    public static final int ERR_NOT_LOGIN = 10009;
    public static final int ERR_NOT_FOUND = 1004;
    public static final int ERR_NO_PERMISSION = 1002;
    public static final int ERR_BLOCKED = 1303;

    /** Thrown inside an operation; becomes onError(code, message). */
    public static final class ImError extends RuntimeException {
        public final int code;

        public ImError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One operation run under the lock; events collects the listener calls to fire afterwards. */
    public interface Op<T> {
        T run(List<Runnable> events);
    }

    private static final ImCore INSTANCE = new ImCore();

    public static ImCore get() {
        return INSTANCE;
    }

    private final Object lock = new Object();
    private final Gson gson = new Gson();

    // ---- client session -------------------------------------------------------------------
    private boolean initialized;
    private InitConfig config;
    private int loginStatus = LoginStatus.LOGOUT;
    private String self;
    private String token;
    private OnConnListener connListener;
    private OnConversationListener conversationListener;
    private OnFriendshipListener friendshipListener;
    private OnAdvanceMsgListener msgListener;
    private OnGroupListener groupListener;
    private OnUserListener userListener;
    private final Set<String> subscribed = new LinkedHashSet<>();

    // ---- server state ---------------------------------------------------------------------
    private final Map<String, UserInfo> users = new LinkedHashMap<>();
    /** owner -> friend userID -> friendship record (remark, createTime…; profile filled on read). */
    private final Map<String, LinkedHashMap<String, FriendInfo>> friends = new HashMap<>();
    private final List<FriendApplicationInfo> friendApps = new ArrayList<>();
    private final Map<String, LinkedHashMap<String, BlacklistInfo>> blacklists = new HashMap<>();
    private final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, GroupMembersInfo>> members = new HashMap<>();
    private final List<GroupApplicationInfo> groupApps = new ArrayList<>();
    /** owner -> conversationID -> conversation. */
    private final Map<String, LinkedHashMap<String, ConversationInfo>> conversations = new HashMap<>();
    /** recipient -> the online-only messages pushed to them, oldest first. */
    private final Map<String, List<Message>> onlineOnlyPushes = new HashMap<>();
    /** owner -> conversationID -> messages, oldest first. */
    private final Map<String, Map<String, List<Message>>> messages = new HashMap<>();
    private final Map<String, Long> conversationSeq = new HashMap<>();
    private long lastTime;
    private long idCounter;

    private ImCore() {
    }

    // =========================================================================================
    // plumbing
    // =========================================================================================

    /** Runs op under the lock (login required when needLogin), answers cb, then fires the events. */
    public <T> void call(OnBase<T> cb, boolean needLogin, Op<T> op) {
        List<Runnable> events = new ArrayList<>();
        T result;
        try {
            synchronized (lock) {
                if (needLogin) {
                    requireLogin();
                }
                result = op.run(events);
            }
        } catch (ImError e) {
            if (cb != null) {
                cb.onError(e.code, e.getMessage());
            }
            return;
        }
        if (cb != null) {
            cb.onSuccess(result);
        }
        for (Runnable r : events) {
            r.run();
        }
    }

    private String requireLogin() {
        if (!initialized) {
            throw new ImError(ERR_NOT_INIT, "sdk not initialized");
        }
        if (loginStatus != LoginStatus.LOGGED || self == null) {
            throw new ImError(ERR_NOT_LOGIN, "not logged in");
        }
        return self;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static ImError args(String what) {
        return new ImError(ERR_ARGS, "invalid argument: " + what);
    }

    private static ImError notFound(String what) {
        return new ImError(ERR_NOT_FOUND, "record not found: " + what);
    }

    private long now() {
        long t = System.currentTimeMillis();
        if (t <= lastTime) {
            t = lastTime + 1;
        }
        lastTime = t;
        return t;
    }

    private String newId(String prefix) {
        idCounter++;
        return prefix + Long.toHexString(System.currentTimeMillis()) + String.format("%06d", idCounter);
    }

    @SuppressWarnings("unchecked")
    public <T> T copy(T o) {
        if (o == null) {
            return null;
        }
        return (T) gson.fromJson(gson.toJson(o), o.getClass());
    }

    private <T> List<T> copyAll(List<T> list) {
        List<T> out = new ArrayList<>(list.size());
        for (T t : list) {
            out.add(copy(t));
        }
        return out;
    }

    private UserInfo user(String userID) {
        UserInfo u = empty(userID) ? null : users.get(userID);
        if (u == null) {
            throw notFound("user " + userID);
        }
        return u;
    }

    private GroupInfo group(String groupID) {
        GroupInfo g = empty(groupID) ? null : groups.get(groupID);
        if (g == null) {
            throw notFound("group " + groupID);
        }
        return g;
    }

    private LinkedHashMap<String, GroupMembersInfo> membersOf(String groupID) {
        return members.computeIfAbsent(groupID, k -> new LinkedHashMap<>());
    }

    private GroupMembersInfo member(String groupID, String userID) {
        return membersOf(groupID).get(userID);
    }

    private boolean blocked(String owner, String other) {
        LinkedHashMap<String, BlacklistInfo> b = blacklists.get(owner);
        return b != null && b.containsKey(other);
    }

    private boolean isSelf(String userID) {
        return userID != null && userID.equals(self) && loginStatus == LoginStatus.LOGGED;
    }

    // =========================================================================================
    // session: init / login / logout
    // =========================================================================================

    public boolean initSDK(InitConfig config, OnConnListener listener) {
        synchronized (lock) {
            this.initialized = true;
            this.config = config;
            this.connListener = listener;
        }
        return true;
    }

    public InitConfig getConfig() {
        synchronized (lock) {
            return config;
        }
    }

    public int getLoginStatus() {
        synchronized (lock) {
            return loginStatus;
        }
    }

    public String getLoginUserID() {
        synchronized (lock) {
            return loginStatus == LoginStatus.LOGGED ? self : null;
        }
    }

    /**
     * No server is contacted. Any non-empty token is accepted, and an unknown userID is registered
     * on the spot with its ID as nickname, whereas the real client has the IM server check the
     * token and fails the login when it is rejected. onConnecting, onConnectSuccess, onSuccess and
     * the sync events all run before login returns.
     */
    public void login(OnBase<String> cb, String userID, String userToken) {
        OnConnListener conn;
        synchronized (lock) {
            if (!initialized) {
                fail(cb, ERR_NOT_INIT, "sdk not initialized: call initSDK first");
                return;
            }
            if (empty(userID) || empty(userToken)) {
                fail(cb, ERR_ARGS, "userID and token must not be empty");
                return;
            }
            if (loginStatus == LoginStatus.LOGGED) {
                if (userID.equals(self)) {
                    if (cb != null) {
                        cb.onSuccess("");
                    }
                    return;
                }
                fail(cb, ERR_OTHER_USER_LOGGED, "another user is logged in: " + self);
                return;
            }
            if (loginStatus == LoginStatus.LOGGING) {
                fail(cb, ERR_ARGS, "a login is already running");
                return;
            }
            loginStatus = LoginStatus.LOGGING;
            conn = connListener;
        }
        if (conn != null) {
            conn.onConnecting();
        }
        int total;
        synchronized (lock) {
            if (!users.containsKey(userID)) {
                UserInfo u = new UserInfo();
                u.setUserID(userID);
                u.setNickname(userID);
                u.setCreateTime(now());
                users.put(userID, u);
            }
            self = userID;
            token = userToken;
            loginStatus = LoginStatus.LOGGED;
            total = totalUnread(userID);
        }
        if (conn != null) {
            conn.onConnectSuccess();
        }
        if (cb != null) {
            cb.onSuccess("");
        }
        OnConversationListener l = conversationListener;
        if (l != null) {
            // The sync is only announced: start, one progress report of 100, then finish, and
            // nothing is fetched because all state already lives in this process. The real SDK
            // reports progress while it actually pulls data from the server.
            l.onSyncServerStart(false);
            l.onSyncServerProgress(100);
            l.onSyncServerFinish(false);
            l.onTotalUnreadMessageCountChanged(total);
        }
    }

    private static <T> void fail(OnBase<T> cb, int code, String msg) {
        if (cb != null) {
            cb.onError(code, msg);
        }
    }

    public void logout(OnBase<String> cb) {
        synchronized (lock) {
            if (loginStatus == LoginStatus.LOGOUT) {
                fail(cb, ERR_NOT_LOGIN, "not logged in");
                return;
            }
            loginStatus = LoginStatus.LOGOUT;
            self = null;
            token = null;
            subscribed.clear();
        }
        if (cb != null) {
            cb.onSuccess("");
        }
    }

    public void setConversationListener(OnConversationListener l) {
        conversationListener = l;
    }

    public void setFriendshipListener(OnFriendshipListener l) {
        friendshipListener = l;
    }

    public void setMsgListener(OnAdvanceMsgListener l) {
        msgListener = l;
    }

    public void setGroupListener(OnGroupListener l) {
        groupListener = l;
    }

    public void setUserListener(OnUserListener l) {
        userListener = l;
    }

    /** Registers (or updates) a user on the in-process server, as the app's own server would. */
    public void registerUser(String userID, String nickname, String faceURL) {
        if (empty(userID)) {
            throw new IllegalArgumentException("userID");
        }
        synchronized (lock) {
            UserInfo u = users.get(userID);
            if (u == null) {
                u = new UserInfo();
                u.setUserID(userID);
                u.setCreateTime(now());
                users.put(userID, u);
            }
            u.setNickname(empty(nickname) ? userID : nickname);
            u.setFaceURL(faceURL);
        }
    }

    /** Forgets all state and the session (listeners stay registered). For tests. */
    public void reset() {
        synchronized (lock) {
            initialized = false;
            config = null;
            loginStatus = LoginStatus.LOGOUT;
            self = null;
            token = null;
            subscribed.clear();
            users.clear();
            friends.clear();
            friendApps.clear();
            blacklists.clear();
            groups.clear();
            members.clear();
            groupApps.clear();
            conversations.clear();
            messages.clear();
            conversationSeq.clear();
            onlineOnlyPushes.clear();
        }
    }

    /** The online-only messages that reached userID, as its connection received them. */
    public List<Message> getOnlineOnlyMessages(String userID) {
        synchronized (lock) {
            List<Message> out = new ArrayList<>();
            for (Message m : onlineOnlyPushes.getOrDefault(userID, Collections.emptyList())) out.add(copy(m));
            return out;
        }
    }

    // =========================================================================================
    // users
    // =========================================================================================

    public void getSelfUserInfo(OnBase<UserInfo> cb) {
        call(cb, true, ev -> copy(user(self)));
    }

    public void setSelfInfo(OnBase<String> cb, UserInfoReq req) {
        call(cb, true, ev -> {
            if (req == null) {
                throw args("req");
            }
            UserInfo u = user(self);
            if (req.getNickname() != null) u.setNickname(req.getNickname());
            if (req.getFaceURL() != null) u.setFaceURL(req.getFaceURL());
            if (req.getEx() != null) u.setEx(req.getEx());
            if (req.getGender() != null) u.setGender(req.getGender());
            if (req.getBirth() != null) u.setBirth(req.getBirth());
            if (req.getPhoneNumber() != null) u.setPhoneNumber(req.getPhoneNumber());
            if (req.getEmail() != null) u.setEmail(req.getEmail());
            if (req.getGlobalRecvMsgOpt() != null) u.setGlobalRecvMsgOpt(req.getGlobalRecvMsgOpt());
            for (GroupInfo g : groups.values()) {
                GroupMembersInfo m = member(g.getGroupID(), self);
                if (m != null) {
                    m.setNickname(u.getNickname());
                    m.setFaceURL(u.getFaceURL());
                }
            }
            UserInfo snapshot = copy(u);
            ev.add(() -> {
                OnUserListener l = userListener;
                if (l != null) l.onSelfInfoUpdated(snapshot);
            });
            return "";
        });
    }

    public void getUsersInfo(OnBase<List<PublicUserInfo>> cb, List<String> userIDs) {
        call(cb, true, ev -> {
            if (userIDs == null) {
                throw args("userIDs");
            }
            List<PublicUserInfo> out = new ArrayList<>();
            for (String id : userIDs) {
                UserInfo u = id == null ? null : users.get(id);
                if (u == null) continue;
                PublicUserInfo p = new PublicUserInfo();
                p.setUserID(u.getUserID());
                p.setNickname(u.getNickname());
                p.setFaceURL(u.getFaceURL());
                p.setEx(u.getEx());
                p.setGender(u.getGender());
                out.add(p);
            }
            return out;
        });
    }

    /**
     * Only the logged-in user can be online here, reported with the single platform ID 2. Every
     * other user is always reported offline with no platforms, whereas the real server reports
     * each user's live connections. Subscribing only records the IDs, and no later status-change
     * event is ever fired for them.
     */
    private UsersOnlineStatus status(String userID) {
        UsersOnlineStatus s = new UsersOnlineStatus();
        s.setUserID(userID);
        boolean online = userID.equals(self) && loginStatus == LoginStatus.LOGGED;
        s.setStatus(online ? 1 : 0);
        s.setPlatformIDs(online ? new ArrayList<>(Collections.singletonList(2)) : new ArrayList<>());
        return s;
    }

    public void subscribeUsersOnlineStatus(OnBase<List<UsersOnlineStatus>> cb, List<String> userIDs) {
        call(cb, true, ev -> {
            if (userIDs == null) throw args("userIDs");
            List<UsersOnlineStatus> out = new ArrayList<>();
            for (String id : userIDs) {
                if (id == null || !users.containsKey(id)) continue;
                subscribed.add(id);
                out.add(status(id));
            }
            return out;
        });
    }

    public void unsubscribeOnlineUsersStatus(OnBase<String> cb, List<String> userIDs) {
        call(cb, true, ev -> {
            if (userIDs == null) throw args("userIDs");
            subscribed.removeAll(userIDs);
            return "";
        });
    }

    public void getSubscribeOnlineUsersStatus(OnBase<List<UsersOnlineStatus>> cb) {
        call(cb, true, ev -> {
            List<UsersOnlineStatus> out = new ArrayList<>();
            for (String id : subscribed) out.add(status(id));
            return out;
        });
    }

    // =========================================================================================
    // friends
    // =========================================================================================

    private LinkedHashMap<String, FriendInfo> friendsOf(String owner) {
        return friends.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    public boolean isFriend(String owner, String other) {
        return friendsOf(owner).containsKey(other);
    }

    private FriendInfo friendView(String owner, FriendInfo rec) {
        FriendInfo f = copy(rec);
        UserInfo u = users.get(rec.getUserID());
        if (u != null) {
            f.setNickname(u.getNickname());
            f.setFaceURL(u.getFaceURL());
            f.setGender(u.getGender());
            f.setBirth(u.getBirth());
            f.setPhoneNumber(u.getPhoneNumber());
            f.setEmail(u.getEmail());
            f.setEx(u.getEx());
        }
        f.setOwnerUserID(owner);
        return f;
    }

    private UserInfo friendAsUser(String owner, FriendInfo rec) {
        UserInfo u = copy(users.get(rec.getUserID()));
        if (u == null) {
            u = new UserInfo();
            u.setUserID(rec.getUserID());
        }
        u.setRemark(rec.getRemark());
        return u;
    }

    private List<UserInfo> friendUsers(String owner, boolean filterBlack) {
        List<UserInfo> out = new ArrayList<>();
        for (FriendInfo rec : friendsOf(owner).values()) {
            if (filterBlack && blocked(owner, rec.getUserID())) continue;
            out.add(friendAsUser(owner, rec));
        }
        return out;
    }

    public void getFriendList(OnBase<List<UserInfo>> cb, boolean filterBlack) {
        call(cb, true, ev -> friendUsers(self, filterBlack));
    }

    public void getFriendListPage(OnBase<List<UserInfo>> cb, int offset, int count, boolean filterBlack) {
        call(cb, true, ev -> {
            if (offset < 0 || count < 0) throw args("offset/count");
            List<UserInfo> all = friendUsers(self, filterBlack);
            int from = Math.min(offset, all.size());
            int to = Math.min(all.size(), from + count);
            return new ArrayList<>(all.subList(from, to));
        });
    }

    public void addFriend(OnBase<String> cb, String toUserID, String reqMsg) {
        call(cb, true, ev -> {
            UserInfo to = user(toUserID);
            if (toUserID.equals(self)) throw args("cannot add yourself");
            if (isFriend(self, toUserID)) throw new ImError(ERR_DUPLICATE, "already friends");
            if (blocked(toUserID, self)) throw new ImError(ERR_BLOCKED, "blocked by " + toUserID);
            friendApps.removeIf(a -> self.equals(a.getFromUserID()) && toUserID.equals(a.getToUserID())
                    && a.getHandleResult() == 0);
            UserInfo from = user(self);
            FriendApplicationInfo a = new FriendApplicationInfo();
            a.setFromUserID(self);
            a.setFromNickname(from.getNickname());
            a.setFromFaceURL(from.getFaceURL());
            a.setToUserID(toUserID);
            a.setToNickname(to.getNickname());
            a.setToFaceURL(to.getFaceURL());
            a.setReqMsg(reqMsg);
            a.setCreateTime(now());
            friendApps.add(a);
            FriendApplicationInfo snap = copy(a);
            ev.add(() -> {
                OnFriendshipListener l = friendshipListener;
                if (l != null) l.onFriendApplicationAdded(snap);
            });
            return "";
        });
    }

    private List<FriendApplicationInfo> friendApps(boolean asRecipient) {
        List<FriendApplicationInfo> out = new ArrayList<>();
        for (int i = friendApps.size() - 1; i >= 0; i--) {
            FriendApplicationInfo a = friendApps.get(i);
            String id = asRecipient ? a.getToUserID() : a.getFromUserID();
            if (self.equals(id)) out.add(copy(a));
        }
        return out;
    }

    public void getFriendApplicationListAsRecipient(OnBase<List<FriendApplicationInfo>> cb) {
        call(cb, true, ev -> friendApps(true));
    }

    public void getFriendApplicationListAsApplicant(OnBase<List<FriendApplicationInfo>> cb) {
        call(cb, true, ev -> friendApps(false));
    }

    private FriendApplicationInfo pendingApp(String fromUserID) {
        for (FriendApplicationInfo a : friendApps) {
            if (a.getHandleResult() == 0 && self.equals(a.getToUserID())
                    && a.getFromUserID() != null && a.getFromUserID().equals(fromUserID)) {
                return a;
            }
        }
        throw notFound("friend application from " + fromUserID);
    }

    public void acceptFriendApplication(OnBase<String> cb, String fromUserID, String handleMsg) {
        call(cb, true, ev -> {
            user(fromUserID);
            FriendApplicationInfo a = pendingApp(fromUserID);
            a.setHandleResult(1);
            a.setHandleMsg(handleMsg);
            a.setHandleTime(now());
            long t = now();
            FriendInfo mine = makeFriend(self, fromUserID, t);
            makeFriend(fromUserID, self, t);
            FriendApplicationInfo snap = copy(a);
            FriendInfo view = friendView(self, mine);
            ev.add(() -> {
                OnFriendshipListener l = friendshipListener;
                if (l != null) {
                    l.onFriendApplicationAccepted(snap);
                    l.onFriendAdded(view);
                }
            });
            return "";
        });
    }

    private FriendInfo makeFriend(String owner, String other, long time) {
        FriendInfo rec = friendsOf(owner).get(other);
        if (rec == null) {
            rec = new FriendInfo();
            rec.setOwnerUserID(owner);
            rec.setUserID(other);
            rec.setCreateTime(time);
            friendsOf(owner).put(other, rec);
        }
        return rec;
    }

    public void refuseFriendApplication(OnBase<String> cb, String fromUserID, String handleMsg) {
        call(cb, true, ev -> {
            FriendApplicationInfo a = pendingApp(fromUserID);
            a.setHandleResult(-1);
            a.setHandleMsg(handleMsg);
            a.setHandleTime(now());
            FriendApplicationInfo snap = copy(a);
            ev.add(() -> {
                OnFriendshipListener l = friendshipListener;
                if (l != null) l.onFriendApplicationRejected(snap);
            });
            return "";
        });
    }

    public void deleteFriend(OnBase<String> cb, String friendUserID) {
        call(cb, true, ev -> {
            FriendInfo rec = friendsOf(self).remove(friendUserID);
            if (rec == null) throw notFound("friend " + friendUserID);
            FriendInfo view = friendView(self, rec);
            ev.add(() -> {
                OnFriendshipListener l = friendshipListener;
                if (l != null) l.onFriendDeleted(view);
            });
            return "";
        });
    }

    public void setFriendRemark(OnBase<String> cb, String friendUserID, String remark) {
        call(cb, true, ev -> {
            FriendInfo rec = friendsOf(self).get(friendUserID);
            if (rec == null) throw notFound("friend " + friendUserID);
            rec.setRemark(remark);
            FriendInfo view = friendView(self, rec);
            List<ConversationInfo> changed = touchedConversations(self, singleConversationID(self, friendUserID));
            ev.add(() -> {
                OnFriendshipListener l = friendshipListener;
                if (l != null) l.onFriendInfoChanged(view);
            });
            emitConversations(ev, self, null, changed);
            return "";
        });
    }

    public void addBlacklist(OnBase<String> cb, String userID) {
        call(cb, true, ev -> {
            UserInfo u = user(userID);
            if (userID.equals(self)) throw args("cannot block yourself");
            LinkedHashMap<String, BlacklistInfo> b = blacklists.computeIfAbsent(self, k -> new LinkedHashMap<>());
            if (b.containsKey(userID)) throw new ImError(ERR_DUPLICATE, "already blocked");
            BlacklistInfo info = new BlacklistInfo();
            info.setOwnerUserID(self);
            info.setBlockUserID(userID);
            info.setNickname(u.getNickname());
            info.setFaceURL(u.getFaceURL());
            info.setGender(u.getGender());
            info.setCreateTime(now());
            b.put(userID, info);
            BlacklistInfo snap = copy(info);
            ev.add(() -> {
                OnFriendshipListener l = friendshipListener;
                if (l != null) l.onBlacklistAdded(snap);
            });
            return "";
        });
    }

    public void removeBlacklist(OnBase<String> cb, String userID) {
        call(cb, true, ev -> {
            LinkedHashMap<String, BlacklistInfo> b = blacklists.get(self);
            BlacklistInfo info = b == null ? null : b.remove(userID);
            if (info == null) throw notFound("blacklist " + userID);
            BlacklistInfo snap = copy(info);
            ev.add(() -> {
                OnFriendshipListener l = friendshipListener;
                if (l != null) l.onBlacklistDeleted(snap);
            });
            return "";
        });
    }

    public void getBlacklist(OnBase<List<BlacklistInfo>> cb) {
        call(cb, true, ev -> {
            LinkedHashMap<String, BlacklistInfo> b = blacklists.get(self);
            return b == null ? new ArrayList<>() : copyAll(new ArrayList<>(b.values()));
        });
    }

    // =========================================================================================
    // conversations
    // =========================================================================================

    public static String singleConversationID(String a, String b) {
        String x = a == null ? "" : a;
        String y = b == null ? "" : b;
        return x.compareTo(y) <= 0 ? "si_" + x + "_" + y : "si_" + y + "_" + x;
    }

    public static String groupConversationID(String groupID) {
        return "sg_" + groupID;
    }

    public String getConversationIDBySessionType(String sourceID, int sessionType) {
        synchronized (lock) {
            if (sessionType == ConversationType.GROUP_CHAT) {
                return groupConversationID(sourceID);
            }
            return singleConversationID(self, sourceID);
        }
    }

    private LinkedHashMap<String, ConversationInfo> conversationsOf(String owner) {
        return conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private List<Message> messagesOf(String owner, String conversationID) {
        return messages.computeIfAbsent(owner, k -> new HashMap<>())
                .computeIfAbsent(conversationID, k -> new ArrayList<>());
    }

    /** A copy of the stored conversation with showName/faceURL taken from the peer or group now. */
    private ConversationInfo view(String owner, ConversationInfo c) {
        ConversationInfo v = copy(c);
        if (c.getConversationType() == ConversationType.GROUP_CHAT) {
            GroupInfo g = groups.get(c.getGroupID());
            if (g != null) {
                v.setShowName(g.getGroupName());
                v.setFaceURL(g.getFaceURL());
            }
            v.setNotInGroup(g == null || member(c.getGroupID(), owner) == null);
        } else {
            UserInfo u = users.get(c.getUserID());
            FriendInfo rec = friendsOf(owner).get(c.getUserID());
            if (rec != null && !empty(rec.getRemark())) {
                v.setShowName(rec.getRemark());
            } else if (u != null) {
                v.setShowName(u.getNickname());
            }
            if (u != null) {
                v.setFaceURL(u.getFaceURL());
            }
        }
        return v;
    }

    private ConversationInfo ensureConversation(String owner, int type, String sourceID, boolean[] created) {
        String id = type == ConversationType.GROUP_CHAT ? groupConversationID(sourceID)
                : singleConversationID(owner, sourceID);
        ConversationInfo c = conversationsOf(owner).get(id);
        if (c == null) {
            c = new ConversationInfo();
            c.setConversationID(id);
            c.setConversationType(type);
            if (type == ConversationType.GROUP_CHAT) {
                c.setGroupID(sourceID);
            } else {
                c.setUserID(sourceID);
            }
            conversationsOf(owner).put(id, c);
            if (created != null) created[0] = true;
        }
        return c;
    }

    private ConversationInfo conversation(String owner, String conversationID) {
        ConversationInfo c = empty(conversationID) ? null : conversationsOf(owner).get(conversationID);
        if (c == null) throw notFound("conversation " + conversationID);
        return c;
    }

    private int totalUnread(String owner) {
        int n = 0;
        for (ConversationInfo c : conversationsOf(owner).values()) n += c.getUnreadCount();
        return n;
    }

    private List<ConversationInfo> touchedConversations(String owner, String conversationID) {
        List<ConversationInfo> out = new ArrayList<>();
        ConversationInfo c = conversationsOf(owner).get(conversationID);
        if (c != null) out.add(view(owner, c));
        return out;
    }

    private void emitConversations(List<Runnable> ev, String owner, List<ConversationInfo> added,
                                   List<ConversationInfo> changed) {
        if (!isSelf(owner)) return;
        ev.add(() -> {
            OnConversationListener l = conversationListener;
            if (l == null) return;
            if (added != null && !added.isEmpty()) l.onNewConversation(added);
            if (changed != null && !changed.isEmpty()) l.onConversationChanged(changed);
        });
    }

    private void emitTotalUnread(List<Runnable> ev, String owner, int before) {
        if (!isSelf(owner)) return;
        int after = totalUnread(owner);
        if (after == before) return;
        ev.add(() -> {
            OnConversationListener l = conversationListener;
            if (l != null) l.onTotalUnreadMessageCountChanged(after);
        });
    }

    private List<ConversationInfo> sortedConversations(String owner) {
        List<ConversationInfo> out = new ArrayList<>();
        for (ConversationInfo c : conversationsOf(owner).values()) out.add(view(owner, c));
        out.sort(Comparator.comparing((ConversationInfo c) -> !c.isPinned())
                .thenComparing(c -> -Math.max(c.getLatestMsgSendTime(), c.getDraftTextTime())));
        return out;
    }

    public void getAllConversationList(OnBase<List<ConversationInfo>> cb) {
        call(cb, true, ev -> sortedConversations(self));
    }

    public void getConversationListSplit(OnBase<List<ConversationInfo>> cb, long offset, long count) {
        call(cb, true, ev -> {
            if (offset < 0 || count < 0) throw args("offset/count");
            List<ConversationInfo> all = sortedConversations(self);
            int from = (int) Math.min(offset, all.size());
            int to = (int) Math.min(all.size(), from + count);
            return new ArrayList<>(all.subList(from, to));
        });
    }

    public void getOneConversation(OnBase<ConversationInfo> cb, String sourceID, int sessionType) {
        call(cb, true, ev -> {
            if (sessionType == ConversationType.GROUP_CHAT) {
                group(sourceID);
                if (member(sourceID, self) == null) throw new ImError(ERR_NO_PERMISSION, "not in group " + sourceID);
            } else if (sessionType == ConversationType.SINGLE_CHAT) {
                user(sourceID);
            } else {
                throw args("sessionType " + sessionType);
            }
            return view(self, ensureConversation(self, sessionType, sourceID, null));
        });
    }

    public void getTotalUnreadMsgCount(OnBase<Integer> cb) {
        call(cb, true, ev -> totalUnread(self));
    }

    /**
     * Only the logged-in user's own copies and conversation change. The sender's store and
     * listeners learn nothing, whereas the real SDK reports the read state to the server, which
     * passes it on to the sender.
     */
    public void markConversationMessageAsRead(String conversationID, OnBase<String> cb) {
        call(cb, true, ev -> {
            ConversationInfo c = conversation(self, conversationID);
            int before = totalUnread(self);
            for (Message m : messagesOf(self, conversationID)) {
                if (!self.equals(m.getSendID())) m.setRead(true);
            }
            if (c.getUnreadCount() != 0) {
                c.setUnreadCount(0);
                emitConversations(ev, self, null, touchedConversations(self, conversationID));
            }
            emitTotalUnread(ev, self, before);
            return "";
        });
    }

    public void pinConversation(String conversationID, boolean pinned, OnBase<String> cb) {
        call(cb, true, ev -> {
            conversation(self, conversationID).setPinned(pinned);
            emitConversations(ev, self, null, touchedConversations(self, conversationID));
            return "";
        });
    }

    public void setConversationDraft(String conversationID, String draft, OnBase<String> cb) {
        call(cb, true, ev -> {
            ConversationInfo c = conversation(self, conversationID);
            c.setDraftText(draft);
            c.setDraftTextTime(empty(draft) ? 0 : now());
            emitConversations(ev, self, null, touchedConversations(self, conversationID));
            return "";
        });
    }

    public void clearConversationAndDeleteAllMsg(String conversationID, OnBase<String> cb) {
        call(cb, true, ev -> {
            ConversationInfo c = conversation(self, conversationID);
            int before = totalUnread(self);
            messagesOf(self, conversationID).clear();
            c.setLatestMsg("");
            c.setUnreadCount(0);
            emitConversations(ev, self, null, touchedConversations(self, conversationID));
            emitTotalUnread(ev, self, before);
            return "";
        });
    }

    public void deleteConversationAndDeleteAllMsg(String conversationID, OnBase<String> cb) {
        call(cb, true, ev -> {
            conversation(self, conversationID);
            int before = totalUnread(self);
            conversationsOf(self).remove(conversationID);
            Map<String, List<Message>> store = messages.get(self);
            if (store != null) store.remove(conversationID);
            emitTotalUnread(ev, self, before);
            return "";
        });
    }

    // =========================================================================================
    // messages
    // =========================================================================================

    /** A new, unsent message of the given type, as the create*Message calls return it. */
    public Message newMessage(int contentType) {
        synchronized (lock) {
            Message m = new Message();
            m.setClientMsgID(newId("c"));
            m.setContentType(contentType);
            long t = now();
            m.setCreateTime(t);
            m.setSendTime(t);
            m.setStatus(MessageStatus.SENDING);
            m.setMsgFrom(100);
            m.setSenderPlatformID(2);
            if (loginStatus == LoginStatus.LOGGED && self != null) {
                m.setSendID(self);
                UserInfo u = users.get(self);
                if (u != null) {
                    m.setSenderNickname(u.getNickname());
                    m.setSenderFaceUrl(u.getFaceURL());
                }
            }
            return m;
        }
    }

    /**
     * Stores a copy of m in owner's store, updates owner's conversation and queues owner's events
     * (only fired when owner is the logged-in user).
     */
    private void deliver(List<Runnable> ev, String owner, int type, String sourceID, Message m) {
        boolean fromOther = !owner.equals(m.getSendID());
        boolean[] created = {false};
        int before = totalUnread(owner);
        ConversationInfo c = ensureConversation(owner, type, sourceID, created);
        Message stored = copy(m);
        if (fromOther && stored.getMsgFrom() != 200) {
            stored.setRead(false);
        }
        messagesOf(owner, c.getConversationID()).add(stored);
        c.setLatestMsg(gson.toJson(stored));
        c.setLatestMsgSendTime(stored.getSendTime());
        if (fromOther && !stored.isRead()) {
            c.setUnreadCount(c.getUnreadCount() + 1);
        }
        if (!isSelf(owner)) return;
        Message forListener = copy(stored);
        if (fromOther) {
            ev.add(() -> {
                OnAdvanceMsgListener l = msgListener;
                if (l != null) l.onRecvNewMessage(forListener);
            });
        }
        List<ConversationInfo> one = touchedConversations(owner, c.getConversationID());
        emitConversations(ev, owner, created[0] ? one : null, created[0] ? null : one);
        emitTotalUnread(ev, owner, before);
    }

    /** Server side of a send by sender: fills the message, checks the rights, delivers it. */
    private Message sendAs(List<Runnable> ev, String sender, Message msg, String recvID, String groupID,
                           OfflinePushInfo push, boolean onlineOnly) {
        if (msg == null) throw args("message");
        UserInfo from = user(sender);
        Message m = copy(msg);
        boolean group = !empty(groupID);
        if (group) {
            group(groupID);
            if (member(groupID, sender) == null) {
                throw new ImError(ERR_NO_PERMISSION, "not a member of group " + groupID);
            }
        } else {
            if (empty(recvID)) throw args("recvID or groupID");
            user(recvID);
            if (blocked(recvID, sender)) throw new ImError(ERR_BLOCKED, "blocked by " + recvID);
        }
        if (empty(m.getClientMsgID())) m.setClientMsgID(newId("c"));
        m.setServerMsgID(newId("s"));
        m.setSendID(sender);
        m.setRecvID(group ? null : recvID);
        m.setGroupID(group ? groupID : null);
        m.setSessionType(group ? ConversationType.GROUP_CHAT : ConversationType.SINGLE_CHAT);
        m.setSenderNickname(from.getNickname());
        m.setSenderFaceUrl(from.getFaceURL());
        long t = now();
        if (m.getCreateTime() == 0) m.setCreateTime(t);
        m.setSendTime(t);
        m.setMsgFrom(100);
        m.setStatus(MessageStatus.SUCCEEDED);
        if (push != null) m.setOfflinePush(copy(push));
        if (onlineOnly) {
            // not stored: pushed to the recipients' connections; the users without a session here keep theirs
            for (String uid : group ? membersOf(groupID).keySet() : Collections.singleton(recvID)) {
                if (!uid.equals(sender)) onlineOnlyPushes.computeIfAbsent(uid, k -> new ArrayList<>()).add(copy(m));
            }
            return m;
        }
        String convID = group ? groupConversationID(groupID) : singleConversationID(sender, recvID);
        long seq = conversationSeq.getOrDefault(convID, 0L) + 1;
        conversationSeq.put(convID, seq);
        m.setSeq(seq);
        if (group) {
            for (String uid : new ArrayList<>(membersOf(groupID).keySet())) {
                deliver(ev, uid, ConversationType.GROUP_CHAT, groupID, m);
            }
        } else {
            deliver(ev, sender, ConversationType.SINGLE_CHAT, recvID, m);
            if (!recvID.equals(sender)) {
                deliver(ev, recvID, ConversationType.SINGLE_CHAT, sender, m);
            }
        }
        return m;
    }

    /**
     * Media content is not uploaded: the message goes out with whatever paths or URLs its elements
     * already hold. onProgress is reported once, as 100, just before onSuccess, whereas the real
     * SDK first uploads pictures, voice, video and files and reports progress along the way.
     */
    public void sendMessage(OnMsgSendCallback cb, Message msg, String recvID, String groupID,
                            OfflinePushInfo push, boolean onlineOnly) {
        OnBase<Message> wrapped = cb == null ? null : new OnBase<Message>() {
            @Override
            public void onSuccess(Message data) {
                cb.onProgress(100);
                cb.onSuccess(data);
            }

            @Override
            public void onError(int code, String error) {
                cb.onError(code, error);
            }
        };
        call(wrapped, true, ev -> copy(sendAs(ev, self, msg, recvID, groupID, push, onlineOnly)));
    }

    /**
     * Delivers a message sent by another user, as the server would push it: for tests and for
     * filling the in-process IM (the sender needs no session).
     */
    public void sendFromOtherUser(OnBase<Message> cb, String senderID, Message msg, String recvID, String groupID) {
        call(cb, false, ev -> copy(sendAs(ev, senderID, msg, recvID, groupID, null, false)));
    }

    public void insertSingleMessageToLocalStorage(OnBase<String> cb, Message msg, String recvID, String sendID) {
        call(cb, true, ev -> {
            if (msg == null) throw args("message");
            if (empty(recvID) || empty(sendID)) throw args("recvID/sendID");
            String peer = self.equals(sendID) ? recvID : sendID;
            if (!self.equals(sendID) && !self.equals(recvID)) {
                throw args("the message must involve the logged-in user");
            }
            user(peer);
            Message m = copy(msg);
            if (empty(m.getClientMsgID())) m.setClientMsgID(newId("c"));
            m.setSendID(sendID);
            m.setRecvID(recvID);
            m.setGroupID(null);
            m.setSessionType(ConversationType.SINGLE_CHAT);
            UserInfo from = users.get(sendID);
            if (from != null) {
                m.setSenderNickname(from.getNickname());
                m.setSenderFaceUrl(from.getFaceURL());
            }
            if (m.getSendTime() == 0) m.setSendTime(now());
            if (m.getCreateTime() == 0) m.setCreateTime(m.getSendTime());
            m.setStatus(MessageStatus.SUCCEEDED);
            boolean[] created = {false};
            int before = totalUnread(self);
            ConversationInfo c = ensureConversation(self, ConversationType.SINGLE_CHAT, peer, created);
            List<Message> list = messagesOf(self, c.getConversationID());
            list.add(m);
            list.sort(Comparator.comparingLong(Message::getSendTime));
            Message last = list.get(list.size() - 1);
            c.setLatestMsg(gson.toJson(last));
            c.setLatestMsgSendTime(last.getSendTime());
            if (!self.equals(sendID) && !m.isRead()) c.setUnreadCount(c.getUnreadCount() + 1);
            List<ConversationInfo> one = touchedConversations(self, c.getConversationID());
            emitConversations(ev, self, created[0] ? one : null, created[0] ? null : one);
            emitTotalUnread(ev, self, before);
            return m.getClientMsgID();
        });
    }

    /** Up to count messages older than startMsg (newest when null), oldest first. */
    public void getHistoryMessageList(OnBase<List<Message>> cb, String conversationID, Message startMsg, int count) {
        call(cb, true, ev -> {
            conversation(self, conversationID);
            if (count < 0) throw args("count");
            List<Message> list = messagesOf(self, conversationID);
            int end = list.size();
            if (startMsg != null && !empty(startMsg.getClientMsgID())) {
                for (int i = 0; i < list.size(); i++) {
                    if (startMsg.getClientMsgID().equals(list.get(i).getClientMsgID())) {
                        end = i;
                        break;
                    }
                }
            }
            int from = Math.max(0, end - count);
            return copyAll(new ArrayList<>(list.subList(from, end)));
        });
    }

    public void deleteMessage(OnBase<String> cb, String conversationID, String clientMsgID) {
        call(cb, true, ev -> {
            ConversationInfo c = conversation(self, conversationID);
            List<Message> list = messagesOf(self, conversationID);
            Message removed = null;
            for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                Message m = it.next();
                if (m.getClientMsgID() != null && m.getClientMsgID().equals(clientMsgID)) {
                    removed = m;
                    it.remove();
                    break;
                }
            }
            if (removed == null) throw notFound("message " + clientMsgID);
            Message last = list.isEmpty() ? null : list.get(list.size() - 1);
            c.setLatestMsg(last == null ? "" : gson.toJson(last));
            Message snap = copy(removed);
            ev.add(() -> {
                OnAdvanceMsgListener l = msgListener;
                if (l != null) l.onMsgDeleted(snap);
            });
            emitConversations(ev, self, null, touchedConversations(self, conversationID));
            return "";
        });
    }

    // =========================================================================================
    // groups
    // =========================================================================================

    private GroupInfo groupView(GroupInfo g) {
        GroupInfo v = copy(g);
        v.setMemberCount(membersOf(g.getGroupID()).size());
        return v;
    }

    private GroupMembersInfo addMember(String groupID, String userID, int role, int joinSource, String inviter) {
        UserInfo u = user(userID);
        GroupMembersInfo m = new GroupMembersInfo();
        m.setGroupID(groupID);
        m.setUserID(userID);
        m.setNickname(u.getNickname());
        m.setFaceURL(u.getFaceURL());
        m.setRoleLevel(role);
        m.setJoinTime(now());
        m.setJoinSource(joinSource);
        m.setInviterUserID(inviter);
        m.setOperatorUserID(inviter);
        membersOf(groupID).put(userID, m);
        GroupInfo g = groups.get(groupID);
        g.setMemberCount(membersOf(groupID).size());
        return m;
    }

    /** Member joined: events for the logged-in user (the new member or an existing one). */
    private void emitMemberAdded(List<Runnable> ev, GroupInfo g, GroupMembersInfo m) {
        GroupInfo gv = groupView(g);
        GroupMembersInfo mv = copy(m);
        boolean selfJoined = isSelf(m.getUserID());
        boolean selfIsMember = self != null && member(g.getGroupID(), self) != null;
        if (!selfIsMember || loginStatus != LoginStatus.LOGGED) return;
        ev.add(() -> {
            OnGroupListener l = groupListener;
            if (l == null) return;
            if (selfJoined) l.onJoinedGroupAdded(gv);
            l.onGroupMemberAdded(mv);
        });
    }

    private void notifyGroup(List<Runnable> ev, GroupInfo g, String opUserID, int type, List<String> userIDs) {
        Message m = newMessage(type);
        NotificationElem n = new NotificationElem();
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("group", groupView(g));
        detail.put("opUserID", opUserID);
        detail.put("userIDs", userIDs);
        n.setDetail(gson.toJson(detail));
        m.setNotificationElem(n);
        m.setSendID(opUserID);
        UserInfo op = users.get(opUserID);
        if (op != null) {
            m.setSenderNickname(op.getNickname());
            m.setSenderFaceUrl(op.getFaceURL());
        }
        m.setMsgFrom(200);
        m.setRead(true);
        sendAs(ev, opUserID, m, null, g.getGroupID(), null, false);
    }

    public void createGroup(OnBase<GroupInfo> cb, GroupInfo info, List<String> memberUserIDs) {
        call(cb, true, ev -> {
            if (info == null) throw args("groupInfo");
            LinkedHashSet<String> ids = new LinkedHashSet<>();
            if (memberUserIDs != null) {
                for (String id : memberUserIDs) {
                    if (empty(id) || id.equals(self)) continue;
                    user(id);
                    ids.add(id);
                }
            }
            String gid = info.getGroupID();
            if (empty(gid)) {
                gid = newId("g");
            } else if (groups.containsKey(gid)) {
                throw new ImError(ERR_DUPLICATE, "group exists: " + gid);
            }
            GroupInfo g = copy(info);
            g.setGroupID(gid);
            if (empty(g.getGroupName())) {
                StringBuilder sb = new StringBuilder(user(self).getNickname());
                for (String id : ids) sb.append("、").append(users.get(id).getNickname());
                g.setGroupName(sb.toString());
            }
            g.setOwnerUserID(self);
            g.setCreatorUserID(self);
            g.setCreateTime(now());
            g.setStatus(0);
            g.setNeedVerification(info.getNeedVerification());
            groups.put(gid, g);
            List<GroupMembersInfo> added = new ArrayList<>();
            added.add(addMember(gid, self, GroupRole.OWNER, 0, self));
            for (String id : ids) added.add(addMember(gid, id, GroupRole.MEMBER, JoinSource.Invitation.getValue(), self));
            for (GroupMembersInfo m : added) emitMemberAdded(ev, g, m);
            notifyGroup(ev, g, self, MessageType.GROUP_CREATED_NOTIFICATION, new ArrayList<>(ids));
            return groupView(g);
        });
    }

    public void getJoinedGroupList(OnBase<List<GroupInfo>> cb) {
        call(cb, true, ev -> joinedGroups(self));
    }

    private List<GroupInfo> joinedGroups(String owner) {
        List<GroupInfo> out = new ArrayList<>();
        for (GroupInfo g : groups.values()) {
            if (member(g.getGroupID(), owner) != null) out.add(groupView(g));
        }
        return out;
    }

    public void getJoinedGroupListPage(OnBase<List<GroupInfo>> cb, int offset, int count) {
        call(cb, true, ev -> {
            if (offset < 0 || count < 0) throw args("offset/count");
            List<GroupInfo> all = joinedGroups(self);
            int from = Math.min(offset, all.size());
            int to = Math.min(all.size(), from + count);
            return new ArrayList<>(all.subList(from, to));
        });
    }

    public void getGroupsInfo(OnBase<List<GroupInfo>> cb, List<String> groupIDs) {
        call(cb, true, ev -> {
            if (groupIDs == null) throw args("groupIDs");
            List<GroupInfo> out = new ArrayList<>();
            for (String id : groupIDs) {
                GroupInfo g = id == null ? null : groups.get(id);
                if (g != null) out.add(groupView(g));
            }
            return out;
        });
    }

    public void isJoinGroup(String groupID, OnBase<Boolean> cb) {
        call(cb, true, ev -> {
            if (empty(groupID)) throw args("groupID");
            return groups.containsKey(groupID) && member(groupID, self) != null;
        });
    }

    private void requireAdmin(String groupID, String userID) {
        GroupMembersInfo m = member(groupID, userID);
        if (m == null || (m.getRoleLevel() != GroupRole.OWNER && m.getRoleLevel() != GroupRole.ADMIN)) {
            throw new ImError(ERR_NO_PERMISSION, "owner or administrator only");
        }
    }

    public void joinGroup(OnBase<String> cb, String groupID, String reqMsg, int joinSource) {
        call(cb, true, ev -> {
            GroupInfo g = group(groupID);
            if (member(groupID, self) != null) return "";
            int mode = g.getNeedVerification();
            boolean direct = mode == 2 || (mode == 0 && joinSource == JoinSource.Invitation.getValue());
            if (direct) {
                GroupMembersInfo m = addMember(groupID, self, GroupRole.MEMBER, joinSource, null);
                emitMemberAdded(ev, g, m);
                notifyGroup(ev, g, self, MessageType.MEMBER_ENTER_NOTIFICATION,
                        new ArrayList<>(Collections.singletonList(self)));
                return "";
            }
            groupApps.removeIf(a -> groupID.equals(a.getGroupID()) && self.equals(a.getUserID())
                    && a.getHandleResult() == 0);
            GroupApplicationInfo a = groupApp(g, self, reqMsg, joinSource, null);
            GroupApplicationInfo snap = copy(a);
            ev.add(() -> {
                OnGroupListener l = groupListener;
                if (l != null) l.onGroupApplicationAdded(snap);
            });
            return "";
        });
    }

    private GroupApplicationInfo groupApp(GroupInfo g, String userID, String reqMsg, int joinSource, String inviter) {
        UserInfo u = user(userID);
        GroupApplicationInfo a = new GroupApplicationInfo();
        a.setGroupID(g.getGroupID());
        a.setGroupName(g.getGroupName());
        a.setGroupFaceURL(g.getFaceURL());
        a.setOwnerUserID(g.getOwnerUserID());
        a.setUserID(userID);
        a.setNickname(u.getNickname());
        a.setUserFaceURL(u.getFaceURL());
        a.setGender(u.getGender());
        a.setReqMsg(reqMsg);
        a.setJoinSource(joinSource);
        a.setInviterUserID(inviter);
        long t = now();
        a.setReqTime(t);
        a.setCreateTime(t);
        groupApps.add(a);
        return a;
    }

    public void getGroupApplicationListAsRecipient(OnBase<List<GroupApplicationInfo>> cb) {
        call(cb, true, ev -> {
            List<GroupApplicationInfo> out = new ArrayList<>();
            for (int i = groupApps.size() - 1; i >= 0; i--) {
                GroupApplicationInfo a = groupApps.get(i);
                GroupMembersInfo m = member(a.getGroupID(), self);
                if (m != null && (m.getRoleLevel() == GroupRole.OWNER || m.getRoleLevel() == GroupRole.ADMIN)) {
                    out.add(copy(a));
                }
            }
            return out;
        });
    }

    public void getGroupApplicationListAsApplicant(OnBase<List<GroupApplicationInfo>> cb) {
        call(cb, true, ev -> {
            List<GroupApplicationInfo> out = new ArrayList<>();
            for (int i = groupApps.size() - 1; i >= 0; i--) {
                if (self.equals(groupApps.get(i).getUserID())) out.add(copy(groupApps.get(i)));
            }
            return out;
        });
    }

    private GroupApplicationInfo pendingGroupApp(String groupID, String userID) {
        for (GroupApplicationInfo a : groupApps) {
            if (a.getHandleResult() == 0 && groupID.equals(a.getGroupID()) && userID != null
                    && userID.equals(a.getUserID())) {
                return a;
            }
        }
        throw notFound("group application of " + userID);
    }

    public void acceptGroupApplication(OnBase<String> cb, String groupID, String fromUserID, String handleMsg) {
        handleGroupApplication(cb, groupID, fromUserID, handleMsg, true);
    }

    public void refuseGroupApplication(OnBase<String> cb, String groupID, String fromUserID, String handleMsg) {
        handleGroupApplication(cb, groupID, fromUserID, handleMsg, false);
    }

    private void handleGroupApplication(OnBase<String> cb, String groupID, String fromUserID, String handleMsg,
                                        boolean accept) {
        call(cb, true, ev -> {
            GroupInfo g = group(groupID);
            requireAdmin(groupID, self);
            GroupApplicationInfo a = pendingGroupApp(groupID, fromUserID);
            a.setHandleResult(accept ? 1 : -1);
            a.setHandledMsg(handleMsg);
            a.setHandleUserID(self);
            a.setHandledTime(now());
            GroupApplicationInfo snap = copy(a);
            ev.add(() -> {
                OnGroupListener l = groupListener;
                if (l == null) return;
                if (accept) l.onGroupApplicationAccepted(snap);
                else l.onGroupApplicationRejected(snap);
            });
            if (accept && member(groupID, fromUserID) == null) {
                GroupMembersInfo m = addMember(groupID, fromUserID, GroupRole.MEMBER, a.getJoinSource(),
                        a.getInviterUserID());
                m.setOperatorUserID(self);
                emitMemberAdded(ev, g, m);
                notifyGroup(ev, g, fromUserID, MessageType.MEMBER_ENTER_NOTIFICATION,
                        new ArrayList<>(Collections.singletonList(fromUserID)));
            }
            return "";
        });
    }

    public void inviteUserToGroup(OnBase<String> cb, String groupID, String reason, List<String> userIDs) {
        call(cb, true, ev -> {
            GroupInfo g = group(groupID);
            GroupMembersInfo me = member(groupID, self);
            if (me == null) throw new ImError(ERR_NO_PERMISSION, "not a member of group " + groupID);
            if (userIDs == null || userIDs.isEmpty()) throw args("userIDs");
            for (String id : userIDs) user(id);
            boolean admin = me.getRoleLevel() == GroupRole.OWNER || me.getRoleLevel() == GroupRole.ADMIN;
            List<String> joined = new ArrayList<>();
            for (String id : new LinkedHashSet<>(userIDs)) {
                if (member(groupID, id) != null) continue;
                if (admin || g.getNeedVerification() != 1) {
                    GroupMembersInfo m = addMember(groupID, id, GroupRole.MEMBER, JoinSource.Invitation.getValue(), self);
                    emitMemberAdded(ev, g, m);
                    joined.add(id);
                } else {
                    groupApp(g, id, reason, JoinSource.Invitation.getValue(), self);
                }
            }
            if (!joined.isEmpty()) notifyGroup(ev, g, self, MessageType.MEMBER_ENTER_NOTIFICATION, joined);
            return "";
        });
    }

    private void removeMember(List<Runnable> ev, GroupInfo g, String userID) {
        boolean selfWasMember = self != null && member(g.getGroupID(), self) != null;
        GroupMembersInfo m = membersOf(g.getGroupID()).remove(userID);
        g.setMemberCount(membersOf(g.getGroupID()).size());
        if (m == null || !selfWasMember || loginStatus != LoginStatus.LOGGED) return;
        GroupMembersInfo mv = copy(m);
        GroupInfo gv = groupView(g);
        boolean selfLeft = userID.equals(self);
        ev.add(() -> {
            OnGroupListener l = groupListener;
            if (l == null) return;
            l.onGroupMemberDeleted(mv);
            if (selfLeft) l.onJoinedGroupDeleted(gv);
        });
        if (selfLeft) {
            emitConversations(ev, self, null, touchedConversations(self, groupConversationID(g.getGroupID())));
        }
    }

    /**
     * Kicking here only removes members and queues listener events. Quitting, dismissing,
     * transferring ownership, muting and editing group info work the same way. Unlike the real
     * server, none of them writes a group notification message into the group conversation, so
     * only group creation and member entry, through notifyGroup, ever show up there as messages.
     */
    public void kickGroupMember(OnBase<String> cb, String groupID, String reason, List<String> userIDs) {
        call(cb, true, ev -> {
            GroupInfo g = group(groupID);
            requireAdmin(groupID, self);
            if (userIDs == null || userIDs.isEmpty()) throw args("userIDs");
            int myRole = member(groupID, self).getRoleLevel();
            for (String id : userIDs) {
                GroupMembersInfo m = member(groupID, id);
                if (m == null) throw notFound("member " + id);
                if (m.getRoleLevel() >= myRole || id.equals(self)) {
                    throw new ImError(ERR_NO_PERMISSION, "cannot remove " + id);
                }
            }
            for (String id : userIDs) removeMember(ev, g, id);
            return "";
        });
    }

    public void quitGroup(OnBase<String> cb, String groupID) {
        call(cb, true, ev -> {
            GroupInfo g = group(groupID);
            GroupMembersInfo me = member(groupID, self);
            if (me == null) throw notFound("member " + self);
            if (me.getRoleLevel() == GroupRole.OWNER) {
                throw new ImError(ERR_NO_PERMISSION, "the owner cannot quit the group");
            }
            removeMember(ev, g, self);
            return "";
        });
    }

    private static final String[] EDITABLE_GROUP_KEYS = {
            "groupName", "notification", "introduction", "faceURL", "ex",
            "needVerification", "lookMemberInfo", "applyMemberFriend"};

    public void setGroupInfo(GroupInfo info, OnBase<String> cb) {
        call(cb, true, ev -> {
            if (info == null) throw args("groupInfo");
            GroupInfo g = group(info.getGroupID());
            requireAdmin(g.getGroupID(), self);
            JsonObject target = gson.toJsonTree(g).getAsJsonObject();
            JsonObject req = gson.toJsonTree(info).getAsJsonObject();
            boolean notificationChanged = false;
            for (String key : EDITABLE_GROUP_KEYS) {
                JsonElement v = req.get(key);
                if (v == null || v.isJsonNull()) continue;
                if ("notification".equals(key)) notificationChanged = true;
                target.add(key, v);
            }
            GroupInfo updated = gson.fromJson(target, GroupInfo.class);
            if (notificationChanged) {
                updated.setNotificationUpdateTime(now());
                updated.setNotificationUserID(self);
            }
            groups.put(updated.getGroupID(), updated);
            GroupInfo gv = groupView(updated);
            ev.add(() -> {
                OnGroupListener l = groupListener;
                if (l != null) l.onGroupInfoChanged(gv);
            });
            emitConversations(ev, self, null, touchedConversations(self, groupConversationID(g.getGroupID())));
            return "";
        });
    }

    public void setGroupMemberInfo(SetGroupMemberInfo info, OnBase<String> cb) {
        call(cb, true, ev -> {
            if (info == null) throw args("info");
            GroupInfo g = group(info.getGroupID());
            GroupMembersInfo target = member(g.getGroupID(), info.getUserID());
            if (target == null) throw notFound("member " + info.getUserID());
            GroupMembersInfo me = member(g.getGroupID(), self);
            if (me == null) throw new ImError(ERR_NO_PERMISSION, "not a member of group " + g.getGroupID());
            boolean isMe = self.equals(info.getUserID());
            if (info.getRoleLevel() != null && info.getRoleLevel() != target.getRoleLevel()) {
                int role = info.getRoleLevel();
                if (me.getRoleLevel() != GroupRole.OWNER || isMe) {
                    throw new ImError(ERR_NO_PERMISSION, "only the owner sets roles of others");
                }
                if (role != GroupRole.ADMIN && role != GroupRole.MEMBER) throw args("roleLevel " + role);
            }
            boolean otherFields = info.getNickname() != null || info.getFaceURL() != null || info.getEx() != null;
            if (otherFields && !isMe && me.getRoleLevel() <= target.getRoleLevel()) {
                throw new ImError(ERR_NO_PERMISSION, "cannot change " + info.getUserID());
            }
            if (info.getRoleLevel() != null) target.setRoleLevel(info.getRoleLevel());
            if (info.getNickname() != null) target.setNickname(info.getNickname());
            if (info.getFaceURL() != null) target.setFaceURL(info.getFaceURL());
            if (info.getEx() != null) target.setEx(info.getEx());
            target.setOperatorUserID(self);
            GroupMembersInfo mv = copy(target);
            ev.add(() -> {
                OnGroupListener l = groupListener;
                if (l != null) l.onGroupMemberInfoChanged(mv);
            });
            return "";
        });
    }

    public void getGroupMemberOwnerAndAdmin(OnBase<List<GroupMembersInfo>> cb, String groupID) {
        call(cb, true, ev -> {
            group(groupID);
            List<GroupMembersInfo> out = new ArrayList<>();
            for (GroupMembersInfo m : membersOf(groupID).values()) {
                if (m.getRoleLevel() == GroupRole.OWNER) out.add(0, copy(m));
                else if (m.getRoleLevel() == GroupRole.ADMIN) out.add(copy(m));
            }
            return out;
        });
    }

    /** filter 0 = everyone, otherwise only members of that role level (100, 60, 20). */
    public void getGroupMemberList(OnBase<List<GroupMembersInfo>> cb, String groupID, int filter, int offset, int count) {
        call(cb, true, ev -> {
            group(groupID);
            if (offset < 0 || count < 0) throw args("offset/count");
            List<GroupMembersInfo> all = new ArrayList<>();
            for (GroupMembersInfo m : membersOf(groupID).values()) {
                if (filter == 0 || m.getRoleLevel() == filter) all.add(m);
            }
            int from = Math.min(offset, all.size());
            int to = Math.min(all.size(), from + count);
            return copyAll(new ArrayList<>(all.subList(from, to)));
        });
    }

    public void getGroupMembersInfo(OnBase<List<GroupMembersInfo>> cb, String groupID, List<String> userIDs) {
        call(cb, true, ev -> {
            group(groupID);
            if (userIDs == null) throw args("userIDs");
            List<GroupMembersInfo> out = new ArrayList<>();
            for (String id : userIDs) {
                GroupMembersInfo m = id == null ? null : member(groupID, id);
                if (m != null) out.add(copy(m));
            }
            return out;
        });
    }

    private void emitMemberChanged(List<Runnable> ev, GroupMembersInfo m) {
        GroupMembersInfo mv = copy(m);
        ev.add(() -> {
            OnGroupListener l = groupListener;
            if (l != null) l.onGroupMemberInfoChanged(mv);
        });
    }

    /** Mutes a member of lower role for the given seconds; 0 lifts the mute. */
    public void changeGroupMemberMute(OnBase<String> cb, String groupID, String userID, long seconds) {
        call(cb, true, ev -> {
            group(groupID);
            requireAdmin(groupID, self);
            if (seconds < 0) throw args("mutedSeconds");
            GroupMembersInfo m = member(groupID, userID);
            if (m == null) throw notFound("member " + userID);
            if (m.getRoleLevel() >= member(groupID, self).getRoleLevel()) {
                throw new ImError(ERR_NO_PERMISSION, "cannot mute " + userID);
            }
            // The end time is only recorded: sendAs never reads it, so a muted member can still
            // send messages here. The real server rejects messages from a member whose mute has
            // not yet expired.
            m.setMuteEndTime(seconds == 0 ? 0 : now() + seconds * 1000);
            emitMemberChanged(ev, m);
            return "";
        });
    }

    /** The owner hands the group to another member and becomes an ordinary member. */
    public void transferGroupOwner(OnBase<String> cb, String groupID, String userID) {
        call(cb, true, ev -> {
            GroupInfo g = group(groupID);
            GroupMembersInfo me = member(groupID, self);
            if (me == null || me.getRoleLevel() != GroupRole.OWNER) {
                throw new ImError(ERR_NO_PERMISSION, "owner only");
            }
            GroupMembersInfo to = member(groupID, userID);
            if (to == null || self.equals(userID)) throw notFound("member " + userID);
            me.setRoleLevel(GroupRole.MEMBER);
            to.setRoleLevel(GroupRole.OWNER);
            g.setOwnerUserID(userID);
            emitMemberChanged(ev, me);
            emitMemberChanged(ev, to);
            GroupInfo gv = groupView(g);
            ev.add(() -> {
                OnGroupListener l = groupListener;
                if (l != null) l.onGroupInfoChanged(gv);
            });
            return "";
        });
    }

    /** The owner dissolves the group: every member leaves and the group is gone. */
    public void dismissGroup(OnBase<String> cb, String groupID) {
        call(cb, true, ev -> {
            GroupInfo g = group(groupID);
            GroupMembersInfo me = member(groupID, self);
            if (me == null || me.getRoleLevel() != GroupRole.OWNER) {
                throw new ImError(ERR_NO_PERMISSION, "owner only");
            }
            for (String id : new ArrayList<>(membersOf(groupID).keySet())) {
                if (!id.equals(self)) removeMember(ev, g, id);
            }
            removeMember(ev, g, self);
            groups.remove(groupID);
            groupApps.removeIf(a -> groupID.equals(a.getGroupID()));
            return "";
        });
    }
}
