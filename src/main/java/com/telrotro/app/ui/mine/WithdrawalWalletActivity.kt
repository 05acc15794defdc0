/*
 * Shows a paged list of withdrawal-wallet records, filtered by a record type and a date range. The
 * type chips come from the view model's UI state. The first time they arrive they are bound and
 * the page is refreshed, which starts loading records. Each refresh asks the view model for one
 * page matching the current type, dates and page index. Records that come back through the UI
 * state are added only when evaluateWalletRecordPageApply accepts them against the last applied
 * query and page, which this activity tracks in two fields. Tapping a type or date chip changes
 * the filter and refreshes the list.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalWalletBinding
import com.telrotro.app.databinding.ItemMineFinanceRecordBinding
import com.telrotro.app.databinding.ItemProfitTypeBinding
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForWithdrawalWallet
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.RecordApiInfo
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.dateFilter
import com.telrotro.shybase.utils.toTimeStr
import io.openim.android.ouicore.R as OnlineR

class WithdrawalWalletActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWithdrawalWalletBinding>() {

    /**
     * Id of the selected record type, sent in every query; it stays 0 until a type chip is tapped.
     */
    private var type = 0
    /**
     * The default range is the first dateFilter() entry, which matches datePos 0 marking the first
     * date chip as selected.
     */
    private var dateStart = dateFilter()[0].dateStart
    private var dateEnd = dateFilter()[0].dateEnd
    /**
     * Query and page of the records last added to the list; each new state is checked against them
     * so repeated or outdated results are not appended.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0
    private var typePos =0
    private var datePos =0
    /**
     * Makes the type binding and the first refresh happen once, even if the UI state is emitted
     * again with the same types.
     */
    private var typesBound = false

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            state.recordTypes?.let { types ->
                if (!typesBound) {
                    typesBound = true
                    binding.rvType.bindingAdapter.models = types.withdraw_types
                    // Nothing else in initView starts a refresh, so records are first requested
                    // only after the types have loaded.
                    binding.page.refresh()
                }
            }
            state.records?.let { records ->
                val decision = evaluateWalletRecordPageApply(
                    state,
                    currentRecordQuery(),
                    lastAppliedQuery,
                    lastAppliedRecordsPage,
                )
                // A rejected result still has to end the refresh indicator, but it leaves the list
                // unchanged and the applied fields untouched.
                if (!decision.shouldApply) {
                    binding.page.finishRefresh()
                    return@collectUiState
                }
                lastAppliedQuery = decision.nextAppliedQuery
                lastAppliedRecordsPage = decision.nextAppliedPage
                binding.page.addData(records.list) {
                    // The has-more check gets the page just recorded and the page size of 10.
                    walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
                }
            }
        }
    }

    /**
     * Builds the query exactly as onRefresh does, so the decision compares the records against the
     * filters currently shown.
     */
    private fun currentRecordQuery(): WalletRecordQuery = walletRecordQueryForWithdrawalWallet(type, dateStart, dateEnd)

    override fun ActivityWithdrawalWalletBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawable_wallet_ledger_title)

        rvType.linear(RecyclerView.HORIZONTAL).setup {
            addType<RecordApiInfo>(R.layout.item_profit_type)
            onBind {
                getBinding<ItemProfitTypeBinding>().tvItem.text = getModel<RecordApiInfo>().name
                // The selected chip is the one bound as disabled; all the others stay enabled.
                getBinding<ItemProfitTypeBinding>().tvItem.isEnabled = typePos != layoutPosition
            }
            onClick(R.id.tvItem) {
                typePos = layoutPosition
                type = getModel<RecordApiInfo>().id
                page.refresh()
                // Rebinds every chip so the previously selected one becomes enabled again.
                notifyDataSetChanged()
            }
        }

        rvDate.divider {
            setDivider(20)
            includeVisible = true
            orientation = DividerOrientation.GRID
        }.setup {
            addType<RecordApiInfo>(R.layout.item_profit_date)
            onBind {
                getBinding<ItemProfitTypeBinding>().tvItem.text = getModel<RecordApiInfo>().name
                getBinding<ItemProfitTypeBinding>().tvItem.isEnabled = datePos != layoutPosition
            }
            onClick(R.id.tvItem) {
                datePos = layoutPosition
                dateStart = getModel<RecordApiInfo>().dateStart
                dateEnd = getModel<RecordApiInfo>().dateEnd
                page.refresh()
                notifyDataSetChanged()
            }
        }.models = dateFilter()

        rvRecord.setup {
            addType<WalletItem>(R.layout.item_mine_finance_record)
            onBind {
                getBinding<ItemMineFinanceRecordBinding>().apply {
                    // Only amounts above zero are shown in green; zero and negative amounts take
                    // the red branch.
                    if (getModel<WalletItem>().amount > 0) {
                        tvMoney.text = getModel<WalletItem>().amount_str.ifBlank {
                            H7f96fc5e._se_v1("").intern() + getModel<WalletItem>().amount
                        }
                        tvMoney.setTextColor(
                            ContextCompat.getColor(
                                this@WithdrawalWalletActivity,
                                OnlineR.color.color_16B743
                            )
                        )
                    } else {
                        // With a blank amount_str the raw amount is shown, for example -50 as
                        // "-50".
                        tvMoney.text = getModel<WalletItem>().amount_str.ifBlank {
                            getModel<WalletItem>().amount.toString()
                        }
                        tvMoney.setTextColor(
                            ContextCompat.getColor(
                                this@WithdrawalWalletActivity,
                                OnlineR.color.color_E60012
                            )
                        )
                    }
                    tvNo.text = getModel<WalletItem>().remark
                    tvTime.text = getString(
                        R.string.wallet_record_time_prefix,
                        getModel<WalletItem>().created_at_str.ifBlank {
                            getModel<WalletItem>().created_at.toTimeStr()
                        },
                    )
                    tvType.setText(getModel<WalletItem>().type_name)
                }
            }
        }

        // The types arrive later through the UI state handled in initObserve.
        viewModel.loadTypes()

        page.onEmpty {
            requireViewById<TextView>(R.id.tvContent).text =
                getString(R.string.wallet_no_records)
        }

        page.onRefresh {
            // The first page starts a fresh query, so forget what was applied before
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            // Uses the current filters with the page index that the page component asks for.
            viewModel.loadRecords(
                walletRecordQueryForWithdrawalWallet(type, dateStart, dateEnd),
                index
            )
        }

    }

    companion object {
        /**
         * Used here only for the has-more decision.
         */
        private const val RECORD_PAGE_SIZE = 10
    }
}
