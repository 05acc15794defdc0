/*
 * Forwards IM conversation callbacks to the main screen. Sync start, progress and end become
 * SyncTrace calls and SyncProgressUi values, and the unread total goes to totalUnreadMsgCount.
 * attachMain registers the listener and, when the user comes from login, signals readiness at
 * once. Otherwise the screen calls onCachedLoginSuccess or onLoginFailed after its own login.
 * Readiness also fetches the current unread total, because the listener only reports changes.
 * onCleared removes the listener again.
 */
package com.telrotro.app.vm

import androidx.lifecycle.MutableLiveData
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConversationListener

/**
 * 主页 ViewModel：总未读数、IM 数据同步进度，以及主页内容就绪与会话失效事件。
 */
class MainVM : BaseViewModel() {
    val totalUnreadMsgCount = MutableLiveData<Int>()
    val syncProgress = MutableLiveData<SyncProgressUi>()
    val mainInitReady = SingleLiveEvent<Unit>()
    val sessionExpired = SingleLiveEvent<Unit>()

    /** 由登录页进入（此时 IM 已登录）；否则主页自行用缓存用户登录。 */
    var fromLogin = false
        private set

    private val conversationListener = object : OnConversationListener {
        override fun onSyncServerStart(reinstalled: Boolean) {
            SyncTrace.onSyncStart(reinstalled)
            SyncTrace.onUiLock(true)
            // postValue lets these SDK callbacks update the LiveData from any thread.
            syncProgress.postValue(SyncProgressUi(true, reinstalled = reinstalled))
        }

        override fun onSyncServerProgress(progress: Long) {
            SyncTrace.onSyncProgress(progress)
            // Progress callbacks carry no reinstall flag, so it is taken from what SyncTrace
            // recorded.
            syncProgress.postValue(SyncProgressUi(true, progress, SyncTrace.lastSyncWasReinstalled()))
        }

        override fun onSyncServerFinish(reinstalled: Boolean) {
            SyncTrace.onSyncFinish(reinstalled)
            // Finish and failure both unlock the UI and hide progress in the same way.
            endSync()
        }

        override fun onSyncServerFailed(reinstalled: Boolean) {
            SyncTrace.onSyncFailed(reinstalled)
            endSync()
        }

        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {
            totalUnreadMsgCount.postValue(totalUnreadCount)
        }
    }

    private fun endSync() {
        SyncTrace.onUiLock(false)
        syncProgress.postValue(SyncProgressUi(false))
    }

    private fun onMainReady() {
        mainInitReady.setValue(Unit)
        OpenIMClient.getInstance().conversationManager.getTotalUnreadMsgCount(object : OnBase<Int> {
            override fun onSuccess(data: Int?) {
                totalUnreadMsgCount.postValue(data ?: 0)
            }

            // A failed unread fetch is ignored; the count stays as it is until the listener
            // reports a change.
            override fun onError(code: Int, error: String?) = Unit
        })
    }

    fun attachMain(fromLogin: Boolean) {
        this.fromLogin = fromLogin
        IMEvent.getInstance().addConversationListener(conversationListener)
        if (fromLogin) onMainReady()
    }

    fun onCachedLoginSuccess() = onMainReady()

    /** 缓存用户自动登录失败：提示原因，会话作废，回登录页。 */
    fun onLoginFailed(error: String?) {
        if (!error.isNullOrBlank()) errorMsg.value = error
        sessionExpired.setValue(Unit)
    }

    override fun onCleared() {
        IMEvent.getInstance().removeConversationListener(conversationListener)
    }
}
