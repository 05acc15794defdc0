/*
 * Shows the user's lucky wheel win records in a paged list with three filter tabs. initView styles
 * the title bar, wires the tabs and the list, and requests page 1. The list's refresh callback
 * then asks the view model for each page number through loadRecords. initObserve collects the view
 * model's ui state and restyles the tabs from it. It adds each page to the list only when
 * evaluatePageApply accepts it against lastAppliedPage, which tab switches and first-page
 * refreshes reset to 0.
 */
package com.telrotro.app.ui.lottery

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLuckyWheelRecordsBinding
import com.telrotro.app.databinding.ItemLuckyWheelRecordBinding
import com.telrotro.app.vm.LuckyWheelRecordTab
import com.telrotro.app.vm.LuckyWheelRecordsViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg

/**
 * 中奖记录。
 */
class LuckyWheelRecordsActivity : ShyBaseActivity<LuckyWheelRecordsViewModel, ActivityLuckyWheelRecordsBinding>() {

    /**
     * Page number last accepted by evaluatePageApply. A state emission for a page that is not
     * accepted against it leaves the list untouched. 0 means nothing has been applied since the
     * list started over.
     */
    private var lastAppliedPage = 0

    /**
     * Each call parses a colour string returned by H7f96fc5e._se_v1. Color.parseColor throws
     * IllegalArgumentException if that string is not a recognised colour.
     */
    private fun colorAccent(): Int = Color.parseColor(H7f96fc5e._se_v1(""))

    private fun colorAction(): Int = Color.parseColor(H7f96fc5e._se_v1(""))

    private fun colorMuted(): Int = Color.parseColor(H7f96fc5e._se_v1(""))

    override fun ActivityLuckyWheelRecordsBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.lottery_win_records)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@LuckyWheelRecordsActivity, io.openim.android.ouicore.R.color.color_000000),
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@LuckyWheelRecordsActivity, io.openim.android.ouicore.R.color.color_000000),
        )
        setupTabs(this)
        setupList(this)
        // Requests page 1 directly. Later pages come through the onRefresh callback set up in
        // setupList.
        viewModel.loadRecords(1)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            updateTabStyle(state.tab)
            // A null records field means this emission has nothing to add. finishRefresh is still
            // called so the refresh or loading indicator stops.
            val pageData = state.records ?: run {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // When the decision rejects this page, only the indicator is stopped and the list
            // stays as it was.
            val pageDecision = evaluatePageApply(lastAppliedPage, state.page)
            if (!pageDecision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedPage = pageDecision.nextAppliedPage
            // There are more pages if the server filled a whole page, or if the known total
            // exceeds the rows covered so far. With a page size of 20, page 2 and total 45, 45 >
            // 40 keeps loading even when rawPageSize is 18. A total of 0 leaves the decision to
            // rawPageSize alone.
            binding.page.addData(pageData) {
                state.rawPageSize >= LuckyWheelRecordsViewModel.PAGE_SIZE || (state.total > 0 && state.total > state.page * LuckyWheelRecordsViewModel.PAGE_SIZE)
            }
        }
    }

    private fun setupTabs(binding: ActivityLuckyWheelRecordsBinding) {
        binding.tabAll.click {
            // Clearing lastAppliedPage before switching lets the next page-1 result be accepted.
            // refresh then reloads from page 1 through onRefresh.
            lastAppliedPage = 0
            viewModel.selectTab(LuckyWheelRecordTab.ALL)
            binding.page.refresh()
        }
        binding.tabInProgress.click {
            lastAppliedPage = 0
            viewModel.selectTab(LuckyWheelRecordTab.IN_PROGRESS)
            binding.page.refresh()
        }
        binding.tabDone.click {
            lastAppliedPage = 0
            viewModel.selectTab(LuckyWheelRecordTab.DONE)
            binding.page.refresh()
        }
    }

    /**
     * Runs on every state emission, so the highlighted tab follows the view model's tab rather
     * than only clicks.
     */
    private fun updateTabStyle(tab: LuckyWheelRecordTab) {
        val selectedColor = Color.parseColor(H7f96fc5e._se_v1(""))
        val normalColor = ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_1E1E1E)
        applyTabStyle(selectedColor, normalColor, binding.tabAll, tab == LuckyWheelRecordTab.ALL)
        applyTabStyle(selectedColor, normalColor, binding.tabInProgress, tab == LuckyWheelRecordTab.IN_PROGRESS)
        applyTabStyle(selectedColor, normalColor, binding.tabDone, tab == LuckyWheelRecordTab.DONE)
    }

    private fun applyTabStyle(selectedColor: Int, normalColor: Int, view: TextView, selected: Boolean) {
        view.setTextColor(if (selected) selectedColor else normalColor)
        // Fake bold thickens the glyph strokes through the paint without changing the typeface.
        view.paint.isFakeBoldText = selected
        view.setBackgroundResource(
            if (selected) {
                R.drawable.hz_bg_lucky_wheel_tab_selected
            } else {
                android.R.color.transparent
            },
        )
    }

    private fun setupList(binding: ActivityLuckyWheelRecordsBinding) {
        binding.page.onEmpty {
            this.findViewById<TextView>(R.id.tvContent)!!.text = getString(R.string.lucky_wheel_records_empty)
        }
        binding.rvRecords.setup {
            addType<BigWheelRecordItem>(R.layout.item_lucky_wheel_record)
            onBind {
                val model = getModel<BigWheelRecordItem>()
                val recordBinding = getBinding<ItemLuckyWheelRecordBinding>()
                // A blank icon URL falls back to a bundled coin drawable.
                if (model.prizeIcon.isNotBlank()) {
                    recordBinding.ivRecordPrize.loadImg(model.prizeIcon)
                } else {
                    recordBinding.ivRecordPrize.setImageResource(R.drawable.ic_gxt_mall_score_coin)
                }
                recordBinding.tvRecordPrizeName.text = resolvePrizeDisplay(model)

                val statusUi = resolveStatusUi(model)
                // The status label and the action button are never shown together; when showAction
                // is true only the button is visible.
                recordBinding.tvRecordStatus.isVisible = statusUi.showStatus && !statusUi.showAction
                recordBinding.tvRecordStatus.text = statusUi.label
                recordBinding.tvRecordStatus.setTextColor(statusUi.color)
                recordBinding.btnRecordAction.isVisible = statusUi.showAction
                if (statusUi.showAction) {
                    recordBinding.btnRecordAction.setTextColor(statusUi.color)
                    recordBinding.btnRecordAction.click { showLogisticsDialog() }
                }

                // Uses winTime, or createdAt when winTime is blank.
                val timeText = model.winTime.ifBlank { model.createdAt }
                recordBinding.tvRecordTime.text = getString(R.string.lucky_wheel_win_time_fmt, timeText)
            }
        }
        binding.page.onRefresh {
            // index is the page number the refresh layout is loading. A value of 1 or less means
            // the list is starting over, so the applied-page tracking is reset.
            if (index <= 1) {
                lastAppliedPage = 0
            }
            viewModel.loadRecords(index)
        }.autoRefresh()
    }

    /**
     * Checks are ordered. Non-winning or "thanks" records show nothing, and a reward type matching
     * the constant shows "issued". Otherwise status decides: 0 or 1 is pending shipment, 2 shows
     * the logistics button, 3 is received, and any other value shows "issued".
     */
    private fun resolveStatusUi(item: BigWheelRecordItem): StatusUi {
        if (isThanksRecord(item)) {
            return StatusUi("", colorMuted(), showAction = false, showStatus = false)
        }
        // Only the record's reward type is lowercased before it is compared with the constant.
        val rewardType = item.rewardType.lowercase()
        val issuedDirectly = rewardType == H7f96fc5e._se_v1("")
        if (issuedDirectly) {
            return StatusUi(getString(R.string.lucky_wheel_status_issued), colorAccent(), showAction = false)
        }
        return when (item.status) {
            0, 1 -> StatusUi(getString(R.string.lucky_wheel_status_pending_ship), colorAccent(), showAction = false)
            2 -> StatusUi(getString(R.string.lucky_wheel_view_logistics), colorAction(), showAction = true)
            3 -> StatusUi(getString(R.string.lucky_wheel_status_received), colorMuted(), showAction = false)
            else -> StatusUi(getString(R.string.lucky_wheel_status_issued), colorAccent(), showAction = false)
        }
    }

    private fun resolvePrizeDisplay(item: BigWheelRecordItem): String {
        // The name falls back to reward when prizeName is blank. If the reward type matches and
        // reward is non-blank, reward "50" is formatted through lucky_wheel_score_prize_fmt
        // instead.
        val prizeName = item.prizeName.ifBlank { item.reward }
        val rewardType = item.rewardType.lowercase()
        if (rewardType == H7f96fc5e._se_v1("") && item.reward.isNotBlank()) {
            return getString(R.string.lucky_wheel_score_prize_fmt, item.reward)
        }
        return prizeName
    }

    private fun isThanksRecord(item: BigWheelRecordItem): Boolean {
        // Any isWinning value other than 1, such as 0 or 2, counts as not a win.
        if (item.isWinning != 1) {
            return true
        }
        val rewardType = item.rewardType.lowercase()
        // Either of two reward types, or a display name containing either of two substrings, also
        // counts as a thanks record.
        if (rewardType == H7f96fc5e._se_v1("") || rewardType == H7f96fc5e._se_v1("")) {
            return true
        }
        val name = item.prizeName.ifBlank { item.reward }
        return name.contains(H7f96fc5e._se_v1("")) || name.contains(H7f96fc5e._se_v1(""))
    }

    private fun showLogisticsDialog() {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_gxt_mall_logistics)
        dialog.window?.let { window ->
            val screenWidth = resources.displayMetrics.widthPixels
            // Width is 85% of the screen: 1080 px gives 918 px. Height wraps the content.
            window.setLayout((screenWidth * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The underlined acknowledge text is the dialog's only control and dismisses it.
        dialog.findViewById<TextView>(R.id.tvLogisticsAcknowledge)!!.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            click { dialog.dismiss() }
        }
        dialog.show()
    }

    /**
     * showStatus defaults to true. Only the thanks-record branch of resolveStatusUi sets it to
     * false, which hides the status label.
     */
    private data class StatusUi(
        val label: String,
        val color: Int,
        val showAction: Boolean,
        val showStatus: Boolean = true,
    )
}
