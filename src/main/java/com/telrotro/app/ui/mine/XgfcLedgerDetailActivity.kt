/*
 * Shows a paged list of wallet records for one of two ledger kinds, chosen by an int extra. The
 * refresh callback in setupRecordList asks the view model to load a page for the current query.
 * The observer in initObserve drops states for other queries and asks
 * evaluateWalletRecordPageApply whether the page is new, then either appends it or only ends the
 * refresh. lastAppliedQuery and lastAppliedRecordsPage are shared between the refresh callback,
 * which clears them on page 1, and the observer, which advances them.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcLedgerDetailBinding
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcLedger
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.toTimeStr

class XgfcLedgerDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityXgfcLedgerDetailBinding>() {
    companion object {
        const val TYPE_BOND = 1
        const val TYPE_RED_PACKET = 2
        private const val RECORD_PAGE_SIZE = 10

        /**
         * The extra written here is read back by ledgerType under the same key, so both keys must
         * stay equal.
         */
        fun intent(context: Context, type: Int): Intent {
            return Intent(context, XgfcLedgerDetailActivity::class.java)
                .putExtra(StringLookup._se_v1("").intern(), type)
        }
    }

    /**
     * A missing extra falls back to TYPE_BOND. Titles, row titles and units treat every value
     * other than TYPE_BOND as red packet, but the amount label checks TYPE_RED_PACKET itself, so
     * an unknown type gets red titles with the plain amount label.
     */
    private val ledgerType by lazy { intent.getIntExtra(StringLookup._se_v1("").intern(), TYPE_BOND) }
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    private fun currentRecordQuery(): WalletRecordQuery = walletRecordQueryForXgfcLedger(ledgerType)

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            // A state with null records is ignored entirely.
            val data = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state,
                currentRecordQuery(),
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // A rejected page still stops the refresh indicator, so it does not keep spinning.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // Tracking is updated before addData so the hasMore lambda reads the newly applied
            // page number.
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage

            // 是否还有下一页由已应用页码与每页条数判断。
            binding.page.addData(data.list, hasMore = {
                walletRecordHasMore(data, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            })
        }
    }

    override fun ActivityXgfcLedgerDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text =
            if (ledgerType == TYPE_BOND) getString(R.string.xgfc_bond_detail_title) else getString(R.string.xgfc_red_detail_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@XgfcLedgerDetailActivity, io.openim.android.ouicore.R.color.color_FFFFFF)
        )

        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@XgfcLedgerDetailActivity, io.openim.android.ouicore.R.color.color_FFFFFF)
        )
        setupRecordList(this)
    }

    private fun setupRecordList(binding: ActivityXgfcLedgerDetailBinding) {
        binding.page.onEmpty {
            requireViewById<TextView>(R.id.tvContent).text = getString(R.string.wallet_no_records)
        }
        binding.rvRecord.setup {
            addType<WalletItem>(R.layout.item_xgfc_wallet_detail)
            onBind {
                val view = getBinding<ItemXgfcWalletDetailBinding>()
                val model = getModel<WalletItem>()
                // Bond rows fall back from type_name to remark to a fixed title. Red rows try
                // direction_name first. For example, a bond item with blank type_name and remark
                // "fee" shows "fee".
                view.tvTitle.text = if (ledgerType == TYPE_BOND) {
                    model.type_name.ifBlank {
                        model.remark.ifBlank { getString(R.string.xgfc_bond_record_title) }
                    }
                } else {
                    model.direction_name.ifBlank {
                        model.type_name.ifBlank {
                            model.remark.ifBlank { getString(R.string.xgfc_red_record_title) }
                        }
                    }
                }
                // Only TYPE_RED_PACKET gets the change-amount label; all other types use the plain
                // amount label.
                view.tvAmountLabel.text = getString(
                    if (ledgerType == TYPE_RED_PACKET) {
                        R.string.wallet_record_change_amount_label
                    } else {
                        R.string.wallet_record_amount_label
                    }
                )
                view.tvAmountValue.text = formatAmountValue(model)
                // The server-formatted time string wins; a blank one falls back to formatting
                // created_at.
                view.tvTime.text = model.created_at_str.ifBlank { model.created_at.toTimeStr() }
                // Every row shows the done status regardless of item data.
                view.tvStatus.text = getString(R.string.wallet_record_status_done)
            }
        }

        // 进入页面和下拉刷新都走该回调；第 1 页时重置已应用的查询与页码。
        binding.page.onRefresh {
            // Page 1, on entry or pull-down, clears the applied query and page so tracking starts
            // over.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            // The query is rebuilt from ledgerType on each call, so it matches what the observer
            // compares against.
            viewModel.loadRecords(currentRecordQuery(), index)
        }.refresh()
    }

    private fun formatAmountValue(item: WalletItem): String {
        val unit = if (ledgerType == TYPE_BOND) getString(R.string.xgfc_bond_unit) else getString(R.string.currency_yuan_unit)
        // A non-blank amount_str is used as given. Otherwise a sign prefix chosen by amount >= 0
        // is followed by the formatted absolute value, and 0.0 takes the non-negative branch.
        val amountText = item.amount_str.ifBlank {
            val absAmount = kotlin.math.abs(item.amount)
            buildString {
                append(if (item.amount >= 0.0) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern())
                append(String.format(StringLookup._se_v1("").intern(), absAmount))
            }
        }
        // The unit is appended in both branches, including to a server-supplied amount_str.
        return amountText + unit
    }
}
