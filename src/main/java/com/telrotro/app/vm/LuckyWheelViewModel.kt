/*
 * Runs the lucky wheel page. load fetches the activity, prizes and chances, then loads the recent
 * records and the score balance. spin refuses to start while a spin is running, and when there is
 * no activity or no chance left. Otherwise it marks spinning and emits the server result for the
 * page to animate. The page then calls onSpinAnimationFinished, which clears spinning and
 * refreshes the records and balance. While spinning is true, any further spin call returns at
 * once.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.repository.BigWheelRepository
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 幸运大转盘 ViewModel：活动与奖品、抽奖次数、积分、最近记录，抽奖。
 */
class LuckyWheelViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(LuckyWheelUiState())
    val uiState: StateFlow<LuckyWheelUiState> = _uiState.asStateFlow()

    /** 抽奖结果（页面据此转动转盘） */
    val spinResult = SingleLiveEvent<BigWheelSpinResult>()
    /** 不能抽奖的原因 */
    val spinBlocked = SingleLiveEvent<String>()

    fun load() {
        launch(showLoading = false, error = { e ->
            _uiState.update { it.copy(pageStatus = 3) }
            errorMsg.value = e.message.orEmpty()
        }) {
            val res = BigWheelRepository.getActivity()
            _uiState.update {
                it.copy(pageStatus = 1, activity = res.activity, prizes = res.prizeList, chanceCount = res.chanceCount)
            }
            // Records and balance load only after the activity has loaded successfully.
            loadPreviewRecords()
            loadScoreBalance()
        }
    }

    private fun loadPreviewRecords() {
        launch(false) {
            val page = BigWheelRepository.getRecords(1, PREVIEW_SIZE)
            _uiState.update { it.copy(previewRecords = page.list) }
        }
    }

    private fun loadScoreBalance() {
        launch(false) {
            val wallet = MineRepository.getWallet()
            _uiState.update { it.copy(scoreBalance = wallet.score) }
        }
    }

    fun spin() {
        val state = _uiState.value
        if (state.spinning) return
        if (state.activity == null || state.chanceCount <= 0) {
            // A local block sends an empty reason, while a server failure sends the error message.
            spinBlocked.setValue("")
            return
        }
        _uiState.update { it.copy(spinning = true) }
        launch(showLoading = false, error = { e ->
            _uiState.update { it.copy(spinning = false) }
            spinBlocked.setValue(e.message.orEmpty())
        }) {
            // state was read before the launch, and the check above guarantees its activity is not
            // null here.
            val result = BigWheelRepository.spin(state.activity.id)
            // Remaining chances update at once, but spinning stays true until the animation ends.
            _uiState.update { it.copy(chanceCount = result.remainingChances) }
            spinResult.setValue(result)
        }
    }

    /** 转盘停下后：结束抽奖状态并刷新记录与积分 */
    fun onSpinAnimationFinished(result: BigWheelSpinResult) {
        _uiState.update { it.copy(spinning = false, chanceCount = result.remainingChances) }
        loadPreviewRecords()
        loadScoreBalance()
    }

    companion object {
        const val PREVIEW_SIZE = 10
    }
}
