/*
 * Shows the withdrawal history for a date range and a total withdrawn amount, loading pages
 * through WalletRecordViewModel. The page layout's refresh callback asks the view model for a
 * page, and initObserve receives the resulting ui state. Each state is checked against the current
 * query and the last applied page before its list is appended. startDateStr and endDateStr are
 * shared by the date picker, the query builder and the refresh callback, while lastAppliedQuery
 * and lastAppliedRecordsPage must be cleared whenever page 1 is requested.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalRecordBinding
import com.telrotro.app.databinding.ItemDepositRecordBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordQueryForWithdrawalRecord
import com.telrotro.app.vm.withdrawalRecordHasMore
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WithdrawalRecordItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.DatePickerHelper
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 余额提现记录
 */
class WithdrawalRecordActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWithdrawalRecordBinding>() {

    companion object {
        /**
         * Used only in the has-more check after a page is applied; loadRecords is not given this
         * size.
         */
        private const val RECORD_PAGE_SIZE = 10
    }

    private val sdf = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.getDefault())
    private var startDateStr = ""
    private var endDateStr = ""
    private var lastAppliedQuery: WalletRecordQuery? = null

    /** 与 [lastAppliedQuery] 同步，标记当前列表已落地的 page；首页刷新时复位 */
    private var lastAppliedRecordsPage: Int = 0

    /**
     * Rebuilt on every call from the current date strings, so it always reflects the latest picked
     * range.
     */
    private fun currentRecordQuery(): WalletRecordQuery =
        walletRecordQueryForWithdrawalRecord(startDateStr, endDateStr)

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            val data = state.withdrawalRecords ?: return@collectUiState
            val d = evaluateWalletRecordPageApply(
                state,
                currentRecordQuery(),
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // A page judged not applicable adds nothing, but the refresh indicator is still
            // stopped so it does not spin forever.
            if (!d.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = d.nextAppliedQuery
            lastAppliedRecordsPage = d.nextAppliedPage
            binding.tvBalance.text = data.total_withdraw.toPlainString()
            // The lambda tells the page layout whether another page exists, using the page number
            // just recorded.
            binding.page.addData(data.list) {
                withdrawalRecordHasMore(data, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    override fun ActivityWithdrawalRecordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_records_title)
        initDateLogic(this)
        initRecyclerView(this)
    }

    private fun initDateLogic(binding: ActivityWithdrawalRecordBinding) {
        val calendar = Calendar.getInstance()
        endDateStr = sdf.format(calendar.time)
        // The default range runs from 30 days ago to today.
        calendar.add(Calendar.DATE, -30)
        startDateStr = sdf.format(calendar.time)

        updateDateText(binding)

        val minCal = Calendar.getInstance()
        // The picker cannot go back more than three months, and its upper bound is the current
        // moment.
        minCal.add(Calendar.MONTH, -3)
        val minDate = minCal.time

        binding.tvDate.click {
            DatePickerHelper.showRange(this@WithdrawalRecordActivity, minDate, Date()) { start, end ->
                startDateStr = sdf.format(start)
                endDateStr = sdf.format(end)
                updateDateText(binding)
                // Refreshing restarts at the first page, which resets the applied-page tracking in
                // onRefresh.
                binding.page.refresh()
            }
        }
    }

    private fun updateDateText(binding: ActivityWithdrawalRecordBinding) {
        binding.tvDate.text =
            startDateStr + StringLookup._se_v1("").intern() + endDateStr
    }

    private fun initRecyclerView(binding: ActivityWithdrawalRecordBinding) {
        // Captured because inside the setup and onBind lambdas `this` refers to the lambda
        // receivers, not the activity.
        val activity = this
        binding.page.onEmpty {
            requireViewById<TextView>(R.id.tvContent)
                .setText(activity.getString(R.string.wallet_no_withdrawal_records))
        }
        binding.rvMoney.setup {
            addType<WithdrawalRecordItem>(R.layout.item_deposit_record)
            onBind {
                val itemBinding = getBinding<ItemDepositRecordBinding>()
                val item = getModel<WithdrawalRecordItem>()

                itemBinding.tvMoney.text =
                    String.format(Locale.getDefault(), StringLookup._se_v1("").intern(), item.Amount)
                itemBinding.tvTime.text = item.CreatedAt.toTimeStr()
                // Rows are recycled, so the default color is set on every bind; otherwise a row
                // that once showed status 3 in red would keep that color.
                itemBinding.tvState.setTextColor(ContextCompat.getColor(activity, io.openim.android.ouicore.R.color.color_333333))

                // Statuses 1 to 5 each map to one withdrawal state string, and only status 3
                // (rejected) changes the color.
                when (item.Status) {
                    1 -> itemBinding.tvState.setText(activity.getString(R.string.withdrawal_state_pending))
                    2 -> itemBinding.tvState.setText(activity.getString(R.string.withdrawal_state_success))
                    3 -> {
                        itemBinding.tvState.setText(activity.getString(R.string.withdrawal_state_rejected))
                        itemBinding.tvState.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                io.openim.android.ouicore.R.color.color_E60012,
                            ),
                        )
                    }
                    4 -> itemBinding.tvState.setText(activity.getString(R.string.withdrawal_state_pending_payout))
                    5 -> itemBinding.tvState.setText(activity.getString(R.string.withdrawal_state_third_rejected))
                    else -> {}
                }
            }
        }
        binding.page.onRefresh {
            // Page 1 starts a fresh list, so the tracking is cleared before the request; otherwise
            // the evaluator would compare against the previous range's page.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            // The query is built from the date strings current at request time, matching what
            // currentRecordQuery returns when the state arrives.
            viewModel.loadRecords(walletRecordQueryForWithdrawalRecord(startDateStr, endDateStr), index)
        }
            .refresh()
    }
}
