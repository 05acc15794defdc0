/*
 * Runs the points lucky-wheel screen. It shows the score balance, remaining chances, eight prize
 * slots, recent records and a winner broadcast, and every LuckyWheelViewModel uiState emission
 * redraws all of them. A spin starts from a click that passes the real-name check and goes to
 * viewModel.spin(). The spinResult that comes back is parked in pendingSpinResult while a
 * Handler-driven highlight walks the slots. When the walk ends on the result's slot, the result is
 * shown and handed back through onSpinAnimationFinished. Data loads only after verification
 * succeeds; a blocked user closes the page.
 */
package com.telrotro.app.ui.lottery

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLuckyWheelBinding
import com.telrotro.app.databinding.ItemLuckyWheelPreviewRecordBinding
import com.telrotro.app.ui.mall.GxtScoreDetailActivity
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.LuckyWheelViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.BigWheelPrize
import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import java.text.DecimalFormat

/** 积分幸运转盘 - 大转盘活动 */
class LuckyWheelActivity : ShyBaseActivity<LuckyWheelViewModel, ActivityLuckyWheelBinding>() {

    /**
     * Runs every animation tick on the main thread. Its queue is cleared when a new spin starts
     * and in onDestroy, so no tick outlives the page or overlaps another spin.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 八宫格奖品栏位根视图 */
    private var prizeSlotRoots: List<View> = emptyList()

    /** 当前点亮的奖品索引 */
    private var highlightIndex = -1

    /** 接口返回后的待展示结果（等指针停到该索引后再弹窗） */
    private var pendingSpinResult: BigWheelSpinResult? = null

    /**
     * CLOCKWISE_ORDER holds each slot index 0 to 7 exactly once, so looking up any index already
     * coerced into 0..7 always finds a position.
     */
    companion object {
        /**
         * 指针绕圈顺序（与 8 宫格对应）
         */
        private val CLOCKWISE_ORDER = listOf(0, 1, 2, 4, 7, 6, 5, 3)
    }

    /**
     * The title bar's right-hand text opens the rules dialog, and both spin buttons share the same
     * guarded spin action.
     */
    override fun ActivityLuckyWheelBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.lucky_wheel_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@LuckyWheelActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@LuckyWheelActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        immersiveTitle.tvTitleBarCancel.visibility = android.view.View.VISIBLE
        immersiveTitle.tvTitleBarCancel.text = getString(R.string.lucky_wheel_activity_rules)
        immersiveTitle.tvTitleBarCancel.setTextColor(
            ContextCompat.getColor(this@LuckyWheelActivity, io.openim.android.ouicore.R.color.color_1E1E1E)
        )
        immersiveTitle.tvTitleBarCancel.click {
            showRulesDialog()
        }

        // A slot's position in this list is the index used by bindPrizes, setHighlight and the
        // spin result's prizeIndex.
        prizeSlotRoots = listOf(
            prizeSlot0.root,
            prizeSlot1.root,
            prizeSlot2.root,
            prizeSlot3.root,
            prizeSlot4.root,
            prizeSlot5.root,
            prizeSlot6.root,
            prizeSlot7.root,
        )

        rvPreviewRecords.linear().setup {
            addType<BigWheelRecordItem>(R.layout.item_lucky_wheel_preview_record)
            onBind {
                val item = getModel<BigWheelRecordItem>()
                val itemBinding = getBinding<ItemLuckyWheelPreviewRecordBinding>()
                // A blank prizeName falls back to reward and a blank winTime falls back to
                // createdAt, the same name fallback the broadcast and the prize slots use.
                itemBinding.tvPreviewPrize.text = item.prizeName.ifBlank { item.reward }
                itemBinding.tvPreviewTime.text = item.winTime.ifBlank { item.createdAt }
            }
        }

