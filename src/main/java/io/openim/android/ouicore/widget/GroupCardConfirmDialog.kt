/*
 * Inflates its layout into the dialog on construction; callers fill it through mainView.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Bitmap
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.DialogGroupCardConfirmBinding

/** 发送群名片前的确认框：名片图 [bitmap]、收件人、附言，取消与确认。 */
class GroupCardConfirmDialog(context: Context) : BaseDialog(context) {
    val mainView: DialogGroupCardConfirmBinding = DialogGroupCardConfirmBinding.inflate(layoutInflater)

    init {
        setContentView(mainView.root)
    }

    /**
     * Because it lives in the companion, one value is shared by every dialog and kept until it is
     * reassigned.
     */
    companion object {
        /** 待发送的群名片图，由生成它的页面设置。 */
        var bitmap: Bitmap? = null
    }
}
