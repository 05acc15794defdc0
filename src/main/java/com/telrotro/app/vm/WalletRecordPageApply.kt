package com.telrotro.app.vm

import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WithdrawalRecord
import com.telrotro.shybase.uistate.evaluatePageApply

/**
 * Whether a wallet record page in [state] is added to the list: only a page of [query]; a query other than
 * [lastAppliedQuery] starts again from page 0, and within one query [evaluatePageApply] decides.
 */
fun evaluateWalletRecordPageApply(
    state: WalletRecordUiState,
    query: WalletRecordQuery,
    lastAppliedQuery: WalletRecordQuery?,
    lastAppliedRecordsPage: Int,
): WalletRecordApplyDecision {
    if (!state.matchesQuery(query)) {
        return WalletRecordApplyDecision(false, lastAppliedQuery, lastAppliedRecordsPage)
    }
    val lastPage = if (query.matches(lastAppliedQuery)) lastAppliedRecordsPage else 0
    val page = evaluatePageApply(lastPage, state.recordsPage)
    return if (page.shouldApply) {
        WalletRecordApplyDecision(true, query, page.nextAppliedPage)
    } else {
        WalletRecordApplyDecision(false, lastAppliedQuery, lastAppliedRecordsPage)
    }
}

/** A full page of [pageSize] rows with rows left beyond page [page] of the total. */
fun walletRecordHasMore(records: WalletRecord, page: Int, pageSize: Int): Boolean =
    records.list.size >= pageSize && page * pageSize < records.total

fun withdrawalRecordHasMore(records: WithdrawalRecord, page: Int, pageSize: Int): Boolean =
    records.list.size >= pageSize && page * pageSize < records.total
