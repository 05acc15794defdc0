/*
 * Shows a paged list of score wallet records for one fixed query. initView sets the title and
 * wires the list, whose refresh and load-more callback asks the view model for a page. initObserve
 * then receives UI states, drops any for another query or without records, and lets
 * evaluateWalletRecordPageApply decide whether to append the page. The refresh callback and the
 * observer share lastAppliedQuery and lastAppliedRecordsPage: the callback resets them on the
 * first page, and the observer advances them after each applied page.
 */
package com.telrotro.app.ui.mall

import android.widget.TextView
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtScoreDetailBinding
import com.telrotro.app.databinding.ItemGxtScoreRecordBinding
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.toTimeStr
import com.telrotro.shybase.utils.visibleOrGone
import java.text.DecimalFormat

class GxtScoreDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityGxtScoreDetailBinding>() {

    /**
     * Tracks which query and page were last appended, so evaluateWalletRecordPageApply can tell a
     * new page from a repeated state.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    override fun ActivityGxtScoreDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_score_detail_title)
        setupRecordList(this)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            val records = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state = state,
                query = currentRecordQuery(),
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedRecordsPage = lastAppliedRecordsPage
            )
            // Even when the page is not applied, finishRefresh is still called so the pull or
            // load-more indicator stops.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // The page counter is updated before addData, so hasMoreRecords sees the page just
            // appended.
            binding.page.addData(records.list) { hasMoreRecords(records) }
        }
    }

    private fun currentRecordQuery(): WalletRecordQuery =
        walletRecordQueryForXgfcTab(XgfcWalletRecordTab.SCORE)

    private fun setupRecordList(binding: ActivityGxtScoreDetailBinding) {
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent)!!.text = getString(R.string.gxt_mall_score_detail_empty)
        }
        binding.rvRecords.setup {
            addType<WalletItem>(R.layout.item_gxt_score_record)
            onBind {
                val item = getModel<WalletItem>()
                val record = getBinding<ItemGxtScoreRecordBinding>()
                record.tvTitle.text = item.remark.ifBlank { item.type_name }
                record.tvAmount.text = formatSignedAmount(item)
                record.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                // The type name is shown as a second line only when it differs from the title
                val subText = item.type_name.takeIf { it.isNotBlank() && it != record.tvTitle.text }
                record.tvRemark.visibleOrGone(!subText.isNullOrBlank())
                record.tvRemark.text = subText
            }
        }
        // The trailing refresh() starts the first load as soon as the list is set up.
        binding.page.onRefresh {
            // A first-page load clears the tracking state, so page 1 is applied again instead of
            // being treated as already shown.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }.refresh()
    }

    /**
     * The page size of 10 is passed along with the last applied page to decide whether load-more
     * stays enabled.
     */
    private fun hasMoreRecords(records: WalletRecord): Boolean =
        walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)

    private fun formatSignedAmount(item: WalletItem): String {
        // A preformatted amount string from the record takes priority over local formatting.
        if (item.amount_str.isNotBlank()) return item.amount_str
        val prefix = if (item.amount >= 0) H7f96fc5e._se_v1("").intern() else H7f96fc5e._se_v1("").intern()
        // The sign is carried only by the prefix, so the magnitude is formatted from abs; for
        // example -3.0 becomes the negative prefix plus "3".
        return prefix + formatScore(kotlin.math.abs(item.amount))
    }

    private fun formatScore(value: Double): String {
        // Whole values drop the fraction, so 5.0 shows as "5". Fractional values like 2.5 go
        // through DecimalFormat.
        return if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            DecimalFormat(H7f96fc5e._se_v1("").intern()).format(value)
        }
    }

    companion object {
        private const val RECORD_PAGE_SIZE = 10
    }
}
