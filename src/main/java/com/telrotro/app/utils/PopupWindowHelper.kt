package com.telrotro.app.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import apkmanager.stringen.v1.H7f96fc5e

class PopupWindowHelper(private val context: Context) {

    private var popupWindow: PopupWindow? = null

    /**
     * Creates a PopupWindow with a given layout resource ID.
     */
    fun createPopup(layoutResId: Int, widthType: Int, height: Int): PopupWindow {
        val view: View = LayoutInflater.from(context).inflate(layoutResId, null)
        popupWindow = PopupWindow(view, widthType, height)
        return popupWindow!!
    }

    /**
     * Sets the width of the PopupWindow to a specific value in dp.
     */
    fun setWidthAsDp(widthDp: Int) {
        if (popupWindow == null) return
        val widthPx = dpToPx(widthDp)
        popupWindow!!.width = widthPx
    }

    /**
     * Sets the width to a percentage of the screen width.
     */
    fun setWidthAsPercentage(percentage: Float) {
        if (popupWindow == null) return
        val screenWidth = getScreenWidth()
        val popupWidth = (screenWidth * percentage).toInt()
        popupWindow!!.width = popupWidth
    }

    /**
     * Makes the width match the content size but not exceed screen width.
     */
    fun setWidthAsContent() {
        if (popupWindow == null) return
        val contentView = popupWindow!!.contentView ?: return
        contentView.measure(0, 0)
        val contentWidth = contentView.measuredWidth
        val screenWidth = getScreenWidth()
        val finalWidth = if (contentWidth < screenWidth) contentWidth else screenWidth
        popupWindow!!.width = finalWidth
    }

    /**
     * Sets a maximum width in dp. If the current width exceeds it, limits it.
     */
    fun setMaxWidth(maxWidthDp: Int) {
        if (popupWindow == null) return
        val maxWidthPx = dpToPx(maxWidthDp)
        if (popupWindow!!.width > maxWidthPx) {
            popupWindow!!.width = maxWidthPx
        }
    }

    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    /**
     * Converts dp to pixels.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Gets the screen width in pixels.
     */
    private fun getScreenWidth(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(H7f96fc5e._se_v1("").intern()) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

}
