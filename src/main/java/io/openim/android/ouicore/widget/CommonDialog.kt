/*
 * Builds the confirm layout once at construction and sets its root as the dialog's content;
 * callers fill in the texts and wire the buttons through the public mainView binding.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.DialogCommonBinding

/** 确认框：提示 [DialogCommonBinding.tips]、可选说明 [DialogCommonBinding.text]，取消与确认两个按钮。 */
class CommonDialog(context: Context) : BaseDialog(context) {
    val mainView: DialogCommonBinding = DialogCommonBinding.inflate(layoutInflater)

    init {
        setContentView(mainView.root)
    }
}
