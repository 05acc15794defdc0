/*
 * Turns the events that GroupVM emits on groupUiEvent into UI actions. Dissolve, quit and
 * clear-chat events each open a CommonDialog, and the matching execute call on the VM runs only
 * when the user taps confirm. Member-kicked and member-invited events run a refresh callback the
 * caller supplies. Both extensions observe the same LiveData under the given owner, and each one
 * ignores the events it does not match.
 */
package io.openim.android.ouigroup.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.CommonDialog

/**
 * 群详情确认弹窗：解散 / 退群 / 清空聊天
 */
fun GroupVM.observeGroupConfirmEvents(owner: LifecycleOwner, activity: AppCompatActivity) {
    // The observer is tied to the owner's lifecycle. Events handled elsewhere, such as member
    // changes, fall into the empty else branch.
    groupUiEvent.observe(owner) { event ->
        when (event) {
            GroupUiEvent.ConfirmDissolve ->
                showConfirm(activity, activity.getString(R.string.dissolve_tips)) { executeDissolveGroup() }
            // Built inline rather than through showConfirm because this dialog also fills the
            // secondary text view and makes it visible.
            GroupUiEvent.ConfirmQuit -> {
                val dialog = CommonDialog(activity)
                dialog.show()
                dialog.mainView.tips.setText(R.string.quit_group_tips)
                dialog.mainView.text.setText(R.string.quit_group_text)
                dialog.mainView.text.visibility = View.VISIBLE
                dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
                // Cancel only dismisses the dialog. The quit action runs only from confirm, after
                // the dialog is dismissed.
                dialog.mainView.confirm.setOnClickListener {
                    dialog.dismiss()
                    executeQuitGroup()
                }
            }
            GroupUiEvent.ConfirmClearChat -> {
                val dialog = CommonDialog(activity)
                dialog.show()
                dialog.mainView.tips.setText(R.string.clear_chat_msg)
                dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
                // The confirm button's label is replaced with the same string used for the tip.
                dialog.mainView.confirm.setText(R.string.clear_chat_msg)
                dialog.mainView.confirm.setOnClickListener {
                    dialog.dismiss()
                    executeClearChat()
                }
            }
            else -> {}
        }
    }
}

/**
 * 邀请 / 踢人成功后刷新群成员列表
 */
fun GroupVM.observeGroupMemberRefresh(owner: LifecycleOwner, onRefresh: () -> Unit) {
    // The callback runs for both the kicked and the invited event and does not reload anything
    // itself. What to refresh is up to the caller.
    groupUiEvent.observe(owner) { event ->
        if (event == GroupUiEvent.MembersKicked || event == GroupUiEvent.MembersInvited) {
            onRefresh()
        }
    }
}

/**
 * Builds a single-tip confirm dialog: cancel dismisses it, and confirm dismisses it and then calls
 * onConfirm.
 */
private fun showConfirm(
    activity: AppCompatActivity,
    tips: String,
    onConfirm: () -> Unit,
) {
    val dialog = CommonDialog(activity)
    dialog.show()
    dialog.mainView.tips.setText(tips)
    dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
    dialog.mainView.confirm.setOnClickListener {
        dialog.dismiss()
        onConfirm()
    }
}
