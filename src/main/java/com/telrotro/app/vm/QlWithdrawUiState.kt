/*
 * Immutable snapshot of the withdraw screen that defaults to the bank channel, with bank-specific
 * label, tip and bind-button string resources and the bank-name row shown; as a data class, it is
 * updated through copy().
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.shybase.model.AccountItem

data class QlWithdrawUiState(
    val pageStatus: Int = 0,
    val balanceText: String = (H7f96fc5e._se_v1("") as java.lang.String).intern(),
    val channel: QlWithdrawChannel = QlWithdrawChannel.BANK,
    val bankAccount: AccountItem? = null,
    val alipayAccount: AccountItem? = null,
    val field1LabelRes: Int = R.string.ql_withdraw_bank_name,
    val field1Value: String = "",
    val field2Value: String = "",
    val field3Value: String = "",
    val showBankNameRow: Boolean = true,
    val tipRes: Int = R.string.ql_withdraw_tip_bank,
    val bindBtnRes: Int = R.string.bind_bank_card_title,
    val selectedCardId: Int = -1,
    val accountType: Int = 1
)
