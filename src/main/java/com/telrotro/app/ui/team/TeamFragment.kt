/*
 * Shows the user's invite team: the invite code, the level counts, the user's own level badge and
 * a paged list of invited members for the selected level tab. Resource booleans decide which rows
 * and tabs exist, and the tab click handlers read them, so hidden tabs never change the level.
 * Each resume, and each long press on the title through the debug hook, calls reloadTeamData,
 * which clears local paging state and asks the view model for team info and page 1. The ui state
 * observer rebuilds the counts and appends member pages. Scrolling near the bottom, or a first
 * page too short to scroll, requests the next page.
 */
package com.telrotro.app.ui.team

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentTeamBinding
import com.telrotro.app.databinding.ItemTeamMemberBinding
import com.telrotro.app.debug.TeamDebugHostUi
import com.telrotro.app.vm.TeamUiState
import com.telrotro.app.vm.TeamViewModel
import com.telrotro.app.vm.evaluateTeamMemberPageApply
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.avatarUrlStableKey
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.toTimeStr
import kotlinx.coroutines.launch

/**
 * The fragment owns the rendered member list and the level/page markers that record what it
 * already holds. These must stay in step with the view model's pending page, or pages could be
 * skipped or appended twice.
 */
class TeamFragment : ShyBaseFragment<TeamViewModel, FragmentTeamBinding>() {

    /** 最近一次加载的等级徽章图片 key，key 未变化时不重复加载 */
    internal var lastLevelBadgeUrlLoaded: String? = null

    /**
     * Currently selected level tab, from 1 to 3; it starts at 1, and every fetch sends it as the
     * level.
     */
    private var selectedLevel: Int = 1
    /**
     * Page and level of the last member page appended to memberList. Zero means nothing has been
     * rendered since the last reset.
     */
    private var lastRenderedMemberPage: Int = 0
    private var lastRenderedMemberLevel: Int = 0
    /**
     * Accumulates every applied page for the current level; the adapter receives a copy of this
     * list each time.
     */
    private val memberList = mutableListOf<TeamMemberItem>()
    private val oneLevelOnly: Boolean by lazy {
        resources.getBoolean(R.bool.feature_team_one_level_only)
    }
    /**
     * Three levels show only when their flag is on and the one-level mode is off, so one-level
     * mode overrides the three-level flag.
     */
    private val showThreeLevels: Boolean by lazy {
        resources.getBoolean(R.bool.feature_team_three_levels) && !oneLevelOnly
    }

    companion object {
        fun newInstance(): TeamFragment = TeamFragment()
    }

