/*
 * Shows a paged list of wallet records for one tab, in one of two layouts chosen by a boolean
 * resource, with the starting tab and an optional balance taken from intent extras. selectTab
 * stores the tab, restyles the tabs or the header, clears the tracking of the last applied page
 * and triggers a page refresh. The refresh callback asks the view model to load records for the
 * current tab's query and page index. The uiState observer drops states for other queries, asks
 * evaluateWalletRecordPageApply whether to apply each page, and only then appends rows and updates
 * the paging state. Row text is formatted on bind from the item and currentTab.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.resolveInitialXgfcWalletTab
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr
import kotlin.math.abs

/**
 * Paging state lives in three mutable fields read by the observer, the refresh callback and row
 * binding, so all of them depend on selectTab having run first.
 */
class XgfcWalletDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityXgfcWalletDetailBinding>() {

    /**
     * Read again at every row bind and query build, so rows bound after a tab switch pick up the
     * new tab's labels.
     */
    private var currentTab: XgfcWalletRecordTab = XgfcWalletRecordTab.SALARY
    /**
     * Query and page index of the last page added to the list; both are reset together whenever a
     * first page is about to load.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage: Int = 0
    /**
     * Lazy, so the resource is read on first use, which happens in applyPageMode during initView
     * before any row is bound.
     */
    private val useYrwbAssetMapping by lazy {
        resources.getBoolean(R.bool.feature_wallet_yrwb_asset_mapping)
    }

    /**
     * Order matters: the layout mode and list callbacks must be set before selectTab, because
     * selectTab calls refresh, which runs the onRefresh callback registered in setupRecordList.
     */
    override fun ActivityXgfcWalletDetailBinding.initView() {
        applyPageMode()
        setupRecordList(this)

        tvTabSalary.click { selectTab(XgfcWalletRecordTab.SALARY) }
        tvTabPension.click { selectTab(XgfcWalletRecordTab.PENSION) }
        tvTabScore.click { selectTab(XgfcWalletRecordTab.SCORE) }

        // The int extra defaults to TAB_SALARY when absent; turning it into an enum value, given
        // the layout mode, is left to resolveInitialXgfcWalletTab.
        selectTab(
            resolveInitialXgfcWalletTab(
                tab = intent.getIntExtra(StringLookup._se_v1("").intern(), TAB_SALARY),
                useYrwbAssetMapping = useYrwbAssetMapping
            )
        )
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) {
                return@collectUiState
            }
            // States without records carry nothing to show and are ignored without finishing the
            // refresh.
            val records = state.records ?: return@collectUiState
            // The decision compares this state with the last applied query and page, and returns
            // the values to store next.
            val applyDecision = evaluateWalletRecordPageApply(
                state = state,
                query = currentRecordQuery(),
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedRecordsPage = lastAppliedRecordsPage
            )
            // A rejected page still ends the refresh so the loading indicator does not stay
            // visible.
            if (!applyDecision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = applyDecision.nextAppliedQuery
            lastAppliedRecordsPage = applyDecision.nextAppliedPage
            // The hasMore lambda receives the page index just stored together with the fixed page
            // size of 10.
            binding.page.addData(records.list) {
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun setupRecordList(binding: ActivityXgfcWalletDetailBinding) {
        // Empty-state text is set on a view looked up by id in the activity, not in the page
        // layout binding.
        binding.page.onEmpty {
            requireViewById<TextView>(R.id.tvContent).text = getString(R.string.wallet_no_records)
        }
        binding.rvRecord.setup {
            // One row layout per mode; onBind must fetch the matching binding class, or the cast
            // fails.
            addType<WalletItem>(if (useYrwbAssetMapping) R.layout.item_yrwb_wallet_record else R.layout.item_xgfc_wallet_detail)
            onBind {
                val item = getModel<WalletItem>()
                if (useYrwbAssetMapping) {
                    val itemBinding = getBinding<ItemYrwbWalletRecordBinding>()
                    itemBinding.tvTitle.text = recordTitle(item)
                    itemBinding.tvAmountLabel.text = yrwbAmountLabel(item)
                    itemBinding.tvAmountValue.text = formatYrwbAmount(item)
                    itemBinding.tvTimeLabel.text = yrwbTimeLabel(item)
                    itemBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                } else {
                    val itemBinding = getBinding<ItemXgfcWalletDetailBinding>()
                    // Title falls back from remark to type name to a per-tab default; unlike
                    // recordTitle, direction_name is skipped here.
                    itemBinding.tvTitle.text = item.remark.ifBlank { item.type_name.ifBlank { defaultRecordTitle(currentTab) } }
                    itemBinding.tvAmountLabel.text = getString(
                        if (currentTab == XgfcWalletRecordTab.SCORE) {
                            R.string.wallet_record_quantity_label
                        } else {
                            R.string.wallet_record_amount_label
                        }
                    )
                    itemBinding.tvAmountValue.text = formatAmountValue(item, currentTab == XgfcWalletRecordTab.SCORE)
                    itemBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                    // Every row in this layout shows the same fixed status text.
                    itemBinding.tvStatus.text = getString(R.string.wallet_record_status_done)
                }
            }
        }
        binding.page.onRefresh {
            // Page 1 (or lower) means a fresh load, so tracking is cleared and the first page is
            // not compared with pages from an earlier load.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    private fun selectTab(tab: XgfcWalletRecordTab) {
        currentTab = tab
        if (useYrwbAssetMapping) {
            bindYrwbHeader(tab)
        } else {
            setTabStyle(binding.tvTabSalary, tab == XgfcWalletRecordTab.SALARY)
            setTabStyle(binding.tvTabPension, tab == XgfcWalletRecordTab.PENSION)
            setTabStyle(binding.tvTabScore, tab == XgfcWalletRecordTab.SCORE)
        }
        // Reset before refresh so the first page of the new tab is applied even if the observer
        // sees it before onRefresh runs.
        lastAppliedQuery = null
        lastAppliedRecordsPage = 0
        binding.page.refresh()
    }

    /**
     * Selected tabs get the selected background and the red color from the shared resource module;
     * others get the normal background and grey.
     */
    private fun setTabStyle(view: TextView, selected: Boolean) {
        view.background = ContextCompat.getDrawable(
            this,
            if (selected) R.drawable.bg_wallet_tab_selected else R.drawable.bg_wallet_tab_normal
        )
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) {
                    io.openim.android.ouicore.R.color.color_E60012
                } else {
                    io.openim.android.ouicore.R.color.color_666666
                }
            )
        )
    }

