package com.telrotro.app.vm

import androidx.annotation.StringRes
import com.telrotro.app.R
import io.openim.android.ouicore.base.BaseApp

/** The record tabs of the wallet detail pages; [walletRecordQueryForXgfcTab] gives each its query. */
enum class XgfcWalletRecordTab(@StringRes private val titleRes: Int) {
    SALARY(R.string.xgfc_wallet_tab_salary),
    PENSION(R.string.xgfc_wallet_tab_pension),
    SCORE(R.string.xgfc_wallet_tab_score),
    YRWB_CASH(R.string.yrwb_wallet_fund_title),
    YRWB_POLICY(R.string.yrwb_wallet_policy_fund),
    YRWB_INVESTMENT(R.string.yrwb_wallet_investment_subsidy);

    val title: String
        get() = BaseApp.inst().getString(titleRes)
}
