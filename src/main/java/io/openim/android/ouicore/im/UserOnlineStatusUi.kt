/*
 * Draws the cached online status from UserOnlineStatusManager into views: an avatar dot's fill
 * colour and a single-chat status label. Both binders read the cache once at bind time and
 * subscribe to nothing, so a view changes only when it is bound again.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.shape.view.ShapeView
import io.openim.android.ouicore.R

/**
 * 将 [UserOnlineStatusManager] 的在线状态绑定到 UI：头像在线点与单聊状态文字。
 *
 * 在线：绿点 [R.color.color_00BF32]、单聊 [R.string.user_status_online]
 * 离线：灰点 [R.color.color_CAC9C9]、单聊 [R.string.user_status_offline]
 */
object UserOnlineStatusUi {

    /**
     * A null view is ignored; an empty ID hides the dot; otherwise it shows green for online and
     * grey for offline or no cached status.
     */
    fun bindAvatarOnlineDot(dot: ShapeView?, userId: String?) {
        if (dot == null) {
            return
        }
        if (TextUtils.isEmpty(userId)) {
            dot.visibility = View.GONE
            return
        }
        dot.visibility = View.VISIBLE
        val online = UserOnlineStatusManager.instance.isOnline(userId)
        val fillRes = if (online) R.color.color_00BF32 else R.color.color_CAC9C9
        val fill = ContextCompat.getColor(dot.context, fillRes)
        // The colour is written as the solid fill of the background built by the ShapeView
        // drawable builder.
        dot.shapeDrawableBuilder.setSolidColor(fill).intoBackground()
    }

    fun bindSingleChatStatus(tv: TextView?, userId: String?) {
        if (tv == null) {
            return
        }
        if (TextUtils.isEmpty(userId)) {
            tv.visibility = View.GONE
            return
        }
        tv.visibility = View.VISIBLE
        val online = UserOnlineStatusManager.instance.isOnline(userId)
        // No cached status shows the offline text, because isOnline treats a missing entry as
        // offline.
        tv.setText(tv.context.getString(if (online) R.string.user_status_online else R.string.user_status_offline))
        val colorRes = if (online) R.color.color_3EA06C else R.color.color_B6B6B6
        tv.setTextColor(ContextCompat.getColor(tv.context, colorRes))
    }
}