    override fun FragmentTeamBinding.initView() {
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_team)
        // The alternate design uses dark title text and a dark back arrow instead of white.
        val teamHz = resources.getBoolean(R.bool.feature_team_hz_design)
        if (teamHz) {
            mainTabTitleBar.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(requireContext(), io.openim.android.ouicore.R.color.color_333333)
            )
        }
        // The back arrow appears, and finishes the activity, only when this fragment is hosted by
        // TeamActivity.
        val inTeamActivity = requireActivity() is TeamActivity
        mainTabTitleBar.ivTitleBarLeft.isVisible = inTeamActivity
        if (inTeamActivity) {
            mainTabTitleBar.ivTitleBarLeft.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    if (teamHz) io.openim.android.ouicore.R.color.color_333333 else android.R.color.white,
                )
            )
            mainTabTitleBar.ivTitleBarLeft.click {
                requireActivity().finish()
            }
        }
        rvMembers.linear().setup {
            addType<TeamMemberItem>(R.layout.item_team_member)
            onBind {
                val itemBinding = getBinding<ItemTeamMemberBinding>()
                val model = getModel<TeamMemberItem>()
                itemBinding.tvInvitedUser.text = invitedUserText(model)
                itemBinding.tvInviteTime.text = resolveInviteTime(model)
            }
        }
        tvCopy.click {
            val code = tvInviteCode.text.toString()
            code.copyTxt(requireContext())
            showToast(getString(R.string.mine_invite_copy))
        }

        // Each tab handler ignores clicks on a hidden tab or on the tab already selected.
        // Otherwise it resets the list and the render markers to 0, so the next page-1 result
        // counts as fresh, and then fetches page 1 for the new level.
        tvTabLevelOne.click {
            if (oneLevelOnly) return@click
            if (selectedLevel == 1) return@click
            selectedLevel = 1
            applyTabStyle()
            memberList.clear(); lastRenderedMemberLevel = 0; lastRenderedMemberPage = 0
            binding.tvNoMore.isVisible = false
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        tvTabLevelTwo.click {
            if (oneLevelOnly) return@click
            if (selectedLevel == 2) return@click
            selectedLevel = 2
            applyTabStyle()
            memberList.clear(); lastRenderedMemberLevel = 0; lastRenderedMemberPage = 0
            binding.tvNoMore.isVisible = false
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        tvTabLevelThree.click {
            if (!showThreeLevels) return@click
            if (selectedLevel == 3) return@click
            selectedLevel = 3
            applyTabStyle()
            memberList.clear(); lastRenderedMemberLevel = 0; lastRenderedMemberPage = 0
            binding.tvNoMore.isVisible = false
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        // Hiding the invite code's parent hides the whole row, copy button included.
        llMyLevelRow.isVisible = resources.getBoolean(R.bool.feature_team_show_my_level)
        llMyTeamRow.isVisible = resources.getBoolean(R.bool.feature_team_invite_show_team_row)
        (tvInviteCode.parent as? View)?.isVisible =
            resources.getBoolean(R.bool.feature_team_show_invite_code)
        tvTabLevelTwo.isVisible = !oneLevelOnly
        tvTabLevelThree.isVisible = showThreeLevels
        val showInviteStats = resources.getBoolean(R.bool.feature_team_invite_show_stats)
        vInviteStatsDivider.isVisible = showInviteStats
        llInviteStats.isVisible = showInviteStats
        applyTabStyle()
        setupAutoLoadMoreOnScroll()
        // A long press on the title does the same full reload as onResume.
        TeamDebugHostUi.bindMockDataTitleLongPress(mainTabTitleBar.tvTitleBarTitle) {
            reloadTeamData()
        }
    }

    override fun initObserve() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The user flow is collected only while STARTED. A null user clears the stored
                // badge key, so the next user's badge loads even if its key matches.
                UserCache.instance.userFlow.collect { u ->
                    if (u == null) {
                        lastLevelBadgeUrlLoaded = null
                        return@collect
                    }
                    bindMyLevelBadge(u.userLevelInfo?.detailPic)
                }
            }
        }
        // Each ui state emission rebinds the page status, the counts, the member page and the
        // footer in that order; the footer reads memberList after the page is applied.
        collectUiState(viewModel.uiState) { state ->
            PageStatusViews.bind(
                pageStatus = state.pageStatus,
                contentViews = listOf(binding.rvMembers),
                emptyView = binding.tvEmpty,
            )
            state.teamInfo?.let { res ->
                val inviteCode = res.inviteCode.ifBlank { res.shortNo }
                // Each count falls back to its second field when the first is 0. For example,
                // level1Count 0 with levelOneCount 5 gives 5.
                val level1 = res.level1Count.ifZero { res.levelOneCount }
                val level2 = res.level2Count.ifZero { res.levelTwoCount }
                val level3 = res.level3Count.ifZero { res.levelThreeCount }
                // A blank invite code shows a fixed placeholder and hides the copy button, so the
                // placeholder can't be copied.
                binding.tvInviteCode.text = inviteCode.ifBlank { StringLookup._se_v1("").intern() }
                binding.tvCopy.isVisible = inviteCode.isNotBlank()
                // The total takes totalInviteCount, then inviteTotal, and then the sum of the
                // levels if both are 0. For example, 0, 0 and levels 3, 2, 1 give 6.
                val totalInvite = res.totalInviteCount.ifZero { res.inviteTotal }
                    .ifZero { level1 + level2 + level3 }
                binding.tvMyTeamCount.text = getString(
                    R.string.team_member_count_fmt,
                    if (oneLevelOnly) level1 else totalInvite,
                )
                // 邀请统计
                binding.tvInviteTotal.text = if (oneLevelOnly) level1.toString() else totalInvite.toString()
                binding.tvInviteToday.text = res.todayNewCount.ifZero { res.todayNew }.toString()
                // In one-level mode only the first-level count shows. Otherwise the two or three
                // counts are joined with a fixed separator string.
                binding.tvInviteLevel.text = if (oneLevelOnly) level1.toString() else {
                    val sep = StringLookup._se_v1("").intern()
                    if (showThreeLevels)
                        "${level1}${sep}${level2}${sep}${level3}"
                    else
                        "${level1}${sep}${level2}"
                }
                binding.tvTabLevelOne.text = getString(R.string.team_tab_level_one_count, level1)
                if (!oneLevelOnly) {
                    binding.tvTabLevelTwo.text = getString(R.string.team_tab_level_two_count, level2)
                }
                if (showThreeLevels) {
                    binding.tvTabLevelThree.text = getString(R.string.team_tab_level_three_count, level3)
                }
            }
            // The view model's pending level and page and the locally rendered markers decide
            // whether this page is new and whether it replaces or extends the list. The markers
            // then come from the result, not from the page itself.
            state.teamMembers?.let { page ->
                val action = evaluateTeamMemberPageApply(
                    pendingLevel = state.membersLevel,
                    pendingPage = state.currentPage,
                    page = page,
                    selectedLevel = selectedLevel,
                    lastRenderedLevel = lastRenderedMemberLevel,
                    lastRenderedPage = lastRenderedMemberPage,
                )
                if (action.shouldApply) {
                    if (action.resetList) {
                        memberList.clear()
                    }
                    // The markers are updated here only when a page is applied, so a repeated
                    // emission of the same state can be recognised on the next call.
                    memberList.addAll(page.list); lastRenderedMemberLevel = action.nextRenderedLevel; lastRenderedMemberPage = action.nextRenderedPage
                    binding.rvMembers.bindingAdapter.models = memberList.toList()
                    // 首屏不足一屏时无滚动，主动再尝试加载下一页（避免无法触发滚动加载更多）
                    binding.teamScrollView.post { maybeLoadNextPageIfNearBottom() }
                }
            }
            bindNoMoreFooter(state)
        }
    }

    /**
     * Reloading on every resume refreshes the data after returning from other screens, and it
     * resets the scroll to the top.
     */
    override fun onResume() {
        super.onResume()
        reloadTeamData()
    }

    /** 清空已渲染的成员列表，重新拉取团队信息与当前层级的第一页成员 */
    private fun reloadTeamData() {
        memberList.clear()
        lastRenderedMemberLevel = 0
        lastRenderedMemberPage = 0
        // The binding may already be gone, so the view reset is skipped then, while the fetches
        // still run.
        bindingOrNull?.let { b ->
            b.rvMembers.bindingAdapter.models = emptyList()
            b.tvNoMore.isVisible = false
            b.teamScrollView.scrollTo(0, 0)
        }
        viewModel.fetchTeamInfo()
        // User info, and with it the level badge, is fetched only when the level row is enabled.
        if (resources.getBoolean(R.bool.feature_team_show_my_level)) {
            viewModel.fetchUserInfo()
        }
        viewModel.fetchMembers(page = 1, level = selectedLevel)
    }

    /**
     * Does nothing when the level row is disabled. A blank picture clears both the image and the
     * key. A picture whose stable key matches the last load is skipped, so repeated user emissions
     * don't reload the same image.
     */
    internal fun bindMyLevelBadge(detailPic: String?) {
        if (!resources.getBoolean(R.bool.feature_team_show_my_level)) return
        if (detailPic.isNullOrBlank()) {
            lastLevelBadgeUrlLoaded = null
            binding.ivMyLevelBadge.setImageDrawable(null)
            return
        }
        val key = detailPic.avatarUrlStableKey()
        if (key == lastLevelBadgeUrlLoaded) return
        lastLevelBadgeUrlLoaded = key
        val extras = mapOf(StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern())
        binding.ivMyLevelBadge.loadImg(
            detailPic,
            isCrossFade = false,
            imageLoadScene = StringLookup._se_v1("").intern(),
            imageLoadExtra = extras,
        )
    }

    /**
     * The footer shows only when pageStatus is 1, no more pages remain and at least one member is
     * rendered, so an empty list shows the empty view and no footer.
     */
    private fun bindNoMoreFooter(state: TeamUiState) {
        binding.tvNoMore.isVisible =
            state.pageStatus == 1 && !state.hasMore && memberList.isNotEmpty()
    }

    /** 值为 0 时改用 [fallback] 的结果 */
    private inline fun Int.ifZero(fallback: () -> Int): Int = if (this != 0) this else fallback()

    /**
     * Every scroll change re-checks the distance to the bottom. The scroll offsets passed in are
     * ignored, and the live scroll view is read instead.
     */
    private fun FragmentTeamBinding.setupAutoLoadMoreOnScroll() {
        teamScrollView.setOnScrollChangeListener { scrollView: NestedScrollView, _, _, _, _ ->
            scrollView.let {
                maybeLoadNextPageIfNearBottom()
            }
        }
    }

    /**
     * Called on scroll and after each applied page. It bails out when the view is gone, the
     * fragment is detached, pageStatus isn't 1 or no more pages remain.
     */
    private fun maybeLoadNextPageIfNearBottom() {
        val binding = bindingOrNull ?: return
        if (!isAdded) return
        val state = viewModel.uiState.value
        if (state.pageStatus != 1 || !state.hasMore) return
        val scrollView = binding.teamScrollView
        val child = scrollView.getChildAt(0) ?: return
        val thresholdPx = dp(48)
        // This is the content height below the visible window. For example, a child bottom of
        // 2000, a height of 1500 and scrollY 480 give 20, which is within 48dp (96px at density
        // 2), so the next page loads.
        val distanceToBottom = child.bottom - (scrollView.height + scrollView.scrollY)
        // 距底部小于阈值时触发加载下一页（与外层 NestedScrollView 的 OnScrollChangeListener 配合）
        if (distanceToBottom <= thresholdPx) {
            viewModel.fetchNextPage()
        }
    }

    /**
     * Scales by the display density and truncates: at density 2.75, 48 gives 132.
     */
    private fun dp(value: Int): Int {
        val density = resources.displayMetrics.density
        return (value * density).toInt()
    }

    /**
     * Only the visible tabs are styled. The selected one gets the selected background and red
     * text, and the rest get the normal background and grey text.
     */
    private fun applyTabStyle() {
        listOf(
            1 to binding.tvTabLevelOne,
            if (!oneLevelOnly) 2 to binding.tvTabLevelTwo else null,
            if (showThreeLevels) 3 to binding.tvTabLevelThree else null,
        ).filterNotNull().forEach { (level, view) ->
            val selected = selectedLevel == level
            view.background = ContextCompat.getDrawable(
                requireContext(),
                if (selected) com.telrotro.app.R.drawable.bg_team_tab_selected else com.telrotro.app.R.drawable.bg_team_tab_normal,
            )
            val textColorRes = if (selected) io.openim.android.ouicore.R.color.color_E60012 else io.openim.android.ouicore.R.color.color_666666
            view.setTextColor(ContextCompat.getColor(requireContext(), textColorRes))
        }
    }

    /**
     * 团队成员显示名：开启实名开关且已实名时显示实名，否则显示脱敏手机号或昵称。
     */
    private fun invitedUserText(item: TeamMemberItem): String {
        // A verified real name is used only when the real-name flag is on and the item returns a
        // non-null name; otherwise the phone or nickname rule applies.
        if (resources.getBoolean(R.bool.feature_team_member_real_name)) {
            item.verifiedRealNameOrNull()?.let { return it }
        }
        return maskPhoneOrName(item.phone, item.nickname)
    }

    /**
     * A phone of at least 11 characters becomes its first 3 characters, a fixed middle string and
     * its last 4. For example, 13812345678 keeps 138 and 5678, and the alternate design adds a
     * fixed prefix. A shorter phone shows only when the nickname is blank, and a fixed fallback is
     * used when both are blank.
     */
    private fun maskPhoneOrName(phone: String, nickname: String): String = when {
        phone.length >= 11 -> {
            val masked = phone.take(3) + StringLookup._se_v1("").intern() + phone.takeLast(4)
            if (resources.getBoolean(R.bool.feature_team_hz_design)) StringLookup._se_v1("").intern() + masked else masked
        }
        nickname.isNotBlank() -> nickname
        phone.isNotBlank() -> phone
        else -> StringLookup._se_v1("").intern()
    }

    /**
     * Register time wins over invite time. createdAt is formatted only when it is positive, and a
     * fixed fallback string covers all other cases.
     */
    private fun resolveInviteTime(item: TeamMemberItem): String = when {
        item.registerTime.isNotBlank() -> item.registerTime
        item.inviteTime.isNotBlank() -> item.inviteTime
        item.createdAt > 0L -> item.createdAt.toTimeStr()
        else -> StringLookup._se_v1("").intern()
    }
}
