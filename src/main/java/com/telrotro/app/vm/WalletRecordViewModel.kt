/*
 * Drives a wallet screen's state by loading the current user's balance, paged finance or
 * withdrawal records, and record types into one MutableStateFlow, which is exposed read-only as
 * uiState. Record loads cancel the previous job and tag each call with an incrementing request id.
 * A result is applied only while its id is still the latest and the stored query still matches.
 * Failures are reported through errorMsg.
 */
package com.telrotro.app.vm

import androidx.lifecycle.viewModelScope
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WalletRecordViewModel : BaseViewModel() {
    internal val _uiState = MutableStateFlow(WalletRecordUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Incremented on every loadRecords call and captured by that call's coroutine, so a finished
     * request can tell whether a newer one has started.
     */
    private var recordsRequestId = 0
    private var recordsJob: Job? = null

    fun loadBalance() {
        launch(false) {
            // pageStatus becomes 0 while refreshing, 1 with balance and userInfo when refreshSync
            // returns a user, and 3 when it returns null.
            _uiState.update { it.copy(pageStatus = 0) }
            val info = UserCurrentFetcher.refreshSync()
            if (info != null) {
                _uiState.update {
                    it.copy(
                        pageStatus = 1,
                        balance = info.balance,
                        userInfo = info
                    )
                }
            } else {
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    fun loadRecords(api: String, page: Int, type: Int = 0, startDate: String = "", endDate: String = "", keyword: String = "") {
        val query = WalletRecordQuery(api, type, startDate, endDate, keyword)
        // Cancels the in-flight load so its result cannot overwrite the newer query, even if it
        // finishes later.
        recordsJob?.cancel()
        val requestId = ++recordsRequestId
        _uiState.update {
            it.copy(
                records = when {
                    api == StringLookup._se_v1("").intern() -> it.records
                    page <= 1 -> null
                    else -> it.records
                },
                withdrawalRecords = when {
                    api != StringLookup._se_v1("").intern() -> it.withdrawalRecords
                    page <= 1 -> null
                    else -> it.withdrawalRecords
                },
                recordsQuery = query,
                recordApi = query.api,
                recordType = query.type
            )
        }
        recordsJob = viewModelScope.launch {
            try {
                if (api == StringLookup._se_v1("").intern()) {
                    val result = MineRepository.withdrawRecord(page, startDate, endDate)
                    // Drop results of a request that has been superseded
                    if (requestId != recordsRequestId) return@launch
                    _uiState.update { current ->
                        if (current.recordsQuery?.matches(query) == true) {
                            walletRecordSuccessState(current, query, page, withdrawalRecords = result)
                        } else {
                            current
                        }
                    }
                } else {
                    val result = MineRepository.financeRecord(api, page, type, startDate, endDate, keyword)
                    if (requestId != recordsRequestId) return@launch
                    _uiState.update { current ->
                        if (current.recordsQuery?.matches(query) == true) {
                            walletRecordSuccessState(current, query, page, records = result)
                        } else {
                            current
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A superseded request's failure is dropped silently.
                if (requestId != recordsRequestId) return@launch
                XLog.e(e)
                // A null or blank message falls back to the error_unknown string.
                val message = if (e is ServiceException) e.message ?: "" else e.message
                errorMsg.postValue(message?.takeIf { !it.isBlank() } ?: BaseApp.inst().getString(R.string.error_unknown))
            }
        }
    }

    fun loadTypes() {
        launch(false) {
            val result = MineRepository.getTypes()
            // Replaces recordTypes without changing pageStatus.
            _uiState.update { it.copy(recordTypes = result) }
        }
    }

}
