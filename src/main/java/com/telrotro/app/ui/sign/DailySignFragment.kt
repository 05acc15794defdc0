/*
 * Drives a daily sign-in screen: a summary header, a calendar grid of day cells, a paged list of
 * sign records, a level-rule dialog, a reward-rule dialog and a success dialog. A set of resource
 * boolean flags picks among layout styles and reward texts. Control runs from initView, which may
 * wait for real-name verification, into setupSignPage, which wires the listeners and triggers the
 * first load. initObserve then binds each successful uiState and opens the success dialog for each
 * signResult. calendarMonth, the two cell lists and signPageReady are shared across these paths,
 * and onDestroyView resets the view-bound parts.
 */
package com.telrotro.app.ui.sign

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityDailySignBinding
import com.telrotro.app.databinding.ItemSignDayBinding
import com.telrotro.app.databinding.ItemSignDayGxtBinding
import com.telrotro.app.databinding.ItemSignRecordBinding
import com.telrotro.app.ui.mall.GxtScoreDetailActivity
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.SignViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.SignRecordDay
import com.telrotro.shybase.model.SignRecordItem
import com.telrotro.shybase.model.SignResult
import com.telrotro.shybase.model.SignSummary
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DailySignFragment : ShyBaseFragment<SignViewModel, ActivityDailySignBinding>() {

    /** 保存等级说明弹窗，便于请求完成后刷新内容 */
    private var ruleDialog: android.app.Dialog? = null
    /**
     * Each flag here is read lazily on first access, so it needs an attached context, and it then
     * stays fixed for the life of this fragment instance; this one switches the header, calendar
     * cells and success reward text to the GXT variants.
     */
    private val useGxtStyle by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_gxt_style)
    }
    private val useHzDesign by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_hz_design)
    }
    /**
     * Only read in the GXT branch when continueShowGoldBalance is off; it chooses between
     * totalDays and continuousDays for the highlighted day count.
     */
    private val monthCountUseTotalDay by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_month_count_use_total_day)
    }
    private val showRewardRuleEntry by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_reward_rule)
    }
    /**
     * Only used by the non-GXT header; it makes the top amount show totalBalanceAward with the
     * "received" label instead of scoreBalance.
     */
    private val topUseReceivedAmount by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_top_received_amount)
    }
    private val calendarRewardUseCash by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_calendar_reward_cash)
    }
    /**
     * When on, a past calendar day that is not signed becomes a make-up cell whose tap calls
     * makeupSign, in both calendar renderers.
     */
    private val calendarMakeupEnabled by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_calendar_makeup)
    }
    private val showLevelCard by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_show_level_card)
    }
    /**
     * Record-row flags below are checked in order: combined reward first, then cash only, then the
     * default salary/points plus bond columns.
     */
    private val recordUseCashAccountText by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_cash_account_text)
    }
    private val recordUseCashRewardOnly by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_cash_reward_only)
    }
    private val recordUseCombinedReward by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_combined_reward)
    }
    /**
     * Success dialog flags: the score/cash/subsidy text wins over the cash text, which wins over
     * the GXT combined text; envelope and overflow only affect dialog width and clipping.
     */
    private val successUseCashReward by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_cash_reward)
    }
    private val successUseSignPageTip by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_sign_page_tip)
    }
    private val successUseScoreCashSubsidy by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_score_cash_subsidy)
    }
    private val successUseEnvelope by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_envelope)
    }
    private val successAllowOverflow by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_overflow)
    }
    private val continueShowGoldBalance by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_continue_gold_balance)
    }
    /**
     * Cells of the standard calendar style, refilled by rebuildCalendarViews; that method clears
     * both lists and fills only the one matching useGxtStyle, so at most one list holds cells at a
     * time.
     */
    private val signDayViews = mutableListOf<ItemSignDayBinding>()
    private val signDayGxtViews = mutableListOf<ItemSignDayGxtBinding>()
    /**
     * Month cursor that starts at the current date; the prev/next buttons shift it by one month
     * and it feeds both the month title and the calendar query. onDestroyView does not reset it,
     * so it keeps its month across a view recreation of the same instance.
     */
    private val calendarMonth = Calendar.getInstance()
    /**
     * Set once setupSignPage has finished wiring listeners, and cleared in onDestroyView so the
     * next view gets wired again.
     */
    private var signPageReady = false
    /**
     * Copy of summary.activityContent from the last bound state; it stays empty until the first
     * successful state, and the reward-rule dialog then shows its default text.
     */
    private var rewardRuleContent: String = ""

    override fun ActivityDailySignBinding.initView() {
        // 开启实名门槛时，校验通过后才初始化签到页；取消时非主 Tab 直接关闭页面。
        if (RealNameVerificationGuard.isGateEnabled(this@DailySignFragment)) {
            RealNameVerificationGuard.ensureVerified(
                requireActivity() as AppCompatActivity,
                { setupSignPage(this@initView) },
                {
                    if (!isMainTab()) {
                        activity?.finish()
                    }
                }
            )
            return
        }
        setupSignPage(this)
    }

    /** 实名校验通过后初始化签到页，视图销毁前只执行一次。 */
    private fun setupSignPage(binding: ActivityDailySignBinding) {
        // Guards against a second call, so listeners and the initial load are not registered twice
        // for the same view.
        if (signPageReady) return
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.daily_sign_title)
        binding.immersiveTitle.ivTitleBarLeft.isVisible = !isMainTab()
        if (!isMainTab()) {
            binding.immersiveTitle.ivTitleBarLeft.click { activity?.finish() }
        }
        // Under the daily-sign feature flag the title bar turns transparent, and the title text
        // and back arrow get the same tint: dark in the hz design, white otherwise.
        if (resources.getBoolean(R.bool.feature_daily_sign)) {
            ImmersiveTitleBarHelper.applyTransparentMode(binding.immersiveTitle.root)
            val titleColor = ContextCompat.getColor(
                requireContext(),
                if (useHzDesign) io.openim.android.ouicore.R.color.color_333333 else io.openim.android.ouicore.R.color.color_FFFFFF
            )
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(titleColor)
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(titleColor)
        }
        updateCalendarMonthText()

        // Records use a single BRV item type; each bind reads the SignRecordItem model and fills
        // the time, status and reward columns.
        binding.rvSignRecords.linear().setup {
            addType<SignRecordItem>(R.layout.item_sign_record)
            onBind {
                val item: ItemSignRecordBinding = getBinding()
                val data = getModel<SignRecordItem>()
                // A blank createdAt is replaced with a fixed fallback text, so the time column
                // never renders empty.
                item.tvRecordTime.text = data.createdAt.ifBlank { H7f96fc5e._se_v1("").intern() }
                // 状态列按配置显示现金账户文案，否则显示状态名。
                item.tvRecordStatus.text = when {
                    recordUseCashAccountText -> getString(R.string.daily_sign_record_cash_account)
                    else -> data.statusName.ifBlank {
                        getString(R.string.daily_sign_status_normal)
                    }
                }
                when {
                    // Example for the cash-only branch below: salaryAmount 0 and bondAmount 5 show
                    // cash 5, because cashRewardAmount falls back to the bond value.
                    recordUseCombinedReward -> {
                        item.tvRecordSalary.isVisible = true
                        item.tvRecordSalary.text = formatCombinedRecordReward(data)
                        item.tvRecordBond.isVisible = false
                    }
                    recordUseCashRewardOnly -> {
                        item.tvRecordSalary.isVisible = true
                        item.tvRecordSalary.text = getString(
                            R.string.daily_sign_reward_cash_fmt,
                            formatRewardAmount(cashRewardAmount(data.salaryAmount, data.bondAmount))
                        )
                        item.tvRecordBond.isVisible = false
                    }
                    else -> {
                        // The salary column shows if either amount is positive, but its text
                        // prefers points: scoreAmount 10 with salaryAmount 2 shows only the points
                        // 10.
                        item.tvRecordSalary.isVisible = data.salaryAmount > 0 || data.scoreAmount > 0
                        item.tvRecordSalary.text = if (data.scoreAmount > 0) {
                            getString(R.string.daily_sign_reward_points_fmt, formatRewardAmount(data.scoreAmount))
                        } else {
                            getString(R.string.daily_sign_reward_cash_fmt, formatRewardAmount(data.salaryAmount))
                        }
                        item.tvRecordBond.isVisible = data.bondAmount > 0
                        item.tvRecordBond.text = getString(
                            R.string.daily_sign_reward_bond_fmt,
                            formatRewardAmount(data.bondAmount)
                        )
                    }
                }
            }
        }
        binding.layoutLevelCard.isVisible = showLevelCard
        setupRewardRuleEntry(binding)
        // The dialog opens at once with whatever level list is already in state, or the loading
        // text. It is kept in ruleDialog so that initObserve can refill it after fetchVipLevelList
        // updates state, and the dismiss listener drops the reference.
        binding.tvLevelRule.click {
            // 每次拉取最新等级配置并刷新弹窗内容
            val dialog = showSimpleDialog(R.layout.dialog_daily_sign_rule)
            ruleDialog = dialog
            bindRuleDialogContent(dialog)
            dialog.findViewById<View?>(R.id.ivSignRuleClose)?.setOnClickListener { dialog.dismiss() }
            dialog.setOnDismissListener { ruleDialog = null }
            viewModel.fetchVipLevelList()
        }
        binding.tvSignNow.click {
            // The button is disabled once today is signed; a failed real-name check shows its
            // toast and stops the request.
            if (!binding.tvSignNow.isEnabled) return@click
            if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
            viewModel.signIn()
        }
        // The score-detail entry exists only in layouts that contain this view, so a missing view
        // just skips the listener.
        findOptionalTextView(R.id.tvScoreDetail)?.click {
            startPage(GxtScoreDetailActivity::class.java)
        }
        binding.ivCalendarPrev.click {
            // The title update runs before the fetch so the header shows the new month while its
            // calendar is still loading.
            calendarMonth.add(Calendar.MONTH, -1)
            updateCalendarMonthText()
            viewModel.fetchSignCalendar(formatCalendarMonth())
        }
        binding.ivCalendarNext.click {
            calendarMonth.add(Calendar.MONTH, 1)
            updateCalendarMonthText()
            viewModel.fetchSignCalendar(formatCalendarMonth())
        }
        binding.dailySignScrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener { v, _, scrollY, _, _ ->
                // 滚动到底部附近时加载下一页记录。
                val content = (v as? ViewGroup)?.getChildAt(0) ?: return@OnScrollChangeListener
                val reachBottom = content.height - v.height - scrollY <= dp(80)
                if (reachBottom) {
                    viewModel.fetchNextSignRecordPage()
                }
            }
        )
        // The flag is set before the load, so a state emitted during loadInitialIfNeeded sees a
        // fully wired page.
        signPageReady = true
        viewModel.loadInitialIfNeeded()
    }

    override fun initObserve() {
        // Page status views are bound for every state, but data is bound only when pageStatus is
        // 1, so loading or error states leave the last shown data in place.
        collectUiState(viewModel.uiState) { state ->
            PageStatusViews.bind(
                state.pageStatus,
                listOf(binding.dailySignScrollView),
                view?.findViewById<View>(R.id.tvSignPageEmpty),
                view?.findViewById<View>(R.id.tvSignPageEmpty)
            )
            if (state.pageStatus != 1) return@collectUiState
            bindSignInfo(state.signInfo)
            bindLevelBadge(state.userInfo?.userLevelInfo?.detailPic)
            // Refreshes an open level-rule dialog with the latest vipLevelList; with no dialog
            // open this does nothing.
            bindRuleDialogContent(ruleDialog)
        }
        // Observed with viewLifecycleOwner so the success dialog is only shown while the view
        // exists.
        viewModel.signResult.observe(viewLifecycleOwner) { result ->
            showSuccessDialog(result)
        }
    }

    /** 解析当前是否从主 Tab 进入（主 Tab 不展示返回按钮） */
    private fun isMainTab(): Boolean {
        // A missing arguments bundle or missing key gives false, which means a back arrow is shown
        // and closing is allowed.
        return arguments?.getBoolean(H7f96fc5e._se_v1("").intern()) == true
    }

    /** 等级说明弹窗内容由 vipLevelList 动态拼接。 */
    private fun bindRuleDialogContent(dialog: android.app.Dialog?) {
        dialog?.findViewById<TextView>(R.id.tvSignRuleContent)?.text = buildLevelRuleText()
    }

    /** 绑定签到首屏数据。 */
    private fun bindSignInfo(data: SignInfo) {
        // Caches the activity content here because the reward-rule dialog can be opened later
        // without a fresh state.
        rewardRuleContent = data.summary.activityContent
        if (useGxtStyle) {
            findOptionalTextView(R.id.tvTopReceived)?.let {
                it.text = if (useHzDesign) {
                    getString(
                        R.string.daily_sign_hz_my_score,
                        formatRewardAmount(data.summary.scoreBalance)
                    )
                } else {
                    formatCombinedReward(data.summary.totalScore, data.summary.totalEquityAward)
                }
            }
            if (continueShowGoldBalance) {
                // The gold-balance line and the day-count line both write tvContinueDays, so only
                // one of them can show.
                bindContinueGoldBalance(data.summary.scoreBalance)
            } else {
                val monthDay = if (monthCountUseTotalDay) {
                    data.summary.totalDays
                } else {
                    data.summary.continuousDays
                }
                bindGxtContinueDays(monthDay)
            }
        } else {
            binding.tvContinueDays.text =
                getString(R.string.daily_sign_continue_days_fmt, data.summary.continuousDays)
            binding.tvTotalDays.text =
                getString(R.string.daily_sign_total_days_fmt, data.summary.totalDays)
            // The bond balance is truncated, not rounded: 12.9 shows as "12".
            binding.tvBondBalance.text = data.summary.bondBalance.toInt().toString()
            val amountFormat = H7f96fc5e._se_v1("").intern()
            binding.tvScoreBalance.text = String.format(amountFormat, data.summary.scoreBalance)
            binding.root.findViewById<TextView?>(R.id.tvTopScore)?.text =
                String.format(amountFormat, if (topUseReceivedAmount) data.summary.totalBalanceAward else data.summary.scoreBalance)
            binding.root.findViewById<TextView?>(R.id.tvTopAmountLabel)?.setText(
                if (topUseReceivedAmount) R.string.daily_sign_top_received else R.string.daily_sign_top_score_balance
            )
        }
        // 有日历数据时按日历渲染，否则按统计天数兜底。
        renderSignTrack(data.summary, data.calendarDays)

        // setModels replaces the whole record list with the records in this state, and the empty
        // text swaps in when the list is empty.
        val empty = data.records.isEmpty()
        binding.rvSignRecords.bindingAdapter.setModels(data.records)
        binding.rvSignRecords.isVisible = !empty
        binding.tvRecordEmpty.isVisible = empty

        val signedToday = data.summary.signedToday
        // Signed today disables the button, dims it to 60% and switches its text; this mirrors
        // markSignedSuccess, so a later state agrees with the instant update.
        binding.tvSignNow.isEnabled = !signedToday
        binding.tvSignNow.alpha = if (signedToday) 0.6f else 1f
        binding.tvSignNow.text = getString(
            if (signedToday) R.string.daily_sign_done_today else R.string.daily_sign_go_now
        )
    }

    /** 在连续签到提示行展示积分余额，并高亮金额。 */
    private fun bindContinueGoldBalance(scoreBalance: Double) {
        // Only the first occurrence of the formatted amount inside the template text is tinted; if
        // it is not found, the text is shown without any span.
        val amount = formatRewardAmount(scoreBalance)
        val text = getString(R.string.daily_sign_my_gold_fmt, amount)
        val spannable = SpannableString(text)
        val start = text.indexOf(amount)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_continue_highlight)
                ),
                start,
                start + amount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvContinueDays.text = spannable
    }

    /** 绑定 GXT 连续签到提示，只高亮中间的天数。 */
    private fun bindGxtContinueDays(days: Int) {
        // The text is prefix, separator, day number, separator, suffix; the span covers the first
        // match of the day digits, so a prefix containing the same digits would take the tint
        // instead.
        val prefix = getString(R.string.daily_sign_gxt_month_continue_prefix)
        val suffix = getString(R.string.daily_sign_gxt_month_continue_suffix)
        val dayText = days.toString()
        val separator = H7f96fc5e._se_v1("").intern()
        val text = "$prefix$separator$dayText$separator$suffix"
        val spannable = SpannableString(text)
        val start = text.indexOf(dayText)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_continue_highlight)
                ),
                start,
                start + dayText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvContinueDays.text = spannable
    }

    /** 绑定当前等级徽章，图片地址为空时清空。 */
    private fun bindLevelBadge(detailPic: String?) {
        // A null or blank picture clears any badge left from an earlier state, so an old level
        // image does not stay on screen.
        if (detailPic.isNullOrBlank()) {
            binding.ivLevelBadge.setImageDrawable(null)
            return
        }
        binding.ivLevelBadge.loadImg(
            detailPic,
            imageLoadScene = H7f96fc5e._se_v1("").intern(),
            imageLoadExtra = mapOf(H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern())
        )
    }

    private fun findOptionalTextView(viewId: Int): TextView? {
        // An id of 0 returns null without a lookup; otherwise a layout lacking the view also
        // yields null, so callers use safe calls.
        if (viewId == 0) return null
        return binding.root.findViewById(viewId)
    }

    private fun setupRewardRuleEntry(binding: ActivityDailySignBinding) {
        // Adds a text entry to the title bar's end actions; the tag lookup stops a second entry
        // from being added when one with the same tag is already there.
        if (!showRewardRuleEntry) return
        val endActions = binding.immersiveTitle.endTitleActions
        val tag = H7f96fc5e._se_v1("").intern()
        if (endActions.findViewWithTag<View>(tag) != null) return
        val item = TextView(requireContext()).apply {
            this.tag = tag
            text = getString(R.string.daily_sign_reward_rule_title)
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (useHzDesign) io.openim.android.ouicore.R.color.color_333333 else io.openim.android.ouicore.R.color.color_FFFFFF
                )
            )
            textSize = if (useHzDesign) 14f else 16f
            setPadding(0, dp(10), dp(12), dp(10))
            click { showRewardRuleDialog() }
        }
        // Index 0 places the entry before any end actions already in the container.
        endActions.addView(item, 0, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }

    /** 奖励规则弹窗，内容来自 summary.activityContent，为空时用默认文案。 */
    private fun showRewardRuleDialog() {
        // The dialog reads the cached rewardRuleContent, so it shows the content of the last bound
        // state, or the empty-rule text if none is cached or it is blank.
        val dialog = showSimpleDialog(R.layout.dialog_daily_sign_reward_rule)
        dialog.findViewById<TextView>(R.id.tvRewardRuleContent)?.text =
            rewardRuleContent.ifBlank { getString(R.string.daily_sign_reward_rule_empty) }
        dialog.findViewById<TextView>(R.id.tvBackToSign)?.setOnClickListener { dialog.dismiss() }
    }

    /** 创建并展示简单弹窗，宽度按屏幕宽度比例设置。 */
    private fun showSimpleDialog(
        layoutRes: Int,
        widthFraction: Float = 0.9f,
        allowOverflow: Boolean = false
    ): android.app.Dialog {
        // Width is a fraction of the screen: 1080 px at 0.9 gives 972 px, and the height wraps the
        // content.
        val dialog = android.app.Dialog(requireContext(), io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(layoutRes)
        // With allowOverflow, clipping is turned off on the decor view, so content can draw past
        // the dialog bounds.
        if (allowOverflow) {
            (dialog.window?.decorView as? ViewGroup)?.apply {
                clipChildren = false
                clipToPadding = false
            }
        }
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * widthFraction).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
        return dialog
    }

    /** dp 转 px。 */
    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel: 3 dp at density 2.5 is 7.5, plus 0.5 is 8.0, giving 8 px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun buildLevelRuleText(): String {
        // With no levels loaded the dialog shows the loading text until the fetch fills the state.
        val levels = viewModel.uiState.value.vipLevelList
        if (levels.isEmpty()) {
            return getString(R.string.daily_sign_level_rule_loading)
        }

        // Levels needing users are kept; if none do, all levels are kept. Example: L3 (0 users),
        // L2 (50), L1 (10) gives L1 then L2, numbered 1 and 2 by position, not by level.
        val vipLevels = levels.filter { it.userNum > 0 }
            .ifEmpty { levels }
            .sortedBy { it.level }
        return vipLevels.mapIndexed { index, level ->
            getString(
                R.string.daily_sign_level_rule_item_fmt,
                toChineseOrdinal(index + 1),
                displayName(level),
                upgradeText(level)
            )
        }.joinToString(H7f96fc5e._se_v1("").intern())
    }

    private fun displayName(level: UserLevelInfo): String {
        // levelName 为空时用固定前缀加等级数字兜底。
        return level.levelName.ifBlank { "${H7f96fc5e._se_v1("").intern()}${level.level}" }
    }

    private fun upgradeText(level: UserLevelInfo): String {
        // Levels with userNum 0 or below get the "no upgrade" text instead of a count.
        return if (level.userNum > 0) {
            getString(R.string.daily_sign_level_upgrade_fmt, level.userNum)
        } else {
            getString(R.string.daily_sign_level_upgrade_none)
        }
    }

    private fun toChineseOrdinal(index: Int): String {
        // Positions 1 to 10 map to fixed labels; 11 and above fall back to decimal digits, for
        // example 11 gives "11".
        return when (index) {
            1 -> H7f96fc5e._se_v1("").intern()
            2 -> H7f96fc5e._se_v1("").intern()
            3 -> H7f96fc5e._se_v1("").intern()
            4 -> H7f96fc5e._se_v1("").intern()
            5 -> H7f96fc5e._se_v1("").intern()
            6 -> H7f96fc5e._se_v1("").intern()
            7 -> H7f96fc5e._se_v1("").intern()
            8 -> H7f96fc5e._se_v1("").intern()
            9 -> H7f96fc5e._se_v1("").intern()
            10 -> H7f96fc5e._se_v1("").intern()
            else -> index.toString()
        }
    }

    /** 刷新日历月份标题。 */
    private fun updateCalendarMonthText() {
        val year = calendarMonth.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January is 0 and displays as 1.
        val month = calendarMonth.get(Calendar.MONTH) + 1
        binding.tvCalendarMonth.text =
            getString(R.string.daily_sign_calendar_month_fmt, year, month)
    }

    /** 格式化当前日历月份，用于查询签到日历。 */
    private fun formatCalendarMonth(): String {
        // The same string is sent as the calendar query and, in the GXT renderer, used as a prefix
        // test against each day's date.
        return SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault()).format(calendarMonth.time)
    }

    /** 当前日期，用于判断日历中的今日。 */
    private fun currentDate(): String {
        // Compared as a string with the first ten characters of each calendar date, so the < and >
        // checks in the renderers are plain string comparisons.
        return SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault()).format(Date())
    }

    /** 按日历数据或统计天数渲染签到轨道。 */
    private fun renderSignTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        // 日历为空时显示空提示并隐藏周标题。
        val empty = view?.findViewById<TextView?>(R.id.tvCalendarEmpty)
        // With the empty view present, an empty calendar hides the week header, clears the grid
        // and stops. Without it, an empty calendar falls through to the fallback below.
        if (empty != null) {
            val show = calendarDays.isNotEmpty()
            empty.isVisible = !show
            view?.findViewById<View?>(R.id.llCalendarWeekHeader)?.isVisible = show
            // 无日历数据时清空日历格。
            if (calendarDays.isEmpty()) {
                rebuildCalendarViews(0)
                return
            }
        }
        if (calendarDays.isNotEmpty()) {
            if (useGxtStyle) {
                renderGxtCalendarTrack(summary, calendarDays)
            } else {
                renderCalendarTrack(summary, calendarDays)
            }
            return
        }
        // Fallback without calendar data: GXT shows no grid at all, while the standard style
        // builds a one-week strip from continuousDays.
        if (useGxtStyle) {
            // GXT 样式下不展示示意日历。
            rebuildCalendarViews(0)
            return
        }
        rebuildCalendarViews(7)
        val totalDays = signDayViews.size
        // Example: continuousDays 3 and not signed today marks cells 1 to 3 signed, cell 4 as "go
        // now" and cells 5 to 7 pending. continuousDays 9 is capped to 7 and leaves no "go now"
        // cell, and signing today also leaves none.
        val completedDays = summary.continuousDays.coerceIn(0, totalDays)
        val todayIndex = if (!summary.signedToday && completedDays < totalDays) completedDays else -1
        // All signed cells show the same text, today's reward from the summary, with the plus
        // prefix.
        val calendarDayReward = formatCalendarReward(summary, true)

        signDayViews.forEachIndexed { index, item ->
            val day = index + 1
            // 前 completedDays 天为已签，todayIndex 标记下一天待签。
            val isSigned = index < completedDays
            val isToday = index == todayIndex

            item.tvDayNumber.text = day.toString()
            item.ivDayStatus.setImageResource(
                when {
                    isSigned -> R.drawable.ic_sign_day_signed
                    isToday -> R.drawable.ic_sign_day_pending
                    else -> R.drawable.ic_sign_day_normal
                }
            )
            item.tvDayReward.text = when {
                isSigned -> calendarDayReward
                isToday -> getString(R.string.daily_sign_go_now_multiline)
                else -> getString(R.string.daily_sign_pending)
            }
            item.tvDayReward.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isSigned || isToday) {
                        io.openim.android.ouicore.R.color.color_E60012
                    } else {
                        io.openim.android.ouicore.R.color.color_666666
                    }
                )
            )
        }
    }

    /** 按天数重建日历格子，天数为 0 时只清空。 */
    private fun rebuildCalendarViews(dayCount: Int) {
        // Both cell lists and all rows are dropped first, so each render starts with fresh cells
        // and no stale listeners.
        signDayViews.clear()
        signDayGxtViews.clear()
        binding.llSignTrack.removeAllViews()
        if (dayCount <= 0) {
            return
        }
        // Rows round up to whole weeks: 10 days gives 2 rows of 7 cells, and cells with index 10
        // to 13 are set GONE, so in that row the remaining weighted cells share the width.
        val rowCount = (dayCount + 6) / 7
        repeat(rowCount.coerceAtLeast(1)) { row ->
            val rowLayout = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            binding.llSignTrack.addView(rowLayout)
            repeat(7) { column ->
                val index = row * 7 + column
                // Every cell gets width 0 with weight 1, so the seven cells of a row split the row
                // evenly.
                if (useGxtStyle) {
                    ItemSignDayGxtBinding.inflate(layoutInflater, rowLayout, false).also { item ->
                        item.root.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        // 超出 dayCount 的补齐格隐藏。
                        item.root.isVisible = index < dayCount
                        rowLayout.addView(item.root)
                        signDayGxtViews += item
                    }
                } else {
                    ItemSignDayBinding.inflate(layoutInflater, rowLayout, false).also { item ->
                        item.root.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        // 超出 dayCount 的补齐格隐藏。
                        item.root.isVisible = index < dayCount
                        rowLayout.addView(item.root)
                        signDayViews += item
                    }
                }
            }
        }
    }

    /** 按日历记录渲染普通样式的每日状态。 */
    private fun renderCalendarTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        val today = currentDate()
        // Sorting by date, then by day, puts the first date in the first data cell; its weekday
        // sets the leading blanks.
        val sortedDays = calendarDays
            .sortedWith(compareBy<SignRecordDay> { it.date }.thenBy { it.day ?: 0 })
        val leadingPadding = sortedDays.firstOrNull()?.date?.let(::calendarLeadingBlankCount) ?: 0
        val gridDayCount = leadingPadding + sortedDays.size
        // Example: a first date on a Wednesday gives 2 blanks; 2 blanks plus 30 days is 32 cells,
        // trailing padding (7 − 4) % 7 = 3 brings it to 35, which is 5 rows, and at least 7 cells
        // are always built.
        val trailingPadding = (7 - gridDayCount % 7) % 7
        rebuildCalendarViews((gridDayCount + trailingPadding).coerceAtLeast(7))
        val calendarDayReward = formatCalendarReward(summary, true)

        signDayViews.forEachIndexed { index, item ->
            val calendarDay = sortedDays.getOrNull(index - leadingPadding)
            // Padding cells are INVISIBLE rather than GONE, so they keep their column width and
            // the weekdays stay aligned.
            item.root.visibility = if (calendarDay == null) View.INVISIBLE else View.VISIBLE
            val isSigned = calendarDay?.isSign == 1
            val calendarDate = calendarDay?.date?.take(10).orEmpty()
            val isToday = calendarDate == today
            // Make-up needs the flag, an existing day that is not signed, and a non-blank date
            // that sorts before today.
            val canMakeup = calendarMakeupEnabled && calendarDay != null && !isSigned &&
                calendarDate.isNotBlank() && calendarDate < today
            val isFuture = calendarDay != null && calendarDate.isNotBlank() && calendarDate > today
            // 只把 isSign == 1 的记录当作已签。
            val statusDrawable = when {
                isSigned -> R.drawable.ic_sign_day_signed
                canMakeup -> R.drawable.ic_sign_day_makeup
                isToday && !summary.signedToday -> R.drawable.ic_sign_day_pending
                else -> R.drawable.ic_sign_day_normal
            }
            item.ivDayStatus.setImageResource(statusDrawable)
            item.tvDayNumber.text = calendarDay?.day?.takeIf { it > 0 }?.toString().orEmpty()
            item.tvDayReward.text = when {
                // Today counts as signed for the reward text once summary.signedToday is true,
                // even if its record has not yet come back with isSign 1.
                isSigned || (isToday && summary.signedToday) -> calendarDayReward
                canMakeup -> getString(R.string.daily_sign_makeup)
                isFuture -> getString(R.string.daily_sign_pending)
                isToday -> getString(R.string.daily_sign_go_now_multiline)
                else -> ""
            }
            item.tvDayReward.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isSigned || canMakeup || isToday) {
                        io.openim.android.ouicore.R.color.color_E60012
                    } else {
                        io.openim.android.ouicore.R.color.color_666666
                    }
                )
            )
            // The click reads the flags captured at render time; only a make-up cell or today
            // while unsigned reacts, and both paths first pass the real-name check.
            item.root.click {
                if (canMakeup) {
                    if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                    viewModel.makeupSign(calendarDate)
                } else if (isToday && !summary.signedToday) {
                    if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                    viewModel.signIn()
                }
            }
        }
    }

    /** 计算月历首格前的空白格数，使日期与周标题对齐（周一在第 1 列）。 */
    private fun calendarLeadingBlankCount(date: String): Int {
        return runCatching {
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 gives Monday 0 and
            // Sunday 6. A parse exception gives 0 blanks, while a null parse result falls back to
            // today's weekday.
            val parsed = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault()).parse(date.take(10))
            val calendar = Calendar.getInstance().apply { time = parsed ?: Date() }
            (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        }.getOrDefault(0)
    }

    /**
     * Same grid arithmetic as renderCalendarTrack, but with GXT cells, a dimmed style for days
     * outside the displayed month, and a status tag under each day number.
     */
    private fun renderGxtCalendarTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        val today = currentDate()
        val currentMonth = formatCalendarMonth()
        val sortedDays = calendarDays.sortedWith(
            compareBy<SignRecordDay> { it.date }
                .thenBy { it.day ?: 0 }
        )
        val leadingPadding = sortedDays.firstOrNull()?.date?.let(::calendarLeadingBlankCount) ?: 0
        val gridDayCount = leadingPadding + sortedDays.size
        // 周日固定在第 7 列，尾部补齐到整周。
        val trailingPadding = (7 - gridDayCount % 7) % 7
        rebuildCalendarViews((gridDayCount + trailingPadding).coerceAtLeast(7))
        signDayGxtViews.forEachIndexed { index, item ->
            val calendarDay = sortedDays.getOrNull(index - leadingPadding) ?: run {
                item.tvDayNumber.text = ""
                resetGxtDayStatusStyle(item)
                item.tvDayStatus.text = ""
                item.flDayCircle.background = null
                item.root.alpha = 1f
                item.root.visibility = View.INVISIBLE
                return@forEachIndexed
            }
            item.root.isVisible = true
            val isSigned = calendarDay.isSign == 1
            val date = calendarDay.date.take(10)
            val isToday = date == today
            val isPast = date.isNotBlank() && date < today
            val canMakeup = calendarMakeupEnabled && !isSigned && isPast
            // Days whose date does not start with the formatted month of calendarMonth are drawn
            // at 30% opacity.
            val outOfCurrentMonth = date.isNotBlank() && !date.startsWith(currentMonth)

            item.tvDayNumber.text = calendarDay.day?.takeIf { it > 0 }?.toString().orEmpty()
            item.root.alpha = if (outOfCurrentMonth) 0.3f else 1f
            // The status style is reset first, because only the today branch sets a tag background
            // and padding.
            resetGxtDayStatusStyle(item)
            // Precedence: today while unsigned, then signed or today already signed, then make-up,
            // then past unsigned, then anything else, for example a future day, which gets a
            // transparent circle and no tag.
            when {
                isToday && !summary.signedToday -> {
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_today)
                    item.tvDayNumber.setTextColor(Color.WHITE)
                    item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_today)
                    item.tvDayStatus.setTextColor(Color.WHITE)
                    item.tvDayStatus.setBackgroundResource(R.drawable.bg_sign_day_gxt_today_tag)
                    item.tvDayStatus.setPadding(dp(3), 0, dp(3), 0)
                }
                isSigned || (isToday && summary.signedToday) -> {
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_signed)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary)
                    )
                    item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_signed)
                    item.tvDayStatus.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_accent_orange)
                    )
                }
                canMakeup -> {
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_missed)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary)
                    )
                    item.tvDayStatus.text = getString(R.string.daily_sign_makeup)
                    item.tvDayStatus.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_accent_orange)
                    )
                }
                isPast -> {
                    item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_missed)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary)
                    )
                    item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_unsigned)
                    item.tvDayStatus.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary)
                    )
                }
                else -> {
                    item.flDayCircle.setBackgroundColor(Color.TRANSPARENT)
                    item.tvDayNumber.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_text_secondary)
                    )
                    item.tvDayStatus.text = ""
                }
            }
            // A make-up tap sends the trimmed ten-character date; today's tap signs in, and other
            // cells ignore the tap.
            item.root.click {
                if (canMakeup) {
                    if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                    viewModel.makeupSign(date)
                } else if (isToday && !summary.signedToday) {
                    if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@DailySignFragment)) return@click
                    viewModel.signIn()
                }
            }
        }
    }

    private fun resetGxtDayStatusStyle(item: ItemSignDayGxtBinding) {
        // Restores the defaults that the branches build on: no tag background, no padding and the
        // orange accent text color.
        item.tvDayStatus.background = null
        item.tvDayStatus.setPadding(0, 0, 0, 0)
        item.tvDayStatus.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.daily_sign_gxt_accent_orange)
        )
    }

    /** 格式化日历格上的当日奖励文本。 */
    private fun formatCalendarReward(summary: SignSummary, withPlus: Boolean): String {
        // The cash flag picks todayBalanceAward, otherwise todayScore; for example todayScore 5.0
        // renders as the prefix, then "5", then the score unit, and the prefix is added only when
        // withPlus is true.
        val value = if (calendarRewardUseCash) summary.todayBalanceAward else summary.todayScore
        val unit = getString(
            if (calendarRewardUseCash) R.string.daily_sign_cash_unit else R.string.daily_sign_score_unit
        )
        val prefix = if (withPlus) H7f96fc5e._se_v1("").intern() else ""
        return "$prefix${formatRewardAmount(value)}$unit"
    }

    /** 合并积分与现金奖励文本，两者都为 0 时使用兜底文本。 */
    private fun formatCombinedReward(score: Double, equity: Double): String {
        val prefix = H7f96fc5e._se_v1("").intern()
        // Only positive parts are listed: score 10 and equity 2.5 give two joined parts, and if
        // both are 0 or below the fallback text is returned.
        return buildList {
            if (score > 0) add("$prefix${formatRewardAmount(score)}${getString(R.string.daily_sign_score_unit)}")
            if (equity > 0) add("$prefix${formatRewardAmount(equity)}${getString(R.string.daily_sign_cash_unit)}")
        }.joinToString(H7f96fc5e._se_v1("").intern()).ifBlank { H7f96fc5e._se_v1("").intern() }
    }

    private fun formatCombinedRecordReward(item: SignRecordItem): String {
        // Record rows pass bondAmount as the cash part of the combined text.
        return formatCombinedReward(item.scoreAmount, item.bondAmount)
    }

    private fun hasReward(result: SignResult): Boolean {
        // True if any of the six amounts is positive; the success dialog is skipped when none are.
        return result.bondAmount > 0 ||
            result.scoreAmount > 0 ||
            result.salaryAmount > 0 ||
            result.depositAward > 0 ||
            result.silverCount > 0 ||
            result.goldCount > 0
    }

    /** 按配置选择签到成功弹窗的奖励文案。 */
    private fun formatSuccessReward(result: SignResult): String {
        if (successUseScoreCashSubsidy) {
            return formatScoreCashSubsidyReward(result)
        }
        if (successUseCashReward) {
            return getString(
                R.string.daily_sign_reward_combined_cash_fmt,
                formatRewardAmount(cashRewardAmount(result.salaryAmount, result.bondAmount))
            )
        }
        if (useGxtStyle) {
            return formatCombinedReward(result.scoreAmount, result.bondAmount)
        }
        // Default text: bond and score are truncated to whole numbers, and salary is formatted
        // with a pattern.
        return getString(
            R.string.daily_sign_reward_combined_full_fmt,
            result.bondAmount.toInt(),
            result.scoreAmount.toInt(),
            String.format(H7f96fc5e._se_v1("").intern(), result.salaryAmount)
        )
    }

    /**
     * 成功弹窗分别列出本次获得的积分、现金和补助。
     */
    private fun formatScoreCashSubsidyReward(result: SignResult): String {
        // Lists only the positive score, cash and subsidy parts; when all three are 0 or below,
        // the fallback text is used.
        return buildList {
            if (result.scoreAmount > 0) {
                add(getString(R.string.daily_sign_success_score_fmt, formatRewardAmount(result.scoreAmount)))
            }
            if (result.salaryAmount > 0) {
                add(getString(R.string.daily_sign_success_cash_fmt, formatRewardAmount(result.salaryAmount)))
            }
            if (result.depositAward > 0) {
                add(getString(R.string.daily_sign_success_subsidy_fmt, formatRewardAmount(result.depositAward)))
            }
        }.joinToString(H7f96fc5e._se_v1("").intern()).ifBlank { H7f96fc5e._se_v1("").intern() }
    }

    private fun formatRewardAmount(amount: Double): String {
        // Whole values drop the fraction, so 3.0 gives "3" and −2.0 gives "−2"; others such as 2.5
        // go through the format pattern.
        return if (amount % 1.0 == 0.0) {
            amount.toInt().toString()
        } else {
            String.format(H7f96fc5e._se_v1("").intern(), amount)
        }
    }

    private fun cashRewardAmount(salaryAmount: Double, bondAmount: Double): Double {
        // salaryAmount 为 0 时回退到 bondAmount。
        return if (salaryAmount > 0) salaryAmount else bondAmount
    }

    /**
     * 展示签到成功弹窗；没有任何奖励时只提示签到成功。
     */
    private fun showSuccessDialog(result: SignResult) {
        // The button is updated before the reward check, so it shows signed even when only a toast
        // follows.
        markSignedSuccess()
        if (!hasReward(result)) {
            toast(getString(R.string.daily_sign_success_toast))
            return
        }
        // The envelope width wins even when the subsidy or overflow flags are on, and those flags
        // still switch clipping off.
        val scale = when {
            successUseEnvelope -> 0.68f
            successUseScoreCashSubsidy || successAllowOverflow -> 0.83f
            else -> 0.9f
        }
        val dialog = showSimpleDialog(
            R.layout.dialog_daily_sign_success,
            widthFraction = scale,
            allowOverflow = successUseScoreCashSubsidy || successAllowOverflow
        )
        dialog.findViewById<TextView?>(R.id.tvSignRewardValue)?.text = formatSuccessReward(result)
        dialog.findViewById<TextView?>(R.id.tvSignSuccessTip)?.text = if (successUseSignPageTip) {
            getString(R.string.daily_sign_success_sign_page_tip)
        } else {
            // The continuous-day count shown is at least 1, so a result with 0 days reads as 1.
            getString(R.string.daily_sign_success_wallet_tip, result.continuousDays.coerceAtLeast(1))
        }
        dialog.findViewById<TextView?>(R.id.tvSignReceive)?.setOnClickListener { dialog.dismiss() }
    }

    private fun markSignedSuccess() {
        // Applies the signed look at once instead of waiting for the next state; bindSignInfo sets
        // the same values when signedToday arrives.
        binding.tvSignNow.isEnabled = false
        binding.tvSignNow.alpha = 0.6f
        binding.tvSignNow.text = getString(R.string.daily_sign_done_today)
    }

    override fun onDestroyView() {
        // Dismisses an open level-rule dialog so it does not outlive its view, and drops the cell
        // bindings held for the old view.
        ruleDialog?.dismiss()
        ruleDialog = null
        signDayViews.clear()
        signDayGxtViews.clear()
        // Cleared so setupSignPage wires the next view again; calendarMonth and rewardRuleContent
        // are kept.
        signPageReady = false
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the main-tab flag in a fresh Bundle as a boolean argument.
         */
        fun newInstance(isMainTab: Boolean): DailySignFragment {
            return DailySignFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(H7f96fc5e._se_v1("").intern(), isMainTab)
                }
            }
        }
    }
}
