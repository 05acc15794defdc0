// Stand-in for BadgeView's (q.rorbin.badgeview, not served) DisplayUtil: the dp-to-pixel helper that CommonSelector calls.
package q.rorbin.badgeview

import android.content.Context

object DisplayUtil {
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
