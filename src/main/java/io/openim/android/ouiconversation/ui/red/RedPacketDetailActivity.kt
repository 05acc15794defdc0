/*
 * Shows who sent a red packet and how it was claimed, as a paged list of claim records. Intent
 * extras seed the sender, type and business fields, which set the title and avatar at once. Each
 * refresh or load-more calls the view model's `loadDetail` with page size 20, and the `uiState`
 * collector applies each returned page. `lastAppliedDetailPage` is the page state shared by the
 * refresh callback and the collector. The first page also updates the sender and the claimed/total
 * summary, and records are appended while pages come back full.
 */
package io.openim.android.ouiconversation.ui.red

import android.content.Intent
import android.view.View
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.setup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedRecord
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivityRedpacketDetailBinding
import io.openim.android.ouiconversation.databinding.ItemMemberRedInfoBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.im.SafeOnBase

class RedPacketDetailActivity : ShyBaseActivity<RedViewModel, ActivityRedpacketDetailBinding>() {

    companion object {
        const val EXTRA_RED_ID = ""

        const val EXTRA_RED_TYPE = ""

        const val EXTRA_RED_NAME = ""

        const val EXTRA_FROM_UID = ""

        const val EXTRA_FROM_FACE_URL = ""

        const val EXTRA_RED_BIZ = ""
    }

    /**
     * Stays null if the extra is absent; `loadDetail` then receives an empty id via `orEmpty()`.
     */
    private var redId: String? = null
    /**
     * Chooses the title wording in `bindSenderTitle`; 2, 3 and 4 have their own formats and any
     * other value, including the default 0, gets a generic title.
     */
    private var redType: Int = 0
    private var senderName: String? = null
    private var senderUid: String? = null
    private var senderFaceUrl: String? = null
    /**
     * Compared against a fixed value to choose bond wording and units over red packet wording.
     */
    private var bizType: String = H7f96fc5e._se_v1("").intern()

    /** 最近一次已应用到列表的详情页码 */
    private var lastAppliedDetailPage: Int = 0
    /**
     * Shared by both uid-based avatar loads and cancelled in `onDestroy`, so a load finishing
     * after the screen closes can be dropped.
     */
    private val avatarCancelToken = SafeOnBase.CancelToken()

    /**
     * A non-blank face URL wins, then a non-blank uid, else only the name is passed; `takeIf`
     * makes blank strings count as absent.
     */
    private fun bindSenderAvatar() {
        val uid = senderUid?.takeIf { it.isNotBlank() }
        val faceUrl = senderFaceUrl?.takeIf { it.isNotBlank() }
        val name = senderName?.takeIf { it.isNotBlank() }
        when {
            !faceUrl.isNullOrEmpty() ->
                RedPacketAvatarUtil.loadAvatar(binding.senderAvatar, faceUrl, name, uid)
            !uid.isNullOrEmpty() ->
                RedPacketAvatarUtil.loadAvatarByUid(binding.senderAvatar, uid, name, cancelToken = avatarCancelToken)
            else ->
                RedPacketAvatarUtil.loadAvatar(binding.senderAvatar, null, name, null)
        }
    }

    /**
     * Server values replace intent values only when non-blank, so an empty `from_name` keeps the
     * name from the intent.
     */
    private fun bindSenderFromDetail(detail: RedPacket) {
        senderName = detail.from_name.takeIf { it.isNotBlank() } ?: senderName
        if (senderName.isNullOrBlank().not()) {
            bindSenderTitle()
        }
        senderUid = detail.from_uid.takeIf { it.isNotBlank() } ?: senderUid
        // Skipped when an intent face URL exists, so the avatar bound from that URL is not
        // replaced.
        if (senderUid.isNullOrBlank().not() && senderFaceUrl.isNullOrBlank()) {
            // 没有头像地址时按 uid 加载头像
            RedPacketAvatarUtil.loadAvatarByUid(binding.senderAvatar, senderUid, senderName, cancelToken = avatarCancelToken)
        }
    }

