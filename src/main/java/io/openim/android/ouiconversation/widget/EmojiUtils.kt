package io.openim.android.ouiconversation.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect

/** Sizes that place the emoji panel and the input bar above the keyboard. */
object EmojiUtils {
    /** Bottom navigation bar inset, as the window insets last reported it (0 before). */
    var navigationBarHeight = 0

    /** The navigation bar height from the system resources, for when no insets came. */
    fun getNavigationBarHeightLegacy(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Height of the soft keyboard over the activity's window: the window's hidden bottom less the navigation bar. */
    fun getRealKeyboardHeight(activity: Activity): Int {
        val decor = activity.window.decorView
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        val hidden = decor.rootView.height - visible.bottom
        val nav = navigationBarHeight.takeIf { it > 0 } ?: getNavigationBarHeightLegacy(activity)
        return (hidden - nav).coerceAtLeast(0)
    }
}
