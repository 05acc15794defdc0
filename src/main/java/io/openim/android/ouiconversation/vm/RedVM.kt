/*
 * Runs red-packet claim and detail requests in viewModelScope coroutines and reports back through
 * caller-supplied callbacks. Both methods check one shared cancel token before launching and again
 * after the suspend call, so result callbacks are dropped once the view model is cleared, while
 * onFinally still runs.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.viewModelScope
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.launch

class RedVM : BaseViewModel() {
    val viewModel = RedViewModel()

    /**
     * Shared by both request methods and cancelled only in onCleared.
     */
    private val callbackToken = SafeOnBase.CancelToken()

    /** 领取 */
    @JvmOverloads
    fun getRedPacket(
        red_packet_id: String,
        success: (data: RedPacketReceiveResponse) -> Unit,
        onReceiveFailed: () -> Unit = {},
        onFinally: () -> Unit = {},
    ) {
        // Once cleared, no coroutine starts, but onFinally still fires so callers can reset their
        // UI.
        if (callbackToken.isCancelled()) {
            onFinally()
            return
        }
        viewModelScope.launch {
            try {
                viewModel.receiveRedPacketSuspend(red_packet_id).also {
                    // A result that arrives after clearing is discarded; the finally block below
                    // still calls onFinally.
                    if (callbackToken.isCancelled()) return@launch
                    try {
                        success(it)
                    } catch (_: Exception) {

                    }
                }
            } catch (e: Exception) {
                // A failure after clearing neither calls onReceiveFailed nor shows a toast.
                if (callbackToken.isCancelled()) return@launch
                onReceiveFailed()
                showToast(e.message.orEmpty())
            } finally {
                onFinally()
            }
        }
    }

    override fun onCleared() {
        callbackToken.cancel()
        // The identity check keeps a newer registered instance from being unset.
        if (ChatSessionRegistry.redVm === this) {
            ChatSessionRegistry.redVm = null
        }
        super.onCleared()
    }

    @JvmOverloads
    fun redPacketDetail(
        red_packet_id: String,
        success: (data: RedPacket) -> Unit,
        onFinally: () -> Unit = {},
    ) {
        if (callbackToken.isCancelled()) {
            onFinally()
            return
        }
        viewModelScope.launch {
            try {
                val detail = viewModel.fetchDetailSnapshotSuspend(red_packet_id)
                if (callbackToken.isCancelled()) return@launch
                try {
                    success(detail)
                } catch (_: Exception) {

                }
            } catch (e: Exception) {
                // Detail failures are only logged, because this method has no failure callback.
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
            } finally {
                onFinally()
            }
        }
    }

}
