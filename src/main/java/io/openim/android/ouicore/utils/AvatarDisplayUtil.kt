/*
 * Feeds contact, conversation, group and user avatars into AvatarImage.load with a URL, a group
 * flag, a nickname, the isGf flag and an id. For users, resolveUserFaceUrl replaces the URL when
 * the id belongs to the current login user. It tries the login-face facade, then the login
 * certificate, then the passed URL; other users keep the passed URL. Each public load method
 * returns without effect when its avatar or info argument is null.
 */
package io.openim.android.ouicore.utils

import android.text.TextUtils
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 统一头像展示规则：
 * 1. Constants.isGfUser / Constants.isGfGroup 为系统会话（群）；
 * 2. 当前登录用户优先使用缓存中的最新头像，避免仅依赖登录证书中的旧 URL。
 *
 */
object AvatarDisplayUtil {

    fun loadContactAvatar(avatar: AvatarImage?, friendInfo: UserInfo?, forceOfficial: Boolean) {
        if (avatar == null || friendInfo == null) return
        val userId = friendInfo.userID
        // forceOfficial sets isGf whatever the user id is.
        val isGf = forceOfficial || Constants.isGfUser(userId)
        loadUserAvatar(
            avatar = avatar,
            userId = userId,
            faceUrl = friendInfo.faceURL,
            nickname = friendInfo.nickname,
            isGf = isGf
        )
    }

    fun loadConversationAvatar(avatar: AvatarImage?, info: ConversationInfo?) {
        if (avatar == null || info == null) return
        // 会话类型 1 为单聊，其余按群处理
        val isGroup = info.conversationType != ConversationType.SINGLE_CHAT
        // Any type other than single chat counts as a group, so the group id decides both isGf and
        // the id passed to load.
        val isGf = if (isGroup) Constants.isGfGroup(info.groupID) else Constants.isGfUser(info.userID)
        // Groups get no nickname and keep their own face URL; only single chats go through
        // resolveUserFaceUrl.
        avatar.load(
            if (isGroup) info.faceURL else resolveUserFaceUrl(info.userID, info.faceURL),
            isGroup,
            if (isGroup) null else info.showName,
            isGf,
            if (isGroup) info.groupID else info.userID
        )
    }

    fun loadGroupAvatar(avatar: AvatarImage?, groupInfo: GroupInfo?) {
        if (avatar == null || groupInfo == null) return
        avatar.load(
            groupInfo.faceURL,
            true,
            null,
            Constants.isGfGroup(groupInfo.groupID),
            groupInfo.groupID
        )
    }

    fun loadUserAvatar(
        avatar: AvatarImage?,
        userId: String?,
        faceUrl: String?,
        nickname: String?,
        isGf: Boolean,
    ) {
        if (avatar == null) return
        avatar.load(resolveUserFaceUrl(userId, faceUrl), false, nickname, isGf, userId)
    }
    fun resolveCurrentLoginUserFaceUrl(fallbackFaceUrl: String?): String {
        val cached = resolveLoginUserFaceFromUserCache()
        // An empty cached URL falls through to the certificate, and an empty certificate URL falls
        // through to the fallback; a null fallback becomes an empty string.
        if (!TextUtils.isEmpty(cached)) return cached
        val cert = BaseApp.inst().loginCertificate
        return when {
            cert != null && !TextUtils.isEmpty(cert.faceURL) -> cert.faceURL.orEmpty()
            else -> fallbackFaceUrl.orEmpty()
        }
    }

    /**
     * 若 userId 为当前登录用户则返回其最新头像URL，否则返回 fallbackFaceUrl
     */
    fun resolveUserFaceUrl(userId: String?, fallbackFaceUrl: String?): String {
        return when {
            // A null or empty id never counts as the login user.
            userId.isNullOrEmpty() -> fallbackFaceUrl.orEmpty()
            !BaseApp.inst().isLoginUser(userId) -> fallbackFaceUrl.orEmpty()
            else -> resolveCurrentLoginUserFaceUrl(fallbackFaceUrl)
        }
    }

    private fun resolveLoginUserFaceFromUserCache(): String {
        // Gives an empty string when no facade is set or it returns null.
        return OuiCoreFacades.loginUserFace?.currentLoginFaceUrl().orEmpty()
    }
}
