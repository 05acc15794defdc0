/*
 * A click listener base that forwards a click to click only if at least timeInterval ms (700 by
 * default) have passed since the last forwarded click.
 */
package io.openim.android.ouicore.utils

import android.view.View

abstract class OnDedrepClickListener(private var timeInterval: Long = 700) : View.OnClickListener {

    private var mLastClickTime: Long = 0

    abstract fun click(v: View)

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Ignored clicks leave mLastClickTime unchanged.
        if (currentTime - mLastClickTime < timeInterval) return
        else {
            mLastClickTime = currentTime
            click(v)
        }
    }
}
