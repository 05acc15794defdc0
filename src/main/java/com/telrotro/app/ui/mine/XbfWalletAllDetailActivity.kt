/*
 * Shows a paged list of wallet records under two tabs, cash and score, and reloads the list
 * whenever the tab changes. Picking a tab resets the paging bookkeeping and starts a refresh. The
 * page's refresh callback then asks the view model for records for the current tab's query and
 * page index. The observer ignores UI states built for another query and calls
 * evaluateWalletRecordPageApply to decide whether to append the records or only end the refresh.
 * Row binding works out the title, labels, amount text and colour from each WalletItem.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXbfWalletAllDetailBinding
import com.telrotro.app.databinding.ItemXbfWalletRecordBinding
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr
import kotlin.math.abs

class XbfWalletAllDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityXbfWalletAllDetailBinding>() {
    companion object {
        private const val RECORD_PAGE_SIZE = 10

        /**
         * Builds the launch intent. goldTab is stored as a boolean extra, which initView reads
         * back to open on the score tab instead of cash.
         */
        fun intent(context: Context, goldTab: Boolean = false): Intent {
            return Intent(context, XbfWalletAllDetailActivity::class.java).apply {
                putExtra(StringLookup._se_v1("").intern(), goldTab)
            }
        }
    }

    /**
     * currentTab decides every query, and the other two fields hold the last page and query the
     * observer accepted. Both are reset to 0 and null whenever a first-page load starts.
     */
    private var currentTab: XgfcWalletRecordTab = XgfcWalletRecordTab.YRWB_CASH
    private var lastAppliedRecordsPage = 0
    private var lastAppliedQuery: WalletRecordQuery? = null

    override fun ActivityXbfWalletAllDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.xbf_wallet_all_detail)
        setupRecordList(this)

        tabCash.click { selectTab(XgfcWalletRecordTab.YRWB_CASH) }
        tabGold.click { selectTab(XgfcWalletRecordTab.SCORE) }
        // Called after the list and click listeners are set up, so the refresh it starts finds the
        // page callbacks already registered.
        selectTab(
            if (intent.getBooleanExtra(StringLookup._se_v1("").intern(), false)) {
                XgfcWalletRecordTab.SCORE
            } else {
                XgfcWalletRecordTab.YRWB_CASH
            },
        )
    }

    private fun setupRecordList(binding: ActivityXbfWalletAllDetailBinding) {
        binding.page.onEmpty {
            requireViewById<TextView>(R.id.tvContent).setText(getString(R.string.wallet_no_records))
        }
        binding.rvRecord.setup {
            addType<WalletItem>(R.layout.item_xbf_wallet_record)
            onBind {
                val row = getModel<WalletItem>()
                getBinding<ItemXbfWalletRecordBinding>().apply {
                    tvTitle.text = recordTitle(row)
                    tvWalletKind.text = walletKindForTab()
                    tvAmountLabel.text = amountLabel(row)
                    tvAmountValue.text = formatRecordAmount(row)
                    tvTimeLabel.text = timeLabel(row)
                    // Uses the preformatted time string when present and formats created_at only
                    // when that string is blank.
                    tvTime.text = row.created_at_str.takeIf { it.isNotBlank() } ?: row.created_at.toTimeStr()
                    tvAmountValue.setTextColor(
                        if (row.amount >= 0) {
                            ContextCompat.getColor(this@XbfWalletAllDetailActivity, R.color.xbf_wallet_amount_plus)
                        } else {
                            ContextCompat.getColor(this@XbfWalletAllDetailActivity, android.R.color.black)
                        },
                    )
                }
            }
        }

        binding.page.onRefresh {
            // An index of 1 or less means a first-page load, such as a pull-to-refresh or a tab
            // switch, so the paging state starts over. Later pages keep it so the next decision
            // can compare against the last accepted page.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            // With no records yet there is nothing to add, and the refresh state is left as it is.
            val records = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state,
                currentRecordQuery(),
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // A rejected page still finishes the refresh so the loading indicator stops.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // hasMore is worked out with the page number just stored and a page size of 10.
            binding.page.addData(records.list) {
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun currentRecordQuery(): WalletRecordQuery = walletRecordQueryForXgfcTab(currentTab)

    /**
     * The bookkeeping is reset before refresh() so the first response for the new tab is not
     * judged against the old tab's page.
     */
    private fun selectTab(tab: XgfcWalletRecordTab) {
        currentTab = tab
        lastAppliedQuery = null
        lastAppliedRecordsPage = 0
        bindTabUi()
        binding.page.refresh()
    }

    private fun bindTabUi() {
        // Colour, bold text and indicator visibility all switch together, so exactly one tab looks
        // selected.
        val isCash = currentTab == XgfcWalletRecordTab.YRWB_CASH
        val pink = ContextCompat.getColor(this, R.color.brand_primary)
        val gray = ContextCompat.getColor(this, android.R.color.darker_gray)
        binding.tvTabCash.apply {
            setTextColor(if (isCash) pink else gray)
            paint.isFakeBoldText = isCash
        }
        binding.tvTabGold.apply {
            setTextColor(if (isCash) gray else pink)
            paint.isFakeBoldText = !isCash
        }
        binding.indicatorCash.visibility = if (isCash) View.VISIBLE else View.INVISIBLE
        binding.indicatorGold.visibility = if (isCash) View.INVISIBLE else View.VISIBLE
    }

    private fun walletKindForTab(): String = if (currentTab == XgfcWalletRecordTab.SCORE) getString(R.string.gxt_wallet_pension_label) else getString(R.string.gxt_wallet_cash_label)

    private fun isRechargeRecord(row: WalletItem): Boolean = recordTitle(row).contains(StringLookup._se_v1("").intern())

    /**
     * Any negative amount counts as a withdrawal whatever its title. Because this check comes
     * first in amountLabel and timeLabel, negative rows always get withdraw labels even when the
     * title also matches the recharge check.
     */
    private fun isWithdrawRecord(row: WalletItem): Boolean = row.amount < 0.0 || recordTitle(row).contains(StringLookup._se_v1("").intern())

    /**
     * Falls back from remark to type_name, then direction_name, then a generic label, so the title
     * is never blank.
     */
    private fun recordTitle(row: WalletItem): String = row.remark.ifBlank { row.type_name.ifBlank { row.direction_name.ifBlank { getString(R.string.wallet_record_change_amount_label) } } }

    private fun amountLabel(row: WalletItem): String = when {
        isWithdrawRecord(row) -> getString(R.string.yrwb_wallet_withdraw_amount)
        isRechargeRecord(row) -> getString(R.string.yrwb_wallet_recharge_amount)
        else -> getString(R.string.yrwb_wallet_reward_amount)
    }

    private fun timeLabel(row: WalletItem): String = when {
        isWithdrawRecord(row) -> getString(R.string.yrwb_wallet_withdraw_time)
        isRechargeRecord(row) -> getString(R.string.yrwb_wallet_recharge_time)
        else -> getString(R.string.yrwb_wallet_reward_time)
    }

    private fun formatRecordAmount(row: WalletItem): String {
        // A non-blank amount_str is shown as it is. Otherwise the prefix is chosen by sign and the
        // absolute value is formatted, so an amount of -5.0 is formatted as 5.0 after the negative
        // prefix.
        if (row.amount_str.isNotBlank()) return row.amount_str
        val prefix = if (row.amount >= 0) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
        return "$prefix${StringLookup._se_v1("").intern().format(abs(row.amount))}"
    }
}
