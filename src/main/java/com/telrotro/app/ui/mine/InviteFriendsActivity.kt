/*
 * Shows the invite screen: the user's invite code, current level image, a download link with an
 * optional QR code, and either a per-level reward list or a team member preview, depending on
 * which list the layout contains. onInitView fills views from the cached user, wires the copy
 * buttons, tries setupVipLevels before setupTeamPreview, and asks the view model for the user,
 * list and download data. initObserve re-binds everything from each emitted UI state and sends
 * list data to the mode stored in vipLevelsReady. Resource booleans switch the QR code, the reward
 * rule text, single-level team counts and real-name member labels. The activity owns the QR bitmap
 * and recycles it when it is replaced and on destroy.
 */
package com.telrotro.app.ui.mine

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityInviteFriendsBinding
import com.telrotro.app.databinding.ItemInviteVipLevelBinding
import com.telrotro.app.databinding.ItemTeamMemberBinding
import com.telrotro.app.ui.team.TeamActivity
import com.telrotro.app.vm.InviteFriendsViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.toTimeStr
import kotlinx.coroutines.launch

class InviteFriendsActivity : ShyBaseActivity<InviteFriendsViewModel, ActivityInviteFriendsBinding>() {

    /**
     * Last generated QR bitmap, kept so generateQrCode and onDestroy can recycle it; stays null
     * until a non-empty download URL arrives while the QR feature is on.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Read once on first use; when true, the reward rule dialog takes rebate rates from the app
     * config instead of the level list.
     */
    private val useHzRewardRule: Boolean by lazy {
        resources.getBoolean(R.bool.feature_invite_friends_hz_reward_rule)
    }

    /**
     * When true, team counts show only level one, and the three level tabs are neither wired nor
     * styled.
     */
    private val oneLevelOnly: Boolean by lazy {
        resources.getBoolean(R.bool.feature_team_one_level_only)
    }

    /**
     * Records which list mode onInitView chose; initObserve reads it to decide whether state feeds
     * the level list and team count or the member preview.
     */
    private var vipLevelsReady = false

    override fun onInitView(binding: ActivityInviteFriendsBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.invite_friends_title)
        val titleTint = ContextCompat.getColor(this, R.color.invite_friends_title_bar)
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(titleTint)
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(titleTint)

        applyHeroHighlight()
        applyInviteQrVisibility(binding)
        // Binding from the cached user first fills the code and level before loadUserInfo returns;
        // initObserve overwrites them with the refreshed user.
        bindInviteCode(binding, UserCache.instance.user)
        bindCurrentLevel(UserCache.instance.user)

        viewModel.loadUserInfo(false)

        binding.btnCopyInviteCode.click {
            val code = binding.tvInviteCode.text.toString().trim()
            if (code.isNotEmpty()) {
                code.copyTxt(this@InviteFriendsActivity)
            }
        }
        binding.btnCopyDownloadLink.click {
            val link = binding.tvDownloadLink.text.toString().trim()
            if (link.isNotEmpty()) {
                link.copyTxt(this@InviteFriendsActivity)
            }
        }
        // Optional inline button that only some layouts contain, so the lookup is null-checked and
        // the copy is skipped when the code text is empty.
        findViewById<View>(R.id.btnCopyInviteCodeInline)?.click {
            val code = binding.tvInviteCode.text.toString().trim()
            if (code.isNotEmpty()) {
                code.copyTxt(this@InviteFriendsActivity)
            }
        }

        // The level list wins: if rvInviteVipLevels exists, the member preview is never set up or
        // loaded, even when rvInviteMembers is also present. If neither list exists, no team data
        // is requested.
        vipLevelsReady = setupVipLevels()
        if (vipLevelsReady) {
            viewModel.loadVipLevelList()
            viewModel.loadTeamInfo()
        } else if (setupTeamPreview()) {
            viewModel.loadTeamPreview()
        }

