/*
 * Shows the group notification dialog from its inflated layout binding, and closes it through
 * safeDismiss when the cancel view is tapped.
 */
package io.openim.android.ouicore.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import com.telrotro.shybase.base.ShyBaseDialogFragment

import io.openim.android.ouicore.databinding.DialogGroupNotificationBinding

/**
 * 群通知提示弹窗，点击取消按钮后关闭
 */
class GroupNotificationDialog : ShyBaseDialogFragment<DialogGroupNotificationBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGroupNotificationBinding {
        // Passing false keeps the inflated root unattached to container, so the dialog framework
        // attaches it.
        return DialogGroupNotificationBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        with(binding) {
            tvCancel.setOnClickListener {
                safeDismiss()
            }
        }
    }
}
