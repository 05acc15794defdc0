/*
 * Gives subclasses one launch helper that runs a suspend block in viewModelScope and sets
 * isLoading around it. Any Exception the block throws is logged and then handed either to a caller
 * callback or to errorMsg as a message. isLoading is set true before the coroutine starts and
 * posted false when it ends, whether the block succeeded or failed.
 */
package com.telrotro.shybase.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.telrotro.shybase.R
import com.telrotro.shybase.net.classic.ServiceException

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 基 ViewModel：提供自动加载状态、错误暴露以及通用协程启动入口。
 */
open class BaseViewModel : ViewModel() {
    /**
     * Only written when launch runs with showLoading true; overlapping launches share it, so the
     * first one to finish posts false while others still run.
     */
    val isLoading = MutableLiveData<Boolean>()
    val errorMsg = MutableLiveData<String>()

    /**
     * 封装协程的启动，内部自动处理异常与 loading，简化调用侧代码量。
     * @param showLoading 是否开启加载状态
     * @param error 自定义错误回调，不传则默认写入 errorMsg 以供 UI 层展示
     * @param block 实际的耗时任务
     */
    protected fun launch(
        showLoading: Boolean = true,
        error: ((Exception) -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // .value is a synchronous main-thread setter, so launch must be called from the main
        // thread; observers see true before the block starts.
        if (showLoading) isLoading.value = true
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                XLog.e(e)
                // A null or blank message ends up as error_unknown below, for example a
                // ServiceException with no message (turned into "") or any other exception whose
                // message is null.
                val message = if (e is ServiceException) {
                    e.message ?: ""
                } else {
                    e.message
                }
                // A supplied callback replaces the default: errorMsg stays unchanged and the
                // message computed above goes unused.
                if (error != null) {
                    error(e)
                } else {
                    errorMsg.postValue(
                        message?.takeIf { it.isNotBlank() } ?: BaseApp.inst().getString(R.string.error_unknown)
                    )
                }
            } finally {
                // Runs after success, failure or the error callback; postValue also works when the
                // block has left the coroutine off the main thread.
                if (showLoading) isLoading.postValue(false)
            }
        }
    }
}
