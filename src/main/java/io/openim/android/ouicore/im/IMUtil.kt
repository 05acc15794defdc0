/*
 * Static IM helpers: a login check that defers to ImSdkReadiness, a logout that ends on the login
 * screen, and a red-packet custom message built from JSON.
 */
package io.openim.android.ouicore.im

import android.app.Activity
import android.content.Intent
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message

/** IM 便捷方法。 */
object IMUtil {
    /** 红包消息的自定义消息类型。 */
    private const val RED_PACKET_CUSTOM_TYPE = 906

    /** IM SDK 已登录。 */
    fun isLogged(): Boolean = ImSdkReadiness.isLoggedForNativeApis()

    /** 退出 IM 并清空本地会话，然后回到 [loginActivity]（清空任务栈）。 */
    fun logout(activity: Activity, loginActivity: Class<out Activity>) {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK drops
        // every activity already in that task, so Back cannot return to the earlier screens.
        val appContext = activity.applicationContext
        LoginManager.getInstance().logoutThenReset {
            appContext.startActivity(
                Intent(appContext, loginActivity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
            )
        }
    }

    /** 以红包内容创建自定义消息；创建失败时返回 null。 */
    fun createRedPacketMessage(
        redPacketID: String,
        allAmount: Double,
        allCount: Int,
        fromName: String?,
        type: Int,
        greet: String,
    ): Message? {
        // allAmount is narrowed to Float, so 0.1 becomes the nearest float, about 0.100000001.
        val bean = RedPacketMsgBean(
            allAmount = allAmount.toFloat(),
            allCount = allCount,
            customType = RED_PACKET_CUSTOM_TYPE,
            fromName = fromName.orEmpty(),
            greet = greet,
            redPacketID = redPacketID,
            type = type,
        )
        // If serialization yields null, the SDK is never called.
        val data = GsonHel.toJson(bean) ?: return null
        return OpenIMClient.getInstance().messageManager.createCustomMessage(data, null, greet)
    }
}
