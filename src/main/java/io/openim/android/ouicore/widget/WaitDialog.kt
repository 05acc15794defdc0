/*
 * Shows a default ProgressBar as the whole dialog content, with the window background taken from
 * the color_00000000 resource.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.widget.ProgressBar
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog

/** 转圈等待框。 */
class WaitDialog(context: Context) : BaseDialog(context) {
    init {
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawableResource(R.color.color_00000000)
    }
}
