/*
 * Sends, claims and loads details of red packets through RedPacketRepository. Every detail load
 * combines two repository calls: the packet info, and one page of receive records copied into it.
 * The result goes to a callback, a suspend return value, or uiState. loadDetail keeps the info
 * from a first-page load and reuses it for later pages. Send results go out through sendSuccess;
 * errors go through errorMsg, the error handler in loadDetail, or the caller's onFailure.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.R
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.model.RedPacketSendResponse
import com.telrotro.shybase.repository.RedPacketRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouiconversation.red.RedPacketSendAuth
import io.openim.android.ouicore.base.BaseApp
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RedViewModel : BaseViewModel() {

    /**
     * pageStatus is set to 0 when loading page 1, 1 on success, and 3 when loadDetail fails.
     */
    private val _uiState = MutableStateFlow(RedPacketUiState())
    val uiState: StateFlow<RedPacketUiState> = _uiState.asStateFlow()

    /** 发送成功后事件。 */
    val sendSuccess = SingleLiveEvent<RedPacketSendResponse>()

    /**
     * Replaced only by a page-1 loadDetail or, while still null, by the first later page; later
     * pages reuse it instead of fetching the info again.
     */
    private var cachedRedPacketInfo: RedPacket? = null

    companion object {
        const val RED_PACKET_DETAIL_PAGE_SIZE = 20
        /** 详情快照一次拉取的领取记录上限 */
        const val RED_PACKET_RECORDS_MAX = 100
    }

    /** 合并详情与领取记录，返回完整 [RedPacket]。 */
    suspend fun fetchRedPacketWithRecords(red_packet_id: String, page: Int, limit: Int): RedPacket {
        // The two calls run one after the other. The packet's own records are replaced by this
        // page's records.
        val info = RedPacketRepository.getRedPacketInfo(red_packet_id)
        val records = RedPacketRepository.getRedPacketRecords(red_packet_id, page, limit)
        return info.copy(records = records.records)
    }

    fun fetchDetailSnapshot(red_packet_id: String, onReady: (RedPacket) -> Unit) {
        launch(false) {
            // A snapshot is always page 1 with at most RED_PACKET_RECORDS_MAX (100) records.
            onReady(fetchRedPacketWithRecords(red_packet_id, 1, RED_PACKET_RECORDS_MAX))
        }
    }

    /** [fetchDetailSnapshot] 的挂起版本。 */
    suspend fun fetchDetailSnapshotSuspend(red_packet_id: String): RedPacket =
        fetchRedPacketWithRecords(red_packet_id, 1, RED_PACKET_RECORDS_MAX)

    fun sendRedPacket(
        channel_id: String,
        channel_type: Int,
        type: Int,
        all_amount: BigDecimal = BigDecimal.ZERO,
        all_count: Int,
        from_uid: String,
        from_name: String = "",
        to_uid: String = "",
        to_name: String = "",
        greet: String,
        red_packet_type: Int = 1
    ) {
        // The check runs before launch, so nothing is sent when it fails. The message is posted
        // with postValue.
        if (!RedPacketSendAuth.canSend()) {
            errorMsg.postValue(
                BaseApp.inst().getString(io.openim.android.ouiconversation.R.string.red_packet_need_apply),
            )
            return
        }
        launch {
            // 未指定发送者时回退到当前登录用户
            val uid = from_uid.trim().ifEmpty { BaseApp.inst().loginUserId()?.trim().orEmpty() }
            val rsp = RedPacketRepository.sendRedPacket(
                channel_id,
                channel_type,
                type,
                all_amount,
                all_count,
                uid,
                from_name,
                to_uid,
                to_name,
                greet,
                red_packet_type,
            )
            sendSuccess.setValue(rsp)
        }
    }

    fun loadDetail(red_packet_id: String, page: Int = 1, limit: Int = RED_PACKET_DETAIL_PAGE_SIZE) {
        launch(
            false,
            error = {
                _uiState.update { it.copy(pageStatus = 3) }
            }
        ) {
            // A page of 0 or below counts as the first page: it shows loading and always refetches
            // the info.
            when (page <= 1) {
                true -> {
                    _uiState.update { it.copy(pageStatus = 0) }
                    cachedRedPacketInfo = RedPacketRepository.getRedPacketInfo(red_packet_id)
                }

                false -> {
                    // 分页：若首屏未缓存，下面会补拉详情，避免 redPacket 为 null
                }
            }
            // Runs when a later page arrives before any page-1 load, so detail is never built
            // without info.
            val info = cachedRedPacketInfo ?: RedPacketRepository.getRedPacketInfo(red_packet_id).also {
                cachedRedPacketInfo = it
            }
            val records = RedPacketRepository.getRedPacketRecords(red_packet_id, page, limit)
            // detail holds only the requested page's records, not earlier pages; detailPage
            // records which page that is.
            _uiState.update {
                it.copy(
                    pageStatus = 1,
                    detail = info.copy(records = records.records),
                    detailPage = page
                )
            }
        }
    }

    fun getRedPacket(
        red_packet_id: String,
        onSuccess: (RedPacketReceiveResponse) -> Unit,
        onFailure: (String) -> Unit
    ) {
        launch(
            error = { e ->
                onFailure(e.message ?: BaseApp.inst().getString(R.string.error_unknown))
            }
        ) {
            onSuccess(RedPacketRepository.receiveRedPacket(red_packet_id))
        }
    }

    /** 直接返回接口结果。 */
    suspend fun receiveRedPacketSuspend(red_packet_id: String): RedPacketReceiveResponse =
        RedPacketRepository.receiveRedPacket(red_packet_id)
}