    /**
     * For example, `redType` 4 with bond `bizType` formats `bond_packet_from_exclusive_fmt` with
     * the sender name; the fallback strings take no name.
     */
    private fun bindSenderTitle() {
        val from = senderName.orEmpty()
        val isBond = bizType == H7f96fc5e._se_v1("").intern()
        binding.senderInfoText.text = when (redType) {
            3 -> getString(
                if (isBond) R.string.bond_packet_from_lucky_fmt else R.string.red_packet_from_lucky_fmt,
                from
            )
            4 -> getString(
                if (isBond) R.string.bond_packet_from_exclusive_fmt else R.string.red_packet_from_exclusive_fmt,
                from
            )
            2 -> getString(
                if (isBond) R.string.bond_packet_from_normal_fmt else R.string.red_packet_from_normal_fmt,
                from
            )
            else -> getString(if (isBond) R.string.string_send_bond else R.string.string_red_packet)
        }
    }

    /**
     * Missing name, uid and face URL become empty strings, which the later blank checks treat as
     * absent.
     */
    private fun extractExtrasFromIntent(intent: Intent) {
        redId = intent.getStringExtra(H7f96fc5e._se_v1("").intern())
        redType = intent.getIntExtra(H7f96fc5e._se_v1("").intern(), 0)
        senderName = intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        senderUid = intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        senderFaceUrl = intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        bizType = intent.getStringExtra(H7f96fc5e._se_v1("").intern()) ?: H7f96fc5e._se_v1("").intern()
    }

    /**
     * A null detail or a page that `evaluatePageApply` rejects still ends both refresh and
     * load-more, so the indicators do not stay spinning.
     */
    override fun initObserve() {
        super.initObserve()
        collectUiState(viewModel.uiState) { s ->
            val detail = s.detail
            if (detail == null) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            val page = s.detailPage
            val decision = evaluatePageApply(lastAppliedDetailPage, page)
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            lastAppliedDetailPage = decision.nextAppliedPage
            // Only the first page carries the header, so later pages just append records.
            if (page <= 1) {
                bindSenderFromDetail(detail)
                val isBond = bizType == H7f96fc5e._se_v1("").intern()
                // For example, 5 of 5 claimed uses the all-done format with count and total
                // amount; 3 of 5 uses the partial format with 3, 5 and both amounts.
                if (detail.received_count == detail.all_count) {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_all_done_fmt else R.string.red_detail_info_all_done_fmt,
                        detail.all_count, detail.all_amount.toString()
                    )
                } else {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_partial_fmt else R.string.red_detail_info_partial_fmt,
                        detail.received_count, detail.all_count,
                        detail.received_amount.toString(), detail.all_amount.toString()
                    )
                }
                // The tip shows only while nobody has claimed.
                binding.tvTip.visibleOrGone(detail.received_count == 0)
            }
            val items = detail.records.orEmpty()
            // Exactly 20 records, the page size requested in the refresh callback, means another
            // page may exist; 19 or fewer ends paging.
            binding.page.addData(items) { items.size == 20 }
        }
    }

    override fun ActivityRedpacketDetailBinding.initView() {
        intent?.let { extractExtrasFromIntent(it) }
        bindSenderTitle()
        bindSenderAvatar()

        backIv.click { finish() }

        // Rows show name, time and amount; the unit follows `bizType`, and the badge shows only
        // for the best-luck record.
        binding.rvMembers.setup {
            addType<RedRecord>(R.layout.item_member_red_info)
            onBind {
                val item = getModel<RedRecord>()
                val vb = getBinding<ItemMemberRedInfoBinding>()
                vb.tvName.text = item.name
                vb.tvTime.text = item.receive_time
                vb.tvAmount.text = if (bizType == H7f96fc5e._se_v1("").intern()) {
                    item.amount.toString() + getString(R.string.bond_unit)
                } else {
                    item.amount.toString() + getString(R.string.string_money)
                }
                vb.tvBestLuck.visibility = if (item.isBestLuck) View.VISIBLE else View.GONE
            }
        }

        binding.page.onRefresh {
            // A new refresh starts at page 1, so the counter is reset to compare the first page
            // against 0 again.
            if (index <= 1) lastAppliedDetailPage = 0
            viewModel.loadDetail(redId.orEmpty(), index, 20)
        }.refresh()
    }

    override fun onDestroy() {
        // Cancelled before `super.onDestroy()`, so avatar loads still running are stopped.
        avatarCancelToken.cancel()
        super.onDestroy()
    }
}
