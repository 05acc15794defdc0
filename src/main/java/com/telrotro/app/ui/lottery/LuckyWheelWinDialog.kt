/*
 * Shows a modal popup for a prize won on the wheel. It sizes the window to 85% of the screen
 * width, fills in the prize name and icon from the spin result, and closes when the confirm text
 * is tapped.
 */
package com.telrotro.app.ui.lottery

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.telrotro.app.R
import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg

class LuckyWheelWinDialog(context: Context, result: BigWheelSpinResult) :
    Dialog(context, io.openim.android.ouicore.R.style.common_dialog) {

    init {
        setContentView(R.layout.dialog_lucky_wheel_win)
        // Turning off clipping on the window's root view lets child views draw outside their
        // parent's bounds and padding.
        window?.decorView?.let { decor ->
            if (decor is ViewGroup) {
                decor.clipChildren = false
                decor.clipToPadding = false
            }
        }
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.85f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // A blank prize name falls back to the result's reward text.
        val prizeName = result.prizeName.ifBlank { result.reward }
        findViewById<TextView>(R.id.tvWinPrizeName)!!.text = prizeName
        findViewById<ImageView>(R.id.ivWinPrizeIcon)!!.apply {
            // With no icon URL, the bundled score coin drawable is shown instead.
            if (result.prizeIcon.isNotBlank()) {
                loadImg(result.prizeIcon)
            } else {
                setImageResource(R.drawable.ic_gxt_mall_score_coin)
            }
        }
        findViewById<TextView>(R.id.tvWinConfirm)!!.click { dismiss() }
    }
}
