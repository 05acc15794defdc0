/*
 * Holds wallet-record screen state and checks whether loaded records already answer a query, via
 * the stored query or by comparing api, type and loaded data.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WalletRecordType
import com.telrotro.shybase.model.WithdrawalRecord

data class WalletRecordUiState(
    val pageStatus: Int = 1,
    val records: WalletRecord? = null,
    val withdrawalRecords: WithdrawalRecord? = null,
    val recordsQuery: WalletRecordQuery? = null,
    val recordApi: String = "",
    val recordType: Int = 0,
    val recordsPage: Int = 0,
    val recordTypes: WalletRecordType? = null,
    val balance: Double? = null,
    val userInfo: MineUseInfo? = null
) {
    fun matchesQuery(expected: WalletRecordQuery): Boolean = when {
        // A failed stored-query match still falls through to the field comparison below.
        recordsQuery != null && recordsQuery.matches(expected) -> true
        // An empty api means nothing to compare, so no match.
        recordApi.isEmpty() -> false
        else -> recordApi == expected.api
            && recordType == expected.type
            && (records != null || withdrawalRecords != null)
    }
}
