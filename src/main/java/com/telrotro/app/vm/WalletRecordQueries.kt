/*
 * Builds WalletRecordQuery values for withdrawal screens, Xgfc wallet tabs and ledger types, and
 * turns an intent's integer tab code into an XgfcWalletRecordTab. A typical path runs from
 * xgfcWalletTabFromIntent through resolveInitialXgfcWalletTab to walletRecordQueryForXgfcTab. The
 * loadRecords extension then hands the query's fields to the view model. walletRecordSuccessState
 * writes the query, its api and type, and the page into the UI state next to the results.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WithdrawalRecord

/**
 * walletRecordQueryForXgfcLedger tests only for this value, so 2 and any unknown ledger code take
 * its other branch.
 */
const val XGFC_LEDGER_TYPE_BOND = 1
const val XGFC_LEDGER_TYPE_RED_PACKET = 2
const val XGFC_WALLET_TAB_PENSION = 2
const val XGFC_WALLET_TAB_SALARY = 1
const val XGFC_WALLET_TAB_SCORE = 3
const val XGFC_WALLET_TAB_YRWB_CASH = 4
const val XGFC_WALLET_TAB_YRWB_INVESTMENT = 6
const val XGFC_WALLET_TAB_YRWB_POLICY = 5

fun walletRecordQueryForWithdrawalRecord(
    startDate: String,
    endDate: String,
): WalletRecordQuery {
    return WalletRecordQuery(
        api = H7f96fc5e._se_v1("").intern(),
        startDate = startDate,
        endDate = endDate,
    )
}

fun walletRecordQueryForWithdrawalWallet(
    type: Int,
    startDate: String,
    endDate: String,
): WalletRecordQuery {
    return WalletRecordQuery(
        api = H7f96fc5e._se_v1("").intern(),
        type = type,
        startDate = startDate,
        endDate = endDate,
    )
}

/**
 * The when is exhaustive over the enum, so a new tab won't compile until it gets a branch here; no
 * branch sets dates or keyword.
 */
fun walletRecordQueryForXgfcTab(tab: XgfcWalletRecordTab): WalletRecordQuery {
    return when (tab) {
        XgfcWalletRecordTab.SALARY -> WalletRecordQuery(api = H7f96fc5e._se_v1("").intern())
        XgfcWalletRecordTab.PENSION -> WalletRecordQuery(api = H7f96fc5e._se_v1("").intern())
        XgfcWalletRecordTab.SCORE -> WalletRecordQuery(api = H7f96fc5e._se_v1("").intern())
        XgfcWalletRecordTab.YRWB_CASH -> WalletRecordQuery(api = H7f96fc5e._se_v1("").intern(), type = 0)
        XgfcWalletRecordTab.YRWB_POLICY -> WalletRecordQuery(api = H7f96fc5e._se_v1("").intern())
        XgfcWalletRecordTab.YRWB_INVESTMENT -> WalletRecordQuery(api = H7f96fc5e._se_v1("").intern())
    }
}

/**
 * Example: tab 1 with mapping on gives SALARY, which is outside the three YRWB tabs, so YRWB_CASH
 * is returned; tab 5 stays YRWB_POLICY, and with mapping off the mapped tab comes back unchanged.
 */
fun resolveInitialXgfcWalletTab(tab: Int, useYrwbAssetMapping: Boolean): XgfcWalletRecordTab {
    val target = xgfcWalletTabFromIntent(tab)
    return if (useYrwbAssetMapping && target !in listOf(XgfcWalletRecordTab.YRWB_CASH, XgfcWalletRecordTab.YRWB_POLICY, XgfcWalletRecordTab.YRWB_INVESTMENT)) {
        XgfcWalletRecordTab.YRWB_CASH
    } else {
        target
    }
}

fun WalletRecordViewModel.loadRecords(query: WalletRecordQuery, page: Int) {
    loadRecords(
        api = query.api,
        page = page,
        type = query.type,
        startDate = query.startDate,
        endDate = query.endDate,
        keyword = query.keyword,
    )
}

fun walletRecordQueryForXgfcLedger(ledgerType: Int): WalletRecordQuery {
    return if (ledgerType == XGFC_LEDGER_TYPE_BOND) {
        WalletRecordQuery(api = H7f96fc5e._se_v1("").intern())
    } else {
        WalletRecordQuery(api = H7f96fc5e._se_v1("").intern())
    }
}

/**
 * Both result fields are always overwritten, so passing only one of them clears the other to null.
 */
fun walletRecordSuccessState(
    current: WalletRecordUiState,
    query: WalletRecordQuery,
    page: Int,
    records: WalletRecord? = null,
    withdrawalRecords: WithdrawalRecord? = null,
): WalletRecordUiState {
    return current.copy(
        records = records,
        withdrawalRecords = withdrawalRecords,
        recordsQuery = query,
        recordApi = query.api,
        recordType = query.type,
        recordsPage = page,
    )
}

/**
 * Code 1, 0 and any unlisted value all reach SALARY through the else branch.
 */
fun xgfcWalletTabFromIntent(tab: Int): XgfcWalletRecordTab {
    return when (tab) {
        XGFC_WALLET_TAB_PENSION -> XgfcWalletRecordTab.PENSION
        XGFC_WALLET_TAB_SCORE -> XgfcWalletRecordTab.SCORE
        XGFC_WALLET_TAB_YRWB_CASH -> XgfcWalletRecordTab.YRWB_CASH
        XGFC_WALLET_TAB_YRWB_POLICY -> XgfcWalletRecordTab.YRWB_POLICY
        XGFC_WALLET_TAB_YRWB_INVESTMENT -> XgfcWalletRecordTab.YRWB_INVESTMENT
        else -> XgfcWalletRecordTab.SALARY
    }
}