        tvScoreDetail.click {
            startPage(GxtScoreDetailActivity::class.java)
        }
        btnCenterSpin.click {
            // The guard returns true for an unverified user, and the spin request is then skipped.
            if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@LuckyWheelActivity)) return@click
            viewModel.spin()
        }
        btnSpin.click {
            if (RealNameVerificationGuard.toastIfUnverifiedOnAction(this@LuckyWheelActivity)) return@click
            viewModel.spin()
        }
        btnViewAllRecords.click {
            startPage(LuckyWheelRecordsActivity::class.java)
        }

        // load() runs only in the verified callback; a blocked user never triggers a load, and the
        // activity finishes.
        RealNameVerificationGuard.ensureVerified(
            host = this@LuckyWheelActivity,
            onVerified = { viewModel.load() },
            onBlocked = { finish() },
        )
    }

    /**
     * Each uiState emission rebinds the whole screen from that state.
     */
    override fun initObserve() {
        collectUiState(viewModel.uiState) { uiState ->
            // 积分
            binding.tvScoreBalance.text = formatScore(uiState.scoreBalance)
            // 抽奖次数
            binding.tvChanceCount.text = getString(R.string.lucky_wheel_chance_fmt, uiState.chanceCount)
            // 奖品区
            bindPrizes(uiState.prizes)
            // 预览记录
            bindPreview(uiState.previewRecords)
            // 中奖滚动通知
            bindBroadcast(uiState.previewRecords)
            // 按钮状态
            binding.btnSpin.isEnabled = !uiState.spinning
            // Both spin buttons stay disabled while the view model reports spinning, so a second
            // spin cannot be requested during one in progress.
            binding.btnCenterSpin.isEnabled = !uiState.spinning
        }
        viewModel.spinResult.observe(this) { result ->
            pendingSpinResult = result
            // The result is stored before the walk starts because the final tick reads and clears
            // it. coerceIn keeps any prizeIndex inside the eight slots, e.g. 9 becomes 7.
            startSpinAnimation(result.prizeIndex.coerceIn(0, 7))
        }
        viewModel.spinBlocked.observe(this) { message ->
            if (message.isNotBlank()) {
                showToast(message)
            }
        }
    }

    /** 绑定顶部中奖滚动通知 */
    private fun bindBroadcast(records: List<BigWheelRecordItem>) {
        // Only the first record with isWinning == 1 in the preview list is announced; with none,
        // the broadcast bar is hidden.
        val winning = records.firstOrNull { it.isWinning == 1 }
        if (winning == null) {
            binding.llBroadcast.visibility = android.view.View.GONE
            return
        }
        binding.llBroadcast.visibility = android.view.View.VISIBLE
        val maskedUid = maskUid(winning.uid)
        binding.tvBroadcast.text = getString(
            R.string.lucky_wheel_broadcast_fmt,
            maskedUid,
            winning.prizeName.ifBlank { winning.reward },
        )
        // marquee 需要 selected 才会滚动
        binding.tvBroadcast.isSelected = true
    }

    /** 绑定预览区记录列表 */
    private fun bindPreview(records: List<BigWheelRecordItem>) {
        val hasData = records.isNotEmpty()
        // Exactly one of the list and the empty hint is visible. The adapter's models are still
        // replaced when the list is empty, so old rows disappear.
        binding.rvPreviewRecords.visibility = if (hasData) android.view.View.VISIBLE else android.view.View.GONE
        binding.tvPreviewEmpty.visibility = if (hasData) android.view.View.GONE else android.view.View.VISIBLE
        (binding.rvPreviewRecords.adapter as? BindingAdapter)?.models = records
    }

    /** 绑定八宫格奖品 */
    private fun bindPrizes(prizes: List<BigWheelPrize>) {
        // Slot i shows prizes[i]. If fewer than eight prizes arrive, the remaining slots are
        // cleared instead of keeping old content, and prizes past index 7 are not shown.
        prizeSlotRoots.forEachIndexed { index, root ->
            val prize = prizes.getOrNull(index)
            val ivIcon = root.findViewById<ImageView>(R.id.ivPrizeIcon)!!
            val tvName = root.findViewById<TextView>(R.id.tvPrizeName)!!
            if (prize == null) {
                ivIcon.setImageDrawable(null)
                tvName.text = ""
                return@forEachIndexed
            }
            // A blank icon URL falls back to the local coin drawable.
            if (prize.prizeIcon.isNotBlank()) {
                ivIcon.loadImg(prize.prizeIcon)
            } else {
                ivIcon.setImageResource(R.drawable.ic_gxt_mall_score_coin)
            }
            tvName.text = prize.prizeName.ifBlank { prize.reward }
        }
    }

    /** 开始转盘动画 */
    private fun startSpinAnimation(targetIndex: Int) {
        // Cancels any walk still running, so two tick chains never move the highlight at once.
        mainHandler.removeCallbacksAndMessages(null)
        highlightIndex = -1

        val order = CLOCKWISE_ORDER
        // highlightIndex was just reset to -1, so this coerces to slot 0, and start is always
        // position 0 of the order.
        val start = order.indexOf(highlightIndex.coerceAtLeast(0)).coerceAtLeast(0)
        val target = order.indexOf(targetIndex).coerceAtLeast(0)
        val laps = 3
        // The count is three full laps plus the forward distance to the target. For example,
        // target slot 4 sits at position 3, so steps = 8*3 + (3-0+8)%8 = 27.
        val steps = order.size * laps + ((target - start + order.size) % order.size)

        var step = 0
        fun tick() {
            // Tick k highlights order[k mod 8]. With 27 steps, the last stepping tick (step 27)
            // lands on order[3], which is slot 4, the target.
            setHighlight(order[(start + step) % order.size])
            step++
            if (step <= steps) {
                // The delay grows by 12 ms per step, starting at 72 ms after the first tick. It
                // caps at 220 ms from step 14 on (60 + 14*12 = 228), so the highlight visibly
                // slows.
                val delay = (60L + step * 12L).coerceAtMost(220L)
                mainHandler.postDelayed({ tick() }, delay)
            } else {
                // The target is highlighted explicitly, then the pending result is taken and
                // cleared, so one result is shown at most once.
                setHighlight(targetIndex)
                val res = pendingSpinResult
                pendingSpinResult = null
                if (res != null) {
                    showSpinResult(res)
                    // The view model is notified only after the dialog or toast is shown, and only
                    // when a result was pending.
                    viewModel.onSpinAnimationFinished(res)
                }
            }
        }
        tick()
    }

    /** 设置高亮奖品框 */
    private fun setHighlight(index: Int) {
        // At most one slot's vPrizeSelected overlay is visible; an index outside 0..7 hides all of
        // them.
        highlightIndex = index
        prizeSlotRoots.forEachIndexed { i, root ->
            root.findViewById<android.view.View>(R.id.vPrizeSelected)!!
                .visibility = if (i == index) android.view.View.VISIBLE else android.view.View.GONE
        }
    }

    /** 弹出结果提示 */
    private fun showSpinResult(result: BigWheelSpinResult) {
        // A winning result opens LuckyWheelWinDialog; any other result only shows a thank-you
        // toast.
        if (result.isWinning) {
            LuckyWheelWinDialog(this, result).show()
        } else {
            showToast(getString(R.string.lucky_wheel_thanks))
        }
    }

    private fun showRulesDialog() {
        // Reads the activity content from the uiState current at click time. A null activity or
        // blank content shows the fallback rules string instead.
        val content = viewModel.uiState.value.activity?.content.orEmpty()
        val show = content.ifBlank { getString(R.string.lucky_wheel_rules_empty) }
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_lucky_wheel_rule)
        // The dialog is 85% of the screen width (918 px on a 1080 px screen), and its height wraps
        // the content.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85f).toInt(),
            android.view.WindowManager.LayoutParams.WRAP_CONTENT,
        )
        dialog.findViewById<TextView>(R.id.tvRuleContent)!!.text = show
        dialog.findViewById<android.view.View>(R.id.ivRuleClose)!!.click { dialog.dismiss() }
        dialog.show()
    }

    /** 积分格式化：整数不带小数点 */
    private fun formatScore(value: Double): String {
        // Whole values print without decimals, e.g. 120.0 gives "120". Other values go through
        // DecimalFormat with the pattern returned by _se_v1.
        return if (value % 1.0 == 0.0) value.toLong().toString()
        else DecimalFormat(H7f96fc5e._se_v1("").intern()).format(value)
    }

    override fun onDestroy() {
        // Activity 销毁时移除转盘动画回调
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** 中奖广播 UID 脱敏：数字足够时保留前3位和后4位 */
    private fun maskUid(uid: String): String {
        // Only digit characters count toward the seven-digit check. For example, "12345678901" has
        // 11 digits and becomes "123" + separator + "8901".
        val digits = uid.filter { it.isDigit() }
        val separator = H7f96fc5e._se_v1("").intern()
        return when {
            // This branch builds the result from the digits alone, so any non-digit characters in
            // uid are dropped.
            digits.length >= 7 -> digits.take(3) + separator + digits.takeLast(4)
            // IDs of at most four characters are shown unchanged. Longer IDs with fewer than seven
            // digits keep two characters at each end, e.g. "abc12" gives "ab" + separator + "12".
            uid.length <= 4 -> uid
            else -> uid.take(2) + separator + uid.takeLast(2)
        }
    }
}
