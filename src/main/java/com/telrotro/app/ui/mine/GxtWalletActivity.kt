/*
 * Builds a wallet screen showing a cash balance, a second "pension" balance and a list of wallet
 * records, in visual styles picked by resource boolean flags. Setup runs from initView, but only
 * after a real-name verification gate passes when that gate is on. Setup first paints cached user
 * values, then wires clicks, marks the page ready and asks the view model to refresh. After that,
 * the view model's uiState drives the balances, the list and empty-state views, and the records.
 * Withdraw and pension entries check verification, fetching it from MineRepository when the cached
 * user is not verified.
 */
package com.telrotro.app.ui.mine

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.getBindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityGxtWalletBinding
import com.telrotro.app.databinding.ItemQlWalletRecordBinding
import com.telrotro.app.databinding.ItemXbfWalletRecordBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.GxtWalletViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.toTimeStr
import io.openim.android.ouicore.utils.XLog
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GxtWalletActivity : ShyBaseActivity<GxtWalletViewModel, ActivityGxtWalletBinding>() {

    /**
     * Read once on first access. When set, the title-bar withdraw-record entry is skipped, and so
     * is the default pension-card click, which leaves the card without a handler unless another
     * style wires it.
     */
    private val useHzDesign: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_hz_design)
    }

    /**
     * When set and neither Ql nor Xbf applies, the pension card opens the detail page with no
     * verification check. The title then uses the dark 1E1E1E tint, and the pension balance goes
     * through formatPlainTwoDecimals.
     */
    private val showDigitalRow: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_show_digital_row)
    }

    /**
     * Checked right after Ql. It selects the Xbf record layout, shows score instead of
     * deposit_balance when painting from cache, and sends the pension card and the all-detail link
     * to XbfWalletAllDetailActivity.
     */
    private val useXbfStyle: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_xbf_style)
    }

    /**
     * Tested ahead of the other style flags in the title tint, click wiring, record layout and
     * cash formatting, so it wins when several flags are true.
     */
    private val useQlStyle: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_ql_style)
    }

    /**
     * Consulted only on the default pension-card path, where no Ql, Xbf, digital-row or Hz flag is
     * set. It makes unverified users see a reward tip dialog instead of going straight to
     * verification.
     */
    private val showPensionVerifyRewardDialog: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_pension_verify_reward_dialog)
    }

    // Set once the page has been built; onResume only refreshes after that.
    private var walletPageReady = false

    /**
     * With the gate on, setupWalletPage runs only from ensureVerified's success callback, and the
     * failure callback closes the activity. The early return keeps the page from being built
     * before verification or built twice.
     */
    override fun ActivityGxtWalletBinding.initView() {
        if (RealNameVerificationGuard.isGateEnabled(this@GxtWalletActivity)) {
            RealNameVerificationGuard.ensureVerified(this@GxtWalletActivity, {
                setupWalletPage(this@initView)
            }, { finish() })
            return
        }
        setupWalletPage(this)
    }

    override fun initObserve() {
        // Every emitted state overwrites the balances painted from cache, so the cache values are
        // visible only until the first state arrives.
        collectUiState(viewModel.uiState) { state ->
            binding.tvBalance.text = formatCashWalletAmount(state.cashBalance)
            binding.tvPensionBalance.text = formatPensionAmount(state.pensionBalance)
            PageStatusViews.bind(
                state.pageStatus,
                listOf(binding.rvRecord),
                binding.tvEmpty
            )
            // Records are pushed to the adapter only for statuses 1 and 2. Any other status leaves
            // the previous models in place while PageStatusViews toggles visibility.
            if (state.pageStatus == 1 ||
                state.pageStatus == 2
            ) {
                binding.rvRecord.getBindingAdapter().models = state.records
            }
        }
    }

    /**
     * The first resume can come before setup has finished (for example while the gate is still
     * pending), so nothing is refreshed then. Later resumes re-read the cached user and reload.
     */
    override fun onResume() {
        super.onResume()
        if (!walletPageReady) return
        viewModel.syncUserFromCache()
        viewModel.refresh()
    }

    /**
     * setupRecordList must run before the refresh at the end, because initObserve assigns records
     * through getBindingAdapter on rvRecord.
     */
    private fun setupWalletPage(binding: ActivityGxtWalletBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_title)
        // Tint for the title and back arrow: Ql gives 333333; neither Xbf nor digital row gives
        // white; anything else gives 1E1E1E. For example, Xbf off with digital row on yields
        // 1E1E1E.
        val titleColorRes = when {
            useQlStyle -> io.openim.android.ouicore.R.color.color_333333
            !useXbfStyle && !showDigitalRow -> io.openim.android.ouicore.R.color.color_FFFFFF
            else -> io.openim.android.ouicore.R.color.color_1E1E1E
        }
        val titleColor = ContextCompat.getColor(this, titleColorRes)
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(titleColor)
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(titleColor)
        // Ql replaces both the root color and the title bar background image with plain white,
        // matching the dark 333333 tint chosen above.
        if (useQlStyle) {
            val whiteBg = ContextCompat.getColor(this, android.R.color.white)
            binding.immersiveTitle.root.setBackgroundColor(whiteBg)
            binding.immersiveTitle.titleBarBg.setImageDrawable(android.graphics.drawable.ColorDrawable(whiteBg))
        }
        // The withdrawal-records shortcut exists only in the default style with no Hz, Xbf or Ql
        // flag.
        if (!useHzDesign && !useXbfStyle && !useQlStyle) {
            setupWithdrawRecordEntry(binding)
        }
        bindWalletFromCache(binding)
        setupRecordList()
        // Only one branch runs. Ql wires recharge and its own withdraw. Xbf opens
        // XbfWalletAllDetailActivity with true from the pension card and false from the all-detail
        // link. Digital row opens pension detail directly. The default non-Hz style goes through
        // openPensionWallet's verification flow.
        if (useQlStyle) {
            binding.btnRecharge.click { startPage(QlRechargeActivity::class.java) }
            binding.btnWithdraw.click { openWithdraw() }
        } else if (useXbfStyle) {
            binding.cardPensionWallet.click {
                startActivity(XbfWalletAllDetailActivity.intent(this@GxtWalletActivity, true))
            }
            binding.btnCardWithdraw.click { openWithdraw() }
            binding.tvAllDetail.click {
                startActivity(XbfWalletAllDetailActivity.intent(this@GxtWalletActivity, false))
            }
        } else if (showDigitalRow) {
            binding.cardPensionWallet.click {
                startPage(GxtPensionDetailActivity::class.java)
            }
        } else if (!useHzDesign) {
            binding.cardPensionWallet.click { openPensionWallet() }
        }
        // Ql already wired btnWithdraw above, and Xbf uses btnCardWithdraw instead, so this shared
        // button handler is for the remaining styles only.
        if (!useXbfStyle && !useQlStyle) {
            binding.btnWithdraw.click { openWithdraw() }
        }
        walletPageReady = true
        viewModel.refresh()
    }

    /**
     * Paints the last cached balances so the card is not blank before the first refresh. It does
     * nothing when no user is cached. Xbf puts score in the pension slot; the other styles use
     * deposit_balance.
     */
    private fun bindWalletFromCache(pageBinding: ActivityGxtWalletBinding) {
        UserCache.instance.user?.let { user ->
            binding.tvBalance.text = formatCashWalletAmount(user.balance)
            binding.tvPensionBalance.text =
                formatPensionAmount(if (useXbfStyle) user.score else user.deposit_balance)
        }
    }

    /**
     * Reuses the title bar's secondary button as a plain text link: it is made visible, its
     * compound drawables and background are cleared, and a click opens WithdrawalRecordActivity.
     */
    private fun setupWithdrawRecordEntry(binding: ActivityGxtWalletBinding) {
        binding.immersiveTitle.submit2.apply {
            visibility = View.VISIBLE
            text = getString(R.string.withdrawal_records_title)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            setTextColor(ContextCompat.getColor(this@GxtWalletActivity, io.openim.android.ouicore.R.color.color_FFFFFF))
            shapeDrawableBuilder.clearBackground()
        }
        binding.immersiveTitle.submit2.click { startPage(WithdrawalRecordActivity::class.java) }
    }

    /**
     * A single WalletItem type is registered with the style's layout. onBind must pick the binding
     * class for that same layout, so both when chains have to keep the same flag order.
     */
    private fun setupRecordList() {
        val recordLayoutRes = when {
            useQlStyle -> R.layout.item_ql_wallet_record
            useXbfStyle -> R.layout.item_xbf_wallet_record
            else -> R.layout.item_yrwb_wallet_record
        }
        binding.rvRecord.linear().setup {
            addType<WalletItem>(recordLayoutRes)
            onBind {
                val item = getModel<WalletItem>()
                when {
                    useQlStyle -> {
                        val b = getBinding<ItemQlWalletRecordBinding>()
                        b.tvTitle.text = recordTitle(item)
                        b.tvAmount.text = formatQlRecordAmount(item)
                        // Prefers the server-formatted time string and formats created_at only
                        // when that string is blank.
                        b.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                        // Zero counts as income and gets the plus color. The Ql status text is
                        // always the done string, whatever the record.
                        val amountColor = if (item.amount >= 0) {
                            ContextCompat.getColor(this@GxtWalletActivity, R.color.ql_wallet_amount_plus)
                        } else {
                            ContextCompat.getColor(this@GxtWalletActivity, R.color.ql_wallet_amount_minus)
                        }
                        b.tvAmount.setTextColor(amountColor)
                        b.tvStatus.setText(R.string.ql_wallet_status_done)
                        b.tvStatus.setTextColor(
                            ContextCompat.getColor(this@GxtWalletActivity, R.color.ql_wallet_status_done)
                        )
                    }
                    useXbfStyle -> {
                        val b = getBinding<ItemXbfWalletRecordBinding>()
                        b.tvTitle.text = recordTitle(item)
                        b.tvWalletKind.text = walletKindLabel(item)
                        b.tvAmountLabel.text = amountLabel(item)
                        b.tvAmountValue.text = formatRecordAmount(item)
                        b.tvTimeLabel.text = timeLabel(item)
                        b.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                        // In Xbf style, negative amounts use the neutral 181818 text color instead
                        // of a separate minus color.
                        val amountColor = if (item.amount >= 0) {
                            ContextCompat.getColor(this@GxtWalletActivity, R.color.xbf_wallet_amount_plus)
                        } else {
                            ContextCompat.getColor(this@GxtWalletActivity, io.openim.android.ouicore.R.color.color_181818)
                        }
                        b.tvAmountValue.setTextColor(amountColor)
                    }
                    else -> {
                        val b = getBinding<ItemYrwbWalletRecordBinding>()
                        b.tvTitle.text = recordTitle(item)
                        b.tvAmountLabel.text = amountLabel(item)
                        b.tvAmountValue.text = formatRecordAmount(item)
                        b.tvTimeLabel.text = timeLabel(item)
                        b.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                    }
                }
            }
        }
    }

    /**
     * BigDecimal(double) takes the exact binary value before rounding half-up to two places. So
     * 7.1 becomes 7.10, but 12.345, stored slightly below, becomes 12.34. Ql formats with US
     * symbols so the separator ignores the device locale; Ql and Xbf add a prefix, while the
     * default style has none.
     */
    private fun formatCashWalletAmount(value: Double): String {
        val scaled = BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
        val prefix = StringLookup._se_v1("").intern()
        return when {
            useQlStyle -> {
                val symbols = DecimalFormatSymbols(Locale.US)
                val formatted = DecimalFormat(StringLookup._se_v1("").intern(), symbols).format(scaled)
                "$prefix$formatted"
            }
            useXbfStyle -> "$prefix${String.format(StringLookup._se_v1("").intern(), scaled.toDouble())}"
            else -> String.format(StringLookup._se_v1("").intern(), scaled.toDouble())
        }
    }

    /**
     * Xbf and digital-row styles share formatPlainTwoDecimals; the other branch repeats the same
     * half-up rounding inline.
     */
    private fun formatPensionAmount(value: Double): String {
        return if (useXbfStyle || showDigitalRow) {
            formatPlainTwoDecimals(value)
        } else {
            String.format("", BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble())
        }
    }

    private fun formatPlainTwoDecimals(value: Double): String {
        return String.format("", BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble())
    }

    /**
     * Uses amount_str when present, otherwise the formatted absolute amount. Leading prefixes and
     * spaces are then stripped so only the number remains. The sign returns through the plus or
     * minus string resource chosen by amount, so a -5 record shows the number via the minus
     * resource.
     */
    private fun formatQlRecordAmount(item: WalletItem): String {
        val raw = item.amount_str.ifBlank {
            String.format(StringLookup._se_v1("").intern(), kotlin.math.abs(item.amount))
        }
        val numberOnly = raw
            .removePrefix(StringLookup._se_v1("").intern())
            .removePrefix(StringLookup._se_v1("").intern())
            .trim()
            .removePrefix(StringLookup._se_v1("").intern())
            .trim()
        return if (item.amount >= 0) {
            getString(R.string.ql_wallet_record_amount_plus, numberOnly)
        } else {
            getString(R.string.ql_wallet_record_amount_minus, numberOnly)
        }
    }

    /**
     * A non-blank amount_str is shown as is. Otherwise a sign chosen by amount >= 0 is joined to
     * the formatted absolute value.
     */
    private fun formatRecordAmount(item: WalletItem): String {
        return item.amount_str.ifBlank {
            val sign = if (item.amount >= 0) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
            "$sign${String.format(StringLookup._se_v1("").intern(), kotlin.math.abs(item.amount))}"
        }
    }

    /**
     * Takes the first non-blank of remark, type_name and direction_name, then the generic label.
     * isRechargeRecord, isWithdrawRecord and walletKindLabel all classify records by this same
     * text.
     */
    private fun recordTitle(item: WalletItem): String {
        return item.remark.ifBlank { item.type_name }
            .ifBlank { item.direction_name }
            .ifBlank { getString(R.string.wallet_record_change_amount_label) }
    }

    /**
     * Withdraw is tested before recharge, so a negative record whose title also matches the
     * recharge keyword is labelled as a withdrawal. Everything else counts as a reward.
     */
    private fun amountLabel(item: WalletItem): String = when {
        isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_amount)
        isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_amount)
        else -> getString(R.string.yrwb_wallet_reward_amount)
    }

    private fun timeLabel(item: WalletItem): String = when {
        isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_time)
        isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_time)
        else -> getString(R.string.yrwb_wallet_reward_time)
    }

    private fun isRechargeRecord(item: WalletItem): Boolean {
        return recordTitle(item).contains(StringLookup._se_v1("").intern())
    }

    /**
     * Any negative amount counts as a withdrawal, even when the title lacks the keyword.
     */
    private fun isWithdrawRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        return item.amount < 0 || title.contains(StringLookup._se_v1("").intern())
    }

    private fun bindWallet(user: MineUseInfo?) {
        user ?: return
        binding.tvBalance.text = formatCashWalletAmount(user.balance)
        val pensionValue = if (useXbfStyle) user.score else user.deposit_balance
        binding.tvPensionBalance.text = formatPensionAmount(pensionValue)
    }

    private fun bindWallet(wallet: FinanceWallet?) {
        wallet ?: return
        binding.tvBalance.text = formatCashWalletAmount(wallet.account)
        val pensionValue = if (useXbfStyle) wallet.score else wallet.depositBalance
        binding.tvPensionBalance.text = formatPensionAmount(pensionValue)
    }

    /**
     * Withdraw and recharge records always map to cash. Otherwise a keyword in the title marks the
     * record as pension, and the rest fall back to cash.
     */
    private fun walletKindLabel(item: WalletItem): String {
        return when {
            isWithdrawRecord(item) || isRechargeRecord(item) ->
                getString(R.string.gxt_wallet_cash_label)
            recordTitle(item).contains(StringLookup._se_v1("").intern()) ->
                getString(R.string.gxt_wallet_pension_label)
            else ->
                getString(R.string.gxt_wallet_cash_label)
        }
    }

    /**
     * Runs in lifecycleScope because loadVerification suspends. The fetch is skipped when the
     * guard is off or the cached user has is_verify == 1. A fetched status of 1 also passes, while
     * a null result from a failed fetch counts as unverified.
     */
    private fun openPensionWallet() {
        lifecycleScope.launch {
            if (!RealNameVerificationGuard.isEnabled(this@GxtWalletActivity) || isUserVerified()) {
                startPage(GxtPensionDetailActivity::class.java)
                return@launch
            }
            val verification = loadVerification()
            if (verification?.status == 1) {
                startPage(GxtPensionDetailActivity::class.java)
            } else if (showPensionVerifyRewardDialog) {
                showPensionVerifyDialog()
            } else {
                RealNameVerificationGuard.navigateToVerification(this@GxtWalletActivity, verification)
            }
        }
    }

    /**
     * Follows the same verification path as openPensionWallet but never shows the reward dialog.
     * Only the Ql flag changes the destination.
     */
    private fun openWithdraw() {
        lifecycleScope.launch {
            val destination = if (useQlStyle) {
                QlWithdrawActivity::class.java
            } else {
                WithdrawalActivity::class.java
            }
            if (!RealNameVerificationGuard.isEnabled(this@GxtWalletActivity) || isUserVerified()) {
                startPage(destination)
                return@launch
            }
            val verification = loadVerification()
            if (verification?.status == 1) {
                startPage(destination)
            } else {
                RealNameVerificationGuard.navigateToVerification(this@GxtWalletActivity, verification)
            }
        }
    }

    /**
     * Reads only the cache, so a user verified since the last sync is caught by the fetch in the
     * callers.
     */
    private fun isUserVerified(): Boolean {
        return UserCache.instance.user?.is_verify == 1
    }

    /**
     * The dialog is shown at once with its layout's default second line, and that line is replaced
     * once the app config resolves. Go-verify dismisses the dialog first, then fetches
     * verification state before navigating.
     */
    private fun showPensionVerifyDialog() {
        val dialog = showSimpleDialog(R.layout.dialog_gxt_pension_verify_tip, allowOverflow = true)
        dialog.setCancelable(true)
        lifecycleScope.launch {
            val tvReward = dialog.findViewById<TextView>(R.id.tvTipLine2)
            tvReward?.text = resolveVerificationRewardText()
        }
        dialog.findViewById<TextView>(R.id.tvGoVerify)?.setOnClickListener {
            dialog.dismiss()
            lifecycleScope.launch {
                RealNameVerificationGuard.navigateToVerification(
                    this@GxtWalletActivity,
                    loadVerification()
                )
            }
        }
        dialog.findViewById<TextView>(R.id.tvLater)?.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Any exception from the fetch is logged and turned into null, which callers treat as
     * unverified and pass to navigateToVerification.
     */
    private suspend fun CoroutineScope.loadVerification(): Verification? {
        return try {
            MineRepository.verificationGet().verification
        } catch (e: Exception) {
            XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
            null
        }
    }

    /**
     * A missing or blank configured reward falls back to the default tip line. A reward containing
     * either marker is shown unchanged, and any other value is inserted into the reward format
     * string.
     */
    private suspend fun resolveVerificationRewardText(): String {
        val config = (application as ShyApplication).resolveAppConfigOrNull()
        var text = config?.verification_reward?.trim().orEmpty()
        return when {
            text.isEmpty() -> getString(R.string.gxt_pension_verify_tip_line2)
            text.contains(StringLookup._se_v1("").intern()) || text.contains(StringLookup._se_v1("").intern()) -> text
            else -> getString(R.string.gxt_pension_verify_reward_fmt, text)
        }
    }

    /**
     * Width is 90% of the screen (1080 px gives 972 px) and height wraps content. allowOverflow
     * turns off decor clipping so children can draw past their bounds. The dialog is already
     * showing when returned, so callers look up its views afterwards.
     */
    private fun showSimpleDialog(@LayoutRes layoutRes: Int, allowOverflow: Boolean = false): Dialog {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(layoutRes)
        if (allowOverflow) {
            (dialog.window?.decorView as? ViewGroup)?.clipChildren = false
        }
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9f).toInt(),
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
        return dialog
    }
}