    /**
     * Built fresh on each call, so the observer and the loader always use the tab that is current
     * at that moment.
     */
    private fun currentRecordQuery(): WalletRecordQuery = walletRecordQueryForXgfcTab(currentTab)

    /**
     * In the default mode only the title bar is recolored and titled; the other mode hides the tab
     * strip and gradient, shows the header and record title, and reattaches the list below the
     * record title.
     */
    private fun applyPageMode() {
        if (!useYrwbAssetMapping) {
            binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_detail_title)
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF))
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF))
            return
        }
        binding.root.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        binding.topGradient.isVisible = false
        binding.tabContainer.isVisible = false
        binding.yrwbWalletHeader.isVisible = true
        binding.tvYrwbWalletRecordTitle.isVisible = true
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this, R.color.wallet_detail_title))
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(ContextCompat.getColor(this, R.color.wallet_detail_title))
        // Cloning the root's current constraints before connect keeps every other constraint; only
        // the list container's top is moved, with a margin of 10 (ConstraintSet treats margins as
        // pixels).
        androidx.constraintlayout.widget.ConstraintSet().apply {
            clone(binding.root)
            connect(
                binding.recordContainer.id,
                androidx.constraintlayout.widget.ConstraintSet.TOP,
                binding.tvYrwbWalletRecordTitle.id,
                androidx.constraintlayout.widget.ConstraintSet.BOTTOM,
                10
            )
            applyTo(binding.root)
        }
    }

    /**
     * Score rows show whole numbers with no unit; other tabs allow decimals and append the
     * currency unit string.
     */
    private fun formatAmountValue(item: WalletItem, isScore: Boolean): String {
        return if (isScore) {
            formatSignedAmount(item = item, withDecimals = false, unit = "")
        } else {
            formatSignedAmount(item = item, withDecimals = true, unit = getString(R.string.currency_yuan_unit))
        }
    }

    /**
     * A non-blank amount_str is used as given; otherwise the absolute amount is formatted and a
     * sign chosen by amount >= 0 is prefixed, so zero counts as non-negative.
     */
    private fun formatSignedAmount(item: WalletItem, withDecimals: Boolean, unit: String): String {
        val raw = item.amount_str.ifBlank {
            val amount = abs(item.amount)
            // Example: amount -3.0 with decimals gives abs 3.0, and 3.0 % 1.0 == 0.0, so "3" plus
            // the negative sign; 2.5 goes through String.format, while for scores 2.5 is truncated
            // by toInt to "2".
            val value = if (withDecimals && amount % 1.0 != 0.0) {
                String.format(StringLookup._se_v1("").intern(), amount)
            } else {
                amount.toInt().toString()
            }
            val sign = if (item.amount >= 0) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
            "$sign$value"
        }
        // The suffix is removed from either source before the unit is appended.
        return raw.removeSuffix(StringLookup._se_v1("").intern()).plus(unit)
    }

    private fun isRechargeRecord(item: WalletItem): Boolean {
        return recordTitle(item).contains(StringLookup._se_v1("").intern())
    }

    /**
     * A negative amount alone marks a withdrawal, whatever the title says.
     */
    private fun isWithdrawRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        return item.amount < 0 || title.contains(StringLookup._se_v1("").intern())
    }

    /**
     * The investment tab overrides every other rule; otherwise withdrawal is checked before
     * recharge, so a title matching both gets the withdraw label.
     */
    private fun yrwbAmountLabel(item: WalletItem): String {
        return when {
            currentTab == XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_amount)
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_amount)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_amount)
            else -> getString(R.string.yrwb_wallet_reward_amount)
        }
    }

    private fun yrwbTimeLabel(item: WalletItem): String {
        return when {
            currentTab == XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_time)
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_time)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_time)
            else -> getString(R.string.yrwb_wallet_reward_time)
        }
    }

    /**
     * Uses the first non-blank of remark, type name and direction name, then the tab default.
     */
    private fun recordTitle(item: WalletItem): String {
        return item.remark.ifBlank { item.type_name.ifBlank { item.direction_name.ifBlank { defaultRecordTitle(currentTab) } } }
    }

    /**
     * The when covers every enum value, so adding a tab forces a new branch here and in the other
     * exhaustive checks.
     */
    private fun defaultRecordTitle(tab: XgfcWalletRecordTab): String {
        return when (tab) {
            XgfcWalletRecordTab.SALARY -> StringLookup._se_v1("").intern()
            XgfcWalletRecordTab.PENSION -> StringLookup._se_v1("").intern()
            XgfcWalletRecordTab.SCORE -> StringLookup._se_v1("").intern()
            XgfcWalletRecordTab.YRWB_CASH -> getString(R.string.yrwb_wallet_recharge_amount)
            XgfcWalletRecordTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_reward_amount)
            XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_amount)
        }
    }

    /**
     * The header balance comes from the intent, not from loaded records, and defaults to 0.0 when
     * launched through the overload without a balance.
     */
    private fun bindYrwbHeader(tab: XgfcWalletRecordTab) {
        binding.immersiveTitle.tvTitleBarTitle.text = tab.title
        binding.tvYrwbWalletHeaderTitle.text = when (tab) {
            XgfcWalletRecordTab.YRWB_CASH -> getString(R.string.yrwb_wallet_fund_title)
            XgfcWalletRecordTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_policy_fund)
            XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_investment_subsidy) + StringLookup._se_v1("").intern()
            else -> tab.title
        }
        binding.yrwbWalletHeader.setBackgroundResource(
            when (tab) {
                XgfcWalletRecordTab.YRWB_INVESTMENT -> R.drawable.bg_yrwb_wallet_header_orange
                else -> R.drawable.bg_yrwb_wallet_header_red
            }
        )
        binding.tvYrwbWalletRecordTitle.text = getString(
            when (tab) {
                XgfcWalletRecordTab.YRWB_INVESTMENT -> R.string.yrwb_wallet_subsidy_record_title
                else -> R.string.yrwb_wallet_fund_record_title
            }
        )
        binding.tvYrwbWalletHeaderBalance.text = formatHeaderBalance(
            intent.getDoubleExtra(StringLookup._se_v1("").intern(), 0.0)
        )
    }

    /**
     * Unlike formatSignedAmount, this always goes through String.format for the absolute value and
     * appends no unit or suffix handling.
     */
    private fun formatYrwbAmount(item: WalletItem): String {
        return item.amount_str.ifBlank {
            val sign = if (item.amount >= 0) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
            "$sign${String.format(StringLookup._se_v1("").intern(), kotlin.math.abs(item.amount))}"
        }
    }

    /**
     * Example: 12.0 % 1.0 == 0.0 gives "12"; 12.5 is passed to String.format instead.
     */
    private fun formatHeaderBalance(value: Double): String {
        return if (value % 1.0 == 0.0) value.toInt().toString() else String.format(StringLookup._se_v1("").intern(), value)
    }

    companion object {
        const val TAB_SALARY = 1
        const val TAB_PENSION = 2
        const val TAB_SCORE = 3
        const val TAB_YRWB_CASH = 4
        const val TAB_YRWB_POLICY = 5
        const val TAB_YRWB_INVESTMENT = 6
        /**
         * Page size handed to walletRecordHasMore to decide whether more pages follow.
         */
        private const val RECORD_PAGE_SIZE = 10

        fun intent(context: Context, tab: Int): Intent {
            return Intent(context, XgfcWalletDetailActivity::class.java)
                .putExtra(StringLookup._se_v1("").intern(), tab)
        }

        /**
         * Adds the balance extra read by bindYrwbHeader on top of the tab extra.
         */
        fun intent(context: Context, tab: Int, balance: Double): Intent {
            return intent(context, tab).putExtra(StringLookup._se_v1("").intern(), balance)
        }
    }

}
