/*
 * Loads pages of friend broadcast tasks into uiState and builds the snapshot shown on a task's
 * result page. fetchTaskList keeps only the latest page rather than a merged list.
 * fetchTaskFromList and applyTaskStatus let a caller re-read a task from the first page and fold
 * its current status and counts into an existing snapshot; a total of zero or less keeps the
 * snapshot's old total. prepareCompleteSnapshot builds the snapshot from the task. When the task
 * names recipients, it fills their names and avatars from the IM friend list before handing the
 * snapshot to the callback, on success and on error alike.
 */
package com.telrotro.app.vm

import com.telrotro.app.ui.contact.FriendBroadcastCompleteSnapshot
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.contentType
import com.telrotro.shybase.model.isSendAllFriends
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.parseTargetUids
import com.telrotro.shybase.repository.FriendRepository
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The friend broadcast's task list, and a task's result page (its snapshot and status). */
class FriendBroadcastViewModel : BaseViewModel() {

    companion object {
        const val PAGE_SIZE = 10
    }

    private val _uiState = MutableStateFlow(FriendBroadcastUiState())
    val uiState: StateFlow<FriendBroadcastUiState> = _uiState.asStateFlow()

    /** Loads page [page] of the tasks: 2 when the first page is empty, 3 when the request fails. */
    fun fetchTaskList(page: Int) {
        // Any page at or below 1 counts as a refresh.
        _uiState.update { it.copy(isRefreshing = page <= 1) }
        launch(showLoading = false, error = { e ->
            _uiState.update { it.copy(pageStatus = 3, isRefreshing = false) }
            errorMsg.value = e.message.orEmpty()
        }) {
            val res = FriendRepository.getBroadcastTaskList(page, PAGE_SIZE)
            _uiState.update {
                // pageStatus is 2 only for an empty first page; an empty later page still gives 1.
                it.copy(
                    pageStatus = if (page <= 1 && res.list.isEmpty()) 2 else 1,
                    taskList = res,
                    taskListPage = page,
                    isRefreshing = false,
                )
            }
        }
    }

    /** The task [taskId] as the first page of the list has it now; null when it isn't there or the request fails. */
    suspend fun fetchTaskFromList(taskId: String): FriendBroadcastTaskItem? = try {
        // Only the first page is searched, so a task beyond the first PAGE_SIZE entries also gives
        // null.
        FriendRepository.getBroadcastTaskList(1, PAGE_SIZE).list.firstOrNull { it.task_id == taskId }
    } catch (e: Exception) {
        null
    }

    /** [snapshot] with the status and counts of [item]. */
    fun applyTaskStatus(
        snapshot: FriendBroadcastCompleteSnapshot.Data,
        item: FriendBroadcastTaskItem,
    ): FriendBroadcastCompleteSnapshot.Data = snapshot.copy(
        status = item.status,
        successCount = item.success_count,
        failCount = item.fail_count,
        totalCount = item.total_count.takeIf { it > 0 } ?: snapshot.totalCount,
        failReason = item.fail_reason,
    )

    /** The result page's snapshot of [item]; its recipients get their names and avatars from the friend list. */
    fun prepareCompleteSnapshot(item: FriendBroadcastTaskItem, onReady: (FriendBroadcastCompleteSnapshot.Data) -> Unit) {
        // Each target uid becomes a choice keyed by that uid, with its name and icon filled in
        // later.
        val uids = item.parseTargetUids()
        val snapshot = FriendBroadcastCompleteSnapshot.Data(
            preview = item.messagePreview(),
            contentType = item.contentType(),
            contentJson = item.content,
            sendAllFriends = item.isSendAllFriends(),
            recipients = uids.map { MultipleChoice(it) },
            estimatedCount = item.total_count,
            taskId = item.task_id,
            status = item.status,
            successCount = item.success_count,
            failCount = item.fail_count,
            totalCount = item.total_count,
            failReason = item.fail_reason,
        )
        // With no uids there is nothing to look up, so the snapshot is delivered at once without
        // an IM call.
        if (uids.isEmpty()) {
            onReady(snapshot)
            return
        }
        // A failed friend-list call still delivers the snapshot, only without names or icons.
        OpenIMClient.getInstance().friendshipManager.getFriendList(
            SafeOnBase.bindVm<FriendBroadcastViewModel, List<UserInfo>>(this, { _, friends ->
                val byId = friends.orEmpty().associateBy { it.userID }
                // Recipients are updated in place on the snapshot object itself. Uids missing from
                // the friend list keep no name or icon.
                snapshot.recipients.forEach { choice ->
                    byId[choice.key]?.let {
                        // A remark wins only when it is not blank; a remark of spaces falls back
                        // to the nickname.
                        choice.name = it.remark?.takeIf { remark -> remark.isNotBlank() } ?: it.nickname
                        choice.icon = it.faceURL
                    }
                }
                onReady(snapshot)
            }, { _, _, _ -> onReady(snapshot) }),
            true,
        )
    }
}
