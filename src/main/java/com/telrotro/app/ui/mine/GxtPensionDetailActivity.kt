/*
 * Shows a paged list of wallet records for the pension detail screen. The wallet style flag picks
 * the record tab, and that tab builds the query; refresh and load-more call loadRecords with the
 * page index. The observer adds each matching page to the list. lastAppliedQuery and
 * lastAppliedRecordsPage remember what was last added, and evaluateWalletRecordPageApply checks
 * each new state against them so a page is added only when it allows. A first-page refresh clears
 * that memory, and the very first refresh is started once from onStart.
 */
package com.telrotro.app.ui.mine

import android.view.View
import android.widget.TextView
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtPensionDetailBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.toTimeStr

/**
 * 养老金明细页，仅展示钱包流水记录。
 */
class GxtPensionDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityGxtPensionDetailBinding>() {

    /**
     * Shared between onRefresh, which resets them, and the observer, which advances them from the
     * apply decision.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    /**
     * Makes onStart trigger the initial load only once, so coming back to the screen does not
     * reload it.
     */
    private var initialRefreshDone = false

    /** 按钱包样式选择记录查询的标签页 */
    private fun currentRecordQuery() = walletRecordQueryForXgfcTab(
        if (resources.getBoolean(R.bool.feature_wallet_xbf_style)) {
            XgfcWalletRecordTab.SCORE
        } else {
            XgfcWalletRecordTab.YRWB_POLICY
        },
    )

    /**
     * A non-blank server-formatted amount wins; otherwise the amount is formatted from its
     * absolute value with a sign prefix.
     */
    private fun formatRecordAmount(item: WalletItem): String {
        val amountText = item.amount_str
        if (amountText.isNotBlank()) return amountText
        val prefix = if (item.amount >= 0) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
        val value = String.format(StringLookup._se_v1("").intern(), kotlin.math.abs(item.amount))
        return "$prefix$value"
    }

    /**
     * Falls back in order through remark, type name and direction name, and uses the generic
     * reward label if all three are blank.
     */
    private fun WalletItem.recordTitle(): String {
        val remark = remark
        if (remark.isNotBlank()) return remark
        val typeName = type_name
        if (typeName.isNotBlank()) return typeName
        val directionName = direction_name
        if (directionName.isNotBlank()) return directionName
        return getString(R.string.gxt_pension_reward_label)
    }

    private fun ActivityGxtPensionDetailBinding.setupRecordList() {
        page.onEmpty {
            requireViewById<TextView>(R.id.tvContent).text =
                getString(R.string.wallet_no_records)
        }
        rvRecord.setup {
            addType<WalletItem> { R.layout.item_yrwb_wallet_record }
            onBind {
                val m = getModel<WalletItem>()
                val v = getBinding<ItemYrwbWalletRecordBinding>()
                v.tvTitle.text = m.recordTitle()
                v.tvAmountLabel.text = getString(R.string.gxt_pension_reward_label)
                v.tvAmountValue.text = formatRecordAmount(m)
                v.tvTimeLabel.text = getString(R.string.gxt_pension_reward_time_label)
                // A blank preformatted time falls back to formatting the raw created_at value.
                v.tvTime.text = m.created_at_str.ifBlank { m.created_at.toTimeStr() }
                if (resources.getBoolean(R.bool.feature_wallet_xbf_style)) {
                    v.tvWalletKind.visibility = View.VISIBLE
                    v.tvWalletKind.text = getString(R.string.gxt_wallet_pension_label)
                }
            }
        }
        page.onRefresh {
            // An index of 1 or less is a fresh first page, so the applied tracking is cleared and
            // the new first page is not judged against old pages.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    override fun ActivityGxtPensionDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_pension_detail_title)
        setupRecordList()
    }

    override fun initObserve() {
        // Captured once, because the style flag comes from a resource and cannot change while the
        // activity is alive.
        val query = currentRecordQuery()
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(query)) return@collectUiState
            val records = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state = state,
                query = query,
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedRecordsPage = lastAppliedRecordsPage,
            )
            if (!decision.shouldApply) {
                // Even a skipped state must end the refresh, or the loading indicator would stay
                // visible.
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            binding.page.addData(records.list) {
                // Decides whether load-more stays enabled from the returned records, the page just
                // applied and a page size of 10.
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!initialRefreshDone) {
            initialRefreshDone = true
            binding.page.refresh()
        }
    }

    companion object {
        private const val RECORD_PAGE_SIZE = 10
    }
}
