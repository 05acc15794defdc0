/*
 * Shows the user's friend broadcast tasks as a paged list that pulls to refresh and loads more,
 * and opens either a flow to create a broadcast or the detail of a task. Each page request goes to
 * FriendBroadcastViewModel, and initObserve applies the returned uiState to the list.
 * lastAppliedTaskListPage decides which returned pages are added. The list reloads every time the
 * screen resumes.
 */
package com.telrotro.app.ui.contact

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.databinding.ActivityFriendBroadcastAssistantBinding
import com.telrotro.app.databinding.ItemFriendBroadcastTaskBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_DONE
import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_FAILED
import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_SENDING
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.timeLabel
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffSelectTarget

/**
 * @desc 展示好友群发任务单列表。
 */
class FriendBroadcastAssistantActivity : ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastAssistantBinding>() {

    /**
     * Records the last page accepted into the list, and evaluatePageApply compares each incoming
     * page against it; it is reset to 0 when page one is requested.
     */
    private var lastAppliedTaskListPage = 0

    override fun ActivityFriendBroadcastAssistantBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_assistant_title)
        btnCreate.click { openCreateBroadcast() }
        initTaskList()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            when (state.pageStatus) {
                // Status 2 empties the adapter and ends both indicators.
                2 -> {
                    binding.page.finishRefresh()
                    binding.page.finishLoadMore(false)
                    binding.rvTasks.bindingAdapter.models = emptyList()
                }

                // Status 3 ends refresh as failed and keeps the items already shown.
                3 -> {
                    binding.page.finishRefresh(false)
                    binding.page.finishLoadMore(false)
                }

                else -> {
                    state.taskList?.let { info ->
                        val taskPage = state.taskListPage
                        // When the result says not to apply this page, the indicators are stopped
                        // and the data is dropped, so the list does not change.
                        val apply = evaluatePageApply(lastAppliedTaskListPage, taskPage)
                        if (!apply.shouldApply) {
                            binding.page.finishRefresh()
                            binding.page.finishLoadMore(false)
                            return@collectUiState
                        }
                        lastAppliedTaskListPage = apply.nextAppliedPage
                        // A page holding at least PAGE_SIZE items means more may follow; a shorter
                        // page ends load-more.
                        binding.page.addData(info.list) { info.list.size >= FriendBroadcastViewModel.PAGE_SIZE }
                    } ?: run {
                        binding.page.finishRefresh()
                        binding.page.finishLoadMore(false)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page one each time the screen comes back, for example after a broadcast was
        // created.
        binding.page.refresh()
    }

    private fun ActivityFriendBroadcastAssistantBinding.initTaskList() {
        page.onEmpty {
            findViewById<TextView>(com.telrotro.app.R.id.tvContent)?.text = getString(R.string.friend_broadcast_assistant_empty)
        }
        rvTasks.setup {
            addType<FriendBroadcastTaskItem>(com.telrotro.app.R.layout.item_friend_broadcast_task)
            onBind {
                val taskBinding = getBinding<ItemFriendBroadcastTaskBinding>()
                val model = getModel<FriendBroadcastTaskItem>()
                taskBinding.tvTitle.text = taskTitle(model)
                taskBinding.tvPreview.text = model.messagePreview()
                taskBinding.tvTime.text = model.timeLabel()
            }
            com.telrotro.app.R.id.clRoot.onClick {
                val model = getModel<FriendBroadcastTaskItem>()
                openTaskDetail(model)
            }
        }
        page.onRefresh {
            // A refresh starts from page one, so the record is cleared and the first page is
            // accepted again.
            if (index <= 1) lastAppliedTaskListPage = 0
            viewModel.fetchTaskList(index)
        }
    }

    private fun openCreateBroadcast() {
        val selectVm = ViewModelProvider(this).get(SelectTargetVM::class.java)
            .setIntention(SelectTargetVM.Intention.friendBroadcast)
        // Clears any targets left over from an earlier selection and calls update so observers see
        // the empty set before the new flow starts.
        selectVm.metaData.value?.clear()
        selectVm.metaData.update()
        selectVm.friendBroadcastSendAllFriends = false
        // Hands the prepared selection state to the target picker before navigating to the picker.
        selectVm.handoffSelectTarget()
        ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
    }

    private fun openTaskDetail(item: FriendBroadcastTaskItem) {
        viewModel.prepareCompleteSnapshot(item) { snap ->
            FriendBroadcastCompleteSnapshot.set(snap)
            ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
        }
    }

    private fun taskTitle(item: FriendBroadcastTaskItem): String {
        return when (item.status) {
            FRIEND_BROADCAST_STATUS_FAILED -> getString(R.string.friend_broadcast_task_title_failed)
            // Only a finished task shows a number, success_count, in its title; any status not
            // matched here gets the pending title.
            FRIEND_BROADCAST_STATUS_DONE -> getString(R.string.friend_broadcast_task_title_done, item.success_count)
            FRIEND_BROADCAST_STATUS_SENDING -> getString(R.string.friend_broadcast_task_title_sending)
            else -> getString(R.string.friend_broadcast_task_title_pending)
        }
    }
}
