/*
 * Keeps the daily sign-in screen in one SignUiState flow. refresh loads the summary, the calendar
 * of calendarMonth and record page 1 one after another and stores them together, then starts a
 * separate user-info fetch. fetchSignCalendar and fetchNextSignRecordPage change only the calendar
 * or append to the records, and share calendarMonth and recordPage with refresh. signIn and
 * makeupSign send their reward once through signResult and then call refresh.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MySignInfoResponse
import com.telrotro.shybase.model.SignRecordItem
import com.telrotro.shybase.model.SignRecordListItem
import com.telrotro.shybase.model.SignResult
import com.telrotro.shybase.model.SignRewardResponse
import com.telrotro.shybase.model.SignSummary
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.repository.SignRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 每日签到 ViewModel：签到汇总、月历、分页签到记录、签到与补签、会员等级说明。
 */
class SignViewModel : BaseViewModel() {

    /**
     * pageStatus stays 0 until a refresh ends, becomes 1 on success, and becomes 3 on a failure
     * before any success.
     */
    private val _uiState = MutableStateFlow(SignUiState())
    val uiState: StateFlow<SignUiState> = _uiState.asStateFlow()
    val signResult = SingleLiveEvent<SignResult>()

    /**
     * Month sent by refresh, and the only month whose calendar reply fetchSignCalendar keeps;
     * starts as the current month in yyyy-MM form.
     */
    private var calendarMonth = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date())
    /**
     * Last record page appended; refresh resets it to 1 and each successful next-page load adds 1.
     */
    private var recordPage = 0

    /** 首次进入（尚无数据）时加载 */
    fun loadInitialIfNeeded() {
        // pageStatus is still 0 while the first refresh runs, so a second call before it ends
        // starts another refresh.
        if (_uiState.value.pageStatus != 0) return
        refresh()
    }

    /** 重新加载汇总、当前月历与第 1 页记录，以及用户信息 */
    fun refresh() {
        _uiState.update { it.copy(isRefreshing = true) }
        // On failure, content already shown keeps status 1, otherwise status becomes 3, and the
        // message goes to errorMsg.
        launch(showLoading = false, error = { e ->
            _uiState.update { it.copy(pageStatus = if (it.pageStatus == 1) 1 else 3, isRefreshing = false) }
            errorMsg.value = e.message.orEmpty()
        }) {
            // The three requests run one after another; an exception in any of them skips the
            // update below, so nothing partial is stored.
            val info = SignRepository.getSignInfo()
            val calendar = SignRepository.getSignCalendar(calendarMonth)
            val records = SignRepository.getSignRecordList(1, RECORD_PAGE_SIZE)
            recordPage = 1
            // Records are replaced, not appended; with total 45 and 20 rows loaded,
            // signRecordHasMore is true. The level name is read from the userInfo in state at this
            // moment and is empty when none is stored yet.
            _uiState.update {
                it.copy(
                    pageStatus = 1,
                    signInfo = it.signInfo.copy(
                        summary = info.toSummary(it.userInfo?.userLevelInfo?.levelName.orEmpty()),
                        records = records.list.map { item -> item.toRecord() },
                        calendarDays = calendar.records,
                    ),
                    signRecordHasMore = records.total > records.list.size,
                    isRefreshing = false,
                )
            }
            // Runs in its own launch, so the refresh result stays stored whether or not it
            // succeeds.
            fetchUserInfo()
        }
    }

    private fun fetchUserInfo() {
        launch(false) {
            val user = MineRepository.getUserInfo()
            _uiState.update { it.copy(userInfo = user) }
        }
    }

    /** 切换月份时拉取 [month] 的签到日历 */
    fun fetchSignCalendar(month: String) {
        calendarMonth = month
        launch(false) {
            val calendar = SignRepository.getSignCalendar(month)
            // Drops a stale reply: after a switch to month A and then B, the late answer for A
            // finds calendarMonth equal to B and is ignored.
            if (month != calendarMonth) return@launch
            _uiState.update { it.copy(signInfo = it.signInfo.copy(calendarDays = calendar.records)) }
        }
    }

    /** 追加下一页签到记录（无更多时不请求） */
    fun fetchNextSignRecordPage() {
        if (!_uiState.value.signRecordHasMore) return
        val page = recordPage + 1
        // Clearing the flag before the request makes the check above reject repeat calls until
        // this page ends.
        _uiState.update { it.copy(signRecordHasMore = false) }
        launch(false) {
            val records = try {
                SignRepository.getSignRecordList(page, RECORD_PAGE_SIZE)
            } catch (e: Exception) {
                // Restores the flag so the same page can be requested again, then rethrows so
                // launch still handles the error.
                _uiState.update { it.copy(signRecordHasMore = true) }
                throw e
            }
            recordPage = page
            _uiState.update {
                // With total 45, page 2 leaves 40 rows and more to load; page 3 adds 5, reaching
                // 45, and the flag turns false.
                val list = it.signInfo.records + records.list.map { item -> item.toRecord() }
                it.copy(signInfo = it.signInfo.copy(records = list), signRecordHasMore = records.total > list.size)
            }
        }
    }

    fun signIn() {
        launch {
            // The reward is sent before refresh, so it goes out even if the reload fails.
            val reward = SignRepository.signIn()
            signResult.setValue(reward.toResult())
            refresh()
        }
    }

    /** 补签 [date] */
    fun makeupSign(date: String) {
        launch {
            val reward = SignRepository.makeupSign(date)
            signResult.setValue(reward.toResult())
            refresh()
        }
    }

    fun fetchVipLevelList() {
        launch(false) {
            val levels = SignRepository.getUserLevelList()
            _uiState.update { it.copy(vipLevelList = levels) }
        }
    }

    /**
     * signedToday is true only when todayIsSign is 1; equityBalance fills both bondBalance and
     * equityBalance.
     */
    private fun MySignInfoResponse.toSummary(levelName: String) = SignSummary(
        continuousDays = continuousDays,
        totalDays = totalDay,
        bondBalance = equityBalance,
        scoreBalance = scoreBalance,
        levelName = levelName,
        signedToday = todayIsSign == 1,
        todayScore = todayScore,
        todayEquityAward = todayEquityAward,
        todayBalanceAward = todayBalanceAward,
        totalScore = totalScore,
        totalEquityAward = totalEquityAward,
        totalBalanceAward = totalBalanceAward,
        totalSilver = totalSilver,
        totalGold = totalGold,
        activityContent = activityContent,
        activityStart = activityStart,
        activityEnd = activityEnd,
        activityConfig = activityConfig,
        equityBalance = equityBalance,
        accountBalance = accountBalance,
    )

    /**
     * createdAt falls back to signDate and then to date when blank; salaryAmount uses
     * balanceReward only when balanceAward is exactly 0.0, so 0.0 and 5.0 give 5.0.
     */
    private fun SignRecordListItem.toRecord() = SignRecordItem(
        createdAt = createdAt.ifBlank { signDate.ifBlank { date } },
        salaryAmount = if (balanceAward != 0.0) balanceAward else balanceReward,
        bondAmount = equityAward,
        scoreAmount = score,
        statusName = statusName,
    )

    /**
     * Unlike records, salaryAmount here takes balanceAward with no fallback.
     */
    private fun SignRewardResponse.toResult() = SignResult(
        bondAmount = equityAward,
        scoreAmount = score,
        salaryAmount = balanceAward,
        depositAward = depositAward,
        continuousDays = continuousDays,
        userLevel = userLevel,
        silverCount = silverCount,
        goldCount = goldCount,
    )

    companion object {
        const val RECORD_PAGE_SIZE = 20
    }
}