        // Runs in lifecycleScope so it is cancelled with the activity; when no config resolves,
        // the download URL is never requested and the link and QR stay empty.
        lifecycleScope.launch {
            val app = application as ShyApplication
            val config = app.resolveAppConfigOrNull() ?: return@launch
            viewModel.loadDownloadUrl(config)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            bindInviteCode(binding, state.userInfo)
            bindCurrentLevel(state.userInfo)
            // An empty URL leaves the previous link text and QR image unchanged.
            if (state.downloadUrl.isNotEmpty()) {
                binding.tvDownloadLink.text = state.downloadUrl
                if (resources.getBoolean(R.bool.feature_invite_friends_show_qr)) {
                    generateQrCode(binding, state.downloadUrl)
                }
            }
            if (vipLevelsReady) {
                bindVipLevels(state.vipLevelList)
                bindTeamCount(state.teamInfo)
            } else {
                // A null member list becomes an empty list, which shows the empty hint in
                // bindTeamPreview.
                bindTeamPreview(state.teamInfo, state.teamMembers?.list ?: emptyList(), state.teamLevel)
            }
        }
    }

    /**
     * Returns false with no side effects when the layout lacks the level list; otherwise it
     * configures the adapter, wires the team and rule buttons, and returns true.
     */
    private fun setupVipLevels(): Boolean {
        val rv = findViewById<RecyclerView>(R.id.rvInviteVipLevels) ?: return false
        rv.linear().setup {
            addType<UserLevelInfo>(R.layout.item_invite_vip_level)
            onBind {
                val b = getBinding<ItemInviteVipLevelBinding>()
                val item = getModel<UserLevelInfo>()
                if (item.detailPic.isNotBlank()) {
                    b.ivVipLevel.loadImg(
                        item.detailPic,
                        imageLoadScene = H7f96fc5e._se_v1("").intern(),
                        imageLoadExtra = mapOf(H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern()),
                    )
                } else {
                    // Clearing the image keeps a recycled row from showing the previous row's
                    // picture.
                    b.ivVipLevel.setImageDrawable(null)
                }
                b.tvDirectCount.text = getString(R.string.team_member_count_fmt, item.userNum)
                b.tvTeamCount.text = getString(R.string.team_member_count_fmt, item.teamNum)
                b.tvAwardScore.text = formatAwardScore(item.awardScore)
            }
        }
        findViewById<View>(R.id.btnViewAllTeam)?.click {
            startActivity(Intent(this@InviteFriendsActivity, TeamActivity::class.java))
        }
        findViewById<View>(R.id.btnInviteRewardRule)?.click {
            showRewardRuleDialog()
        }
        return true
    }

    /**
     * Same contract as setupVipLevels: false only when rvInviteMembers is missing from the layout.
     */
    private fun setupTeamPreview(): Boolean {
        val rv = findViewById<RecyclerView>(R.id.rvInviteMembers) ?: return false
        rv.linear().setup {
            addType<TeamMemberItem>(R.layout.item_team_member)
            onBind {
                val b = getBinding<ItemTeamMemberBinding>()
                val item = getModel<TeamMemberItem>()
                b.tvInvitedUser.text = invitedUserText(item)
                b.tvInviteTime.text = resolveInviteTime(item)
            }
        }
        findViewById<View>(R.id.btnViewAllTeam)?.click {
            startActivity(Intent(this@InviteFriendsActivity, TeamActivity::class.java))
        }
        // Each tab requests the preview for its level; the resulting state restyles the tabs
        // through bindTeamPreview using state.teamLevel.
        if (!oneLevelOnly) {
            findViewById<View>(R.id.tvInviteTabLevelOne)?.click {
                viewModel.loadTeamPreview(1)
            }
            findViewById<View>(R.id.tvInviteTabLevelTwo)?.click {
                viewModel.loadTeamPreview(2)
            }
            findViewById<View>(R.id.tvInviteTabLevelThree)?.click {
                viewModel.loadTeamPreview(3)
            }
        }
        return true
    }

    /**
     * Colours the first occurrence of the highlight string inside the hero title, using the title
     * resource when the view's text is empty. Example: title "Invite and earn 10%" with highlight
     * "10%" gives start 16 and a span over 16 to 19. Does nothing if the highlight is empty or
     * absent.
     */
    private fun applyHeroHighlight() {
        val titleView = findViewById<TextView>(R.id.tvInviteHeroTitle) ?: return
        val highlight = getString(R.string.invite_friends_hero_highlight)
        if (highlight.isEmpty()) return
        val fullText = titleView.text?.toString().orEmpty().ifEmpty {
            getString(R.string.invite_friends_hero_title)
        }
        val start = fullText.indexOf(highlight)
        if (start < 0) return
        val span = SpannableString(fullText)
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.invite_friends_hero_highlight)),
            start,
            start + highlight.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        titleView.text = span
    }

    /**
     * The same flag is checked again in initObserve before a QR is generated, so a hidden QR view
     * never receives a bitmap.
     */
    private fun applyInviteQrVisibility(binding: ActivityInviteFriendsBinding) {
        val showQr = resources.getBoolean(R.bool.feature_invite_friends_show_qr)
        binding.ivQrCode.visibility = if (showQr) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tvInviteQrHint)?.visibility = if (showQr) View.VISIBLE else View.GONE
    }

    private fun bindInviteCode(binding: ActivityInviteFriendsBinding, user: MineUseInfo?) {
        // A null user yields an empty code, and both copy buttons skip empty text.
        val shortNo = user?.short_no.orEmpty()
        binding.tvInviteCode.text = shortNo
        findViewById<TextView>(R.id.tvInviteCodeSecondary)?.text = shortNo
    }

    private fun bindCurrentLevel(user: MineUseInfo?) {
        val iv = findViewById<ImageView>(R.id.ivInviteCurrentLevel) ?: return
        val pic = user?.userLevelInfo?.detailPic.orEmpty()
        if (pic.isBlank()) {
            iv.setImageDrawable(null)
            return
        }
        iv.loadImg(
            pic,
            imageLoadScene = H7f96fc5e._se_v1("").intern(),
            imageLoadExtra = mapOf(H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern()),
        )
    }

    /**
     * Reads the current state value directly, so the text reflects whatever list has loaded when
     * the dialog opens. An empty list gives the empty-rule string, and a level with a blank name
     * falls back to a fixed prefix plus its level number.
     */
    private fun buildRewardRuleText(): String {
        val levels = viewModel.uiState.value.vipLevelList
        if (levels.isEmpty()) {
            return getString(R.string.daily_sign_reward_rule_empty)
        }
        return levels.joinToString(H7f96fc5e._se_v1("").intern()) { level ->
            getString(
                R.string.invite_friends_reward_rule_item_fmt,
                level.levelName.ifBlank { H7f96fc5e._se_v1("").intern() + level.level },
                level.userNum,
                level.teamNum,
                formatAwardScore(level.awardScore),
            )
        }
    }

    /**
     * Parses the comma-separated config rates, trimming them and dropping empties: " 5, 3 ,,2"
     * becomes ["5","3","2"]. With fewer than three entries it falls back to the level-based text;
     * entries after the third are ignored.
     */
    private fun buildHzRewardRuleText(): String {
        val config = AppConfigManager.snapshot()
        val rates = (config?.sign_score_rebate_rates ?: "")
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        if (rates.size < 3) {
            return buildRewardRuleText()
        }
        return getString(
            R.string.invite_friends_hz_reward_rule_fmt,
            rates[0],
            rates[1],
            rates[2],
        )
    }

    private fun showRewardRuleDialog() {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_daily_sign_reward_rule)
        // Width is 90% of the screen: a 1080-pixel-wide display gives 972.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        dialog.findViewById<TextView>(R.id.tvRewardRuleContent)?.text =
            if (useHzRewardRule) {
                buildHzRewardRuleText()
            } else {
                buildRewardRuleText()
            }
        dialog.findViewById<TextView>(R.id.tvBackToSign)?.apply {
            text = getString(R.string.invite_friends_reward_rule_back)
            setOnClickListener { dialog.dismiss() }
        }
        dialog.show()
    }

    /**
     * Whole numbers drop the decimal part, so 20.0 becomes "20", while 2.5 stays "2.5".
     */
    private fun formatAwardScore(score: Double): String {
        return if (score % 1.0 == 0.0) {
            score.toLong().toString()
        } else {
            score.toString()
        }
    }

    private fun bindVipLevels(levels: List<UserLevelInfo>) {
        val rv = findViewById<RecyclerView>(R.id.rvInviteVipLevels) ?: return
        rv.bindingAdapter.setModels(levels)
    }

    /**
     * Used only in preview mode. With null info the counts and tab labels keep their old text, but
     * tab styling and the member list are still updated.
     */
    private fun bindTeamPreview(info: TeamInfo?, members: List<TeamMemberItem>, level: Int) {
        val rv = findViewById<RecyclerView>(R.id.rvInviteMembers) ?: return
        info?.let { team ->
            val level1 = team.level1Count.ifZero { team.levelOneCount }
            val level2 = team.level2Count.ifZero { team.levelTwoCount }
            val level3 = team.level3Count.ifZero { team.levelThreeCount }
            val total = team.totalInviteCount.ifZero { team.inviteTotal.ifZero { level1 + level2 + level3 } }
            findViewById<TextView>(R.id.tvInviteTeamCount)?.text =
                getString(
                    R.string.team_member_count_fmt,
                    if (oneLevelOnly) level1 else total,
                )
            if (!oneLevelOnly) {
                findViewById<TextView>(R.id.tvInviteTabLevelOne)?.text =
                    getString(R.string.team_tab_level_one_count, level1)
                findViewById<TextView>(R.id.tvInviteTabLevelTwo)?.text =
                    getString(R.string.team_tab_level_two_count, level2)
                findViewById<TextView>(R.id.tvInviteTabLevelThree)?.text =
                    getString(R.string.team_tab_level_three_count, level3)
            }
        }
        if (!oneLevelOnly) {
            applyPreviewTabStyle(level)
        }
        rv.bindingAdapter.setModels(members)
        findViewById<View>(R.id.tvInviteMembersEmpty)?.visibility =
            if (members.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same count resolution as bindTeamPreview but sets only the total label, which shows
     * level one alone in one-level mode.
     */
    private fun bindTeamCount(info: TeamInfo?) {
        val tv = findViewById<TextView>(R.id.tvInviteTeamCount) ?: return
        if (info == null) return
        val level1 = info.level1Count.ifZero { info.levelOneCount }
        val level2 = info.level2Count.ifZero { info.levelTwoCount }
        val level3 = info.level3Count.ifZero { info.levelThreeCount }
        val total =
            info.totalInviteCount.ifZero {
                info.inviteTotal.ifZero { level1 + level2 + level3 }
            }
        tv.text = getString(
            R.string.team_member_count_fmt,
            if (oneLevelOnly) level1 else total,
        )
    }

    /**
     * The tab matching selectedLevel gets the selected background and text colour and the others
     * get the normal ones; a level outside 1 to 3 leaves all three unselected.
     */
    private fun applyPreviewTabStyle(selectedLevel: Int) {
        listOf(
            1 to R.id.tvInviteTabLevelOne,
            2 to R.id.tvInviteTabLevelTwo,
            3 to R.id.tvInviteTabLevelThree,
        ).forEach { (level, viewId) ->
            val tab = findViewById<TextView>(viewId) ?: return@forEach
            val selected = level == selectedLevel
            tab.background = ContextCompat.getDrawable(
                this,
                if (selected) R.drawable.bg_team_tab_selected else R.drawable.bg_team_tab_normal,
            )
            tab.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (selected) R.color.invite_friends_tab_selected_text
                    else R.color.invite_friends_tab_unselected_text,
                ),
            )
        }
    }

    private fun invitedUserText(item: TeamMemberItem): String {
        // Real-name mode shows the verified name or the unverified label; otherwise the masked
        // phone or the nickname is shown.
        return if (resources.getBoolean(R.bool.feature_team_member_real_name)) {
            item.verifiedRealNameOrNull() ?: getString(R.string.team_member_unverified)
        } else {
            maskPhoneOrName(item.phone, item.nickname)
        }
    }

    private fun maskPhoneOrName(phone: String, nickname: String): String {
        return when {
            // A phone of 11 or more characters keeps its first three and last four characters
            // around fixed strings: "13812345678" keeps "138" and "5678". A shorter phone is shown
            // unmasked only when the nickname is blank.
            phone.length >= 11 -> H7f96fc5e._se_v1("").intern() + phone.take(3) +
                H7f96fc5e._se_v1("").intern() + phone.takeLast(4)
            nickname.isNotBlank() -> nickname
            phone.isNotBlank() -> phone
            else -> H7f96fc5e._se_v1("").intern()
        }
    }

    private fun resolveInviteTime(item: TeamMemberItem): String {
        // Prefers registerTime, then inviteTime, then createdAt formatted when positive, then a
        // fixed fallback string.
        return when {
            item.registerTime.isNotBlank() -> item.registerTime
            item.inviteTime.isNotBlank() -> item.inviteTime
            item.createdAt > 0L -> item.createdAt.toTimeStr()
            else -> H7f96fc5e._se_v1("").intern()
        }
    }

    /**
     * Treats zero as missing; the fallback lambda runs only when the value is zero, which lets
     * fallbacks nest.
     */
    private fun Int.ifZero(fallback: () -> Int): Int = if (this == 0) fallback() else this

    private fun generateQrCode(binding: ActivityInviteFriendsBinding, url: String) {
        // Recycling the previous bitmap before replacing it keeps each new URL emission from
        // holding the old one; the isRecycled check avoids recycling twice.
        qrBitmap?.takeIf { !it.isRecycled }?.recycle()
        // Builds a 420-pixel code with no logo bitmap.
        qrBitmap = CodeUtils.createQRCode(url, 420, null)
        binding.ivQrCode.setImageBitmap(qrBitmap)
    }

    override fun onDestroy() {
        // Released before super.onDestroy, and the field is cleared so no recycled bitmap stays
        // referenced.
        qrBitmap?.takeIf { !it.isRecycled }?.recycle()
        qrBitmap = null
        super.onDestroy()
    }
}
