/*
 * Shows user avatars in AvatarImage views. It uses either a face URL and name the caller already
 * has, or fetches the user's public profile from the OpenIM SDK first. Every load passes through
 * loadAvatarIfAlive, which checks that the view can still take an image after async work. Profile
 * callbacks hold the view weakly and are wrapped with the caller's cancel token.
 */
package io.openim.android.ouiconversation.ui.red

import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.ImageLoadContextHelper
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.PublicUserInfo
import java.lang.ref.WeakReference

/**
 * 按 **OpenIM 用户 uid** 拉取头像与昵称并加载到 [AvatarImage]。
 *
 * - **id 非空**时 [loadAvatarByUid] 总是查询一次用户资料，用资料里的昵称与 faceURL 加载。
 * - 查询失败或资料中昵称为空时使用 [nameFallback]。
 * - [loadAvatar] 直接用已知的 faceUrl 与名称加载。
 */
object RedPacketAvatarUtil {

    fun loadAvatar(
        avatar: AvatarImage,
        faceUrl: String?,
        name: String?,
        uid: String? = null,
        isGf: Boolean = Constants.isGfUser(uid)
    ) {
        loadAvatarIfAlive(avatar, faceUrl, name, uid, isGf)
    }

    /** 加载前确认 [avatar] 仍可在异步回调后加载图片，否则跳过 */
    private fun loadAvatarIfAlive(
        avatar: AvatarImage,
        faceUrl: String?,
        name: String?,
        uid: String? = null,
        isGf: Boolean = Constants.isGfUser(uid)
    ) {
        // Returns silently when the view can no longer take an image load.
        if (!ImageLoadContextHelper.canLoadIntoAfterAsync(avatar)) return
        avatar.load(faceUrl, false, name, isGf, uid)
    }

    /**
     * 已获得用户 id：异步查询用户资料后再加载；回调通过 [cancelToken] 绑定为可取消。
     */
    fun loadAvatarByUid(
        avatar: AvatarImage,
        uid: String?,
        nameFallback: String? = null,
        isGf: Boolean = Constants.isGfUser(uid),
        cancelToken: SafeOnBase.CancelToken,
    ) {
        // A null or whitespace-only uid, such as "  ", trims to empty. It then loads the fallback
        // name without any query and with a null uid.
        val u = uid?.trim().orEmpty()
        if (u.isEmpty()) {
            loadAvatar(avatar, null, nameFallback, null, isGf)
            return
        }
        // The weak reference lets the view be collected while the query is pending; if it has been
        // cleared, the result is dropped.
        val avatarRef = WeakReference(avatar)
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            SafeOnBase.bindCancelable(
                cancelToken,
                onSuccess@{ data: List<PublicUserInfo>? ->
                    val a = avatarRef.get() ?: return@onSuccess
                    // Only one uid is requested, so the first entry is taken. An empty or null
                    // list leaves face null and falls back to nameFallback.
                    val info = data?.firstOrNull()
                    val face = info?.faceURL
                    // A blank nickname such as " " counts as missing here.
                    val nick = info?.nickname?.takeIf { it.isNotBlank() } ?: nameFallback
                    loadAvatarIfAlive(
                        a,
                        faceUrl = face,
                        name = nick,
                        uid = u,
                        isGf = isGf,
                    )
                },
                onError@{ _: Int, _: String? ->
                    val a = avatarRef.get() ?: return@onError
                    // The error code and message are ignored. The load still passes the trimmed
                    // uid along with the fallback name.
                    loadAvatarIfAlive(
                        a,
                        faceUrl = null,
                        name = nameFallback,
                        uid = u,
                        isGf = isGf,
                    )
                }
            ),
            listOf(u)
        )
    }
}
