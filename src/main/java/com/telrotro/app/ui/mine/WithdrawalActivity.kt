/*
 * Runs the withdrawal screen, where the user picks a receive method and an account, enters an
 * amount and, in one flow, a six-digit pay password, then submits through WithdrawalViewModel.
 * Boolean resources, each read lazily once, choose the form: the Yrwb flow has a cash/policy
 * wallet choice (or cash only), bank and Alipay methods and pay-password boxes, while the other
 * flow offers a bank method plus optional WeChat and Alipay. initView wires clicks and starts the
 * load, and initObserve copies each UI state into the account lists and balances before
 * re-checking the current choice. cardType, cardID and accountType hold the shared selection, and
 * onResume reloads accounts so ones bound on the add pages show up.
 */
package com.telrotro.app.ui.mine

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.drake.spannable.addSpan
import com.drake.spannable.span.ColorSpan
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalBinding
import com.telrotro.app.databinding.ItemWithdrawalTypeBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.WithdrawalViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.WithdrawalAccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.wallet.WithdrawFeePreview

class WithdrawalActivity : ShyBaseActivity<WithdrawalViewModel, ActivityWithdrawalBinding>() {
    /**
     * Created only in applyYrwbWithdrawalMode, so every use sits behind a useYrwbWithdrawalFlow
     * check; touching it in the other flow would throw UninitializedPropertyAccessException.
     */
    private lateinit var payPasswordInput: DigitPasswordInput
    /**
     * Seeded from the cached user in initView, then replaced by every UI state emission.
     */
    private var cashWalletBalance = 0.0
    private var policyWalletBalance = 0.0
    /**
     * Whole-number percent passed to WithdrawFeePreview; stays 0 until the first UI state arrives.
     */
    private var withdrawFeePercent = 0
    private val useYrwbWithdrawalFlow: Boolean by lazy {
        resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)
    }
    private val cashWalletOnly: Boolean by lazy {
        resources.getBoolean(R.bool.feature_withdraw_cash_wallet_only)
    }
    private val useXbfWalletStyle: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_xbf_style)
    }
    private val showWithdrawFeePreview: Boolean by lazy {
        resources.getBoolean(R.bool.feature_withdraw_fee_preview)
    }

    /**
     * Position of the chosen method in type, or -1 for none. Its meaning depends on the flow: Yrwb
     * uses 0 bank and 1 Alipay, the other flow uses 0 bank, 1 WeChat and 2 Alipay.
     */
    var cardType = -1

    /**
     * Id of the chosen account, or -1 for none; reset whenever the method changes or a reload no
     * longer contains it.
     */
    var cardID = -1

    /**
     * Resets the wallet to cash, shows either the styled balance card or the two wallet rows,
     * reveals the pay-password area and hides the records button that initView made visible just
     * before. It also builds payPasswordInput, so it must run before any submit or success handler
     * touches the password.
     */
    private fun applyYrwbWithdrawalMode() {
        accountType = 0
        if (useXbfWalletStyle) {
            binding.clBalance.visibility = View.VISIBLE
            binding.llYrwbWalletSelector.visibility = View.GONE
            binding.tvBalanceTip.setText(R.string.withdraw_cash_wallet)
            binding.tvMax.visibility = View.GONE
            applyXbfBalanceCardStyle()
        } else {
            binding.clBalance.visibility = View.GONE
            binding.llYrwbWalletSelector.visibility = View.VISIBLE
        }
        binding.llPayPassword.visibility = View.VISIBLE
        binding.tvReceivePaymentMethodLabel.setText(R.string.receive_payment_method)
        binding.tvReceiveAccountLabel.visibility = View.VISIBLE
        binding.llAccount.visibility = View.VISIBLE
        binding.tvWithdrawAll.visibility = View.VISIBLE
        binding.immersiveTitle.submit2.visibility = View.GONE
        if (cashWalletOnly) {
            applyCashWalletOnlyMode(binding)
        } else {
            // Each row tap switches the wallet and repaints both checks and the shown balance.
            binding.rowCashWallet.click {
                accountType = 0
                updateWalletChecks()
            }
            binding.rowPolicyWallet.click {
                accountType = 1
                updateWalletChecks()
            }
        }
        binding.etMoney.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.etMoney.hint = ""
            }
        }
        binding.etMoney.setOnClickListener { binding.etMoney.hint = "" }
        binding.tvWithdrawAll.click {
            // Fills the amount with the balance of the wallet now selected; in cash-only mode this
            // is always the cash balance.
            val balance = if (cashWalletOnly || accountType == 0) cashWalletBalance else policyWalletBalance
            binding.etMoney.setText(formatWalletBalance(balance))
        }
        payPasswordInput = DigitPasswordInput(binding.llPayPasswordDigits, binding.etPayPassword)
        // Paints the first selection so the cash row starts checked.
        updateWalletChecks()
    }

    /**
     * Locks withdrawal to the cash wallet: the cash row stops reacting to taps and loses its
     * check, and the policy row is hidden. If the row's parent is not a ViewGroup the method
     * returns without hiding its neighbours.
     */
    private fun applyCashWalletOnlyMode(binding: ActivityWithdrawalBinding) {
        accountType = 0
        binding.tvWithdrawWalletLabel.setText(R.string.withdraw_cash_wallet)
        binding.rowCashWallet.isClickable = false
        binding.rowCashWallet.isFocusable = false
        binding.tvCashWalletCheck.visibility = View.GONE
        binding.rowPolicyWallet.visibility = View.GONE
        // Also hide the views directly before and after the policy wallet row
        val walletSection = binding.rowPolicyWallet.parent as? ViewGroup ?: return
        val rowIndex = walletSection.indexOfChild(binding.rowPolicyWallet)
        // Bounds checks cover a policy row placed first or last; for example, at index 0 only the
        // child at index 1 is hidden.
        if (rowIndex > 0) {
            walletSection.getChildAt(rowIndex - 1).visibility = View.GONE
        }
        if (rowIndex + 1 < walletSection.childCount) {
            walletSection.getChildAt(rowIndex + 1).visibility = View.GONE
        }
    }

    /**
     * Turns the balance block into a single row, with the tip centred vertically at the start and
     * the amount centred vertically at the end.
     */
    private fun applyXbfBalanceCardStyle() {
        binding.clBalance.setBackgroundResource(R.drawable.bg_xbf_wallet_cash_card)
        binding.tvBalanceTip.setTextColor(Color.WHITE)
        binding.tvBalance.setTextColor(Color.WHITE)
        binding.tvBalanceTip.textSize = 16f
        binding.tvBalance.textSize = 28f

        val tipParams = binding.tvBalanceTip.layoutParams as ConstraintLayout.LayoutParams
        tipParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        tipParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        tipParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        binding.tvBalanceTip.layoutParams = tipParams

        val balanceParams = binding.tvBalance.layoutParams as ConstraintLayout.LayoutParams
        // topToBottom and startToStart are cleared, because leaving them set would keep the amount
        // stacked under the tip alongside the new parent constraints.
        balanceParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
        balanceParams.startToStart = ConstraintLayout.LayoutParams.UNSET
        balanceParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        balanceParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        balanceParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        // Reassigning the params is what makes the view request a new layout.
        binding.tvBalance.layoutParams = balanceParams
    }

    /**
     * Refreshes balances first, then the check backgrounds; in cash-only mode the check views are
     * hidden, so only the balances change.
     */
    private fun updateWalletChecks() {
        bindYrwbWalletBalances()
        if (cashWalletOnly) {
            return
        }
        binding.tvCashWalletCheck.background = checkBackground(accountType == 0)
        binding.tvPolicyWalletCheck.background = checkBackground(accountType == 1)
    }

    /**
     * Does nothing outside the Yrwb flow. tvBalance follows the selected wallet, so switching rows
     * changes the big figure too.
     */
    private fun bindYrwbWalletBalances() {
        if (!useYrwbWithdrawalFlow) return
        binding.tvCashWalletBalance.text = getString(
            R.string.wallet_amount_yuan_fmt,
            formatWalletBalance(cashWalletBalance),
        )
        if (!cashWalletOnly) {
            binding.tvPolicyWalletBalance.text = getString(
                R.string.wallet_amount_yuan_fmt,
                formatWalletBalance(policyWalletBalance),
            )
        }
        binding.tvBalance.text = formatWalletBalance(
            if (cashWalletOnly || accountType == 0) cashWalletBalance else policyWalletBalance,
        )
    }

    /**
     * Builds a fresh drawable on each call so the two check views never share one mutable
     * background. Radius is 6dp in pixels, for example 18px at density 3.
     */
    private fun checkBackground(selected: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = 6 * resources.displayMetrics.density
            setColor(
                ContextCompat.getColor(
                    this@WithdrawalActivity,
                    if (selected) R.color.withdrawal_digit_selected else R.color.withdrawal_digit_unselected,
                ),
            )
        }
    }

    /**
     * 0 is the cash wallet, 1 the policy wallet; sent as-is to withdraw.
     */
    private var accountType = 0

    /**
     * Method labels shown in the method dialog; a row's position becomes cardType, so the order
     * here fixes the index mapping.
     */
    val type: MutableList<WithdrawalAccountItem> = ArrayList()

    /**
     * Account lists are refilled on every UI state, and accountsForSelectedMethod hands these same
     * list objects to the account dialog.
     */
    val bank: MutableList<WithdrawalAccountItem> = ArrayList()

    val wechat: MutableList<WithdrawalAccountItem> = ArrayList()

    val alipay: MutableList<WithdrawalAccountItem> = ArrayList()

    override fun initObserve() {
        // Clearing before addAll drops accounts the server no longer returns. The selection check
        // runs last because it reads the refilled lists.
        collectUiState(viewModel.uiState) { state ->
            bank.clear()
            wechat.clear()
            alipay.clear()
            bank.addAll(state.bankAccounts)
            wechat.addAll(state.wechatAccounts)
            alipay.addAll(state.alipayAccounts)
            cashWalletBalance = state.cashWalletBalance
            policyWalletBalance = state.policyWalletBalance
            withdrawFeePercent = state.withdrawFeePercent
            bindYrwbWalletBalances()
            refreshWithdrawFeePreview()
            // Builds the limit text as label, then the minimum amount in red, then the currency
            // unit.
            binding.tvMax.text = getString(R.string.withdrawal_min_amount_label)
                .addSpan(
                    state.minWithdrawAmount,
                    arrayOf(ColorSpan(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FF381F))),
                )
                .addSpan(getString(R.string.currency_yuan_unit))
            refreshSelectedAccountAfterReload()
        }
        // After a successful withdrawal the form and selection are reset to -1, so a second submit
        // needs a new method and account choice. The password is cleared only in the Yrwb flow
        // because only there does payPasswordInput exist.
        viewModel.withdrawSuccess.observe(this) {
            showToast(getString(R.string.toast_withdrawal_submitted))
            binding.etMoney.setText("")
            binding.etType.setText("")
            binding.etAccount.setText("")
            cardType = -1
            cardID = -1
            if (useYrwbWithdrawalFlow) {
                payPasswordInput.clear()
            }
            startPage(WithdrawalRecordActivity::class.java)
        }
    }


    override fun ActivityWithdrawalBinding.initView() {
        val binding = this
        binding.immersiveTitle.run {
            tvTitleBarTitle.setText(R.string.withdrawal_title)
            submit2.visibility = View.VISIBLE
            submit2.text = getString(R.string.withdrawal_records_title)
            submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        // Starts the async load. The cached user below gives balances right away, and the first UI
        // state then overwrites them.
        viewModel.loadInitial(useYrwbWithdrawalFlow, showThirdPartyAccounts())
        if (useYrwbWithdrawalFlow) {
            // Runs before the cached balances are bound, so the wallet rows already exist and show
            // the right choice when those balances are painted.
            applyYrwbWithdrawalMode()
        }
        val user = UserCache.instance.user
        user?.let {
            binding.tvBalance.text = it.balance.toString()
            cashWalletBalance = it.balance
            policyWalletBalance = it.deposit_balance
            bindYrwbWalletBalances()
        }
        binding.immersiveTitle.submit2.click {
            startPage(WithdrawalRecordActivity::class.java)
        }

        // The Yrwb flow always offers two entries, bank then Alipay. The other flow offers the
        // primary account alone, or three entries when third-party accounts are enabled.
        val paymentLabels = if (useYrwbWithdrawalFlow) {
            listOf(
                WithdrawalAccountItem(getString(R.string.withdrawal_label_bank_pay), primaryAccountIcon(), 0),
                WithdrawalAccountItem(getString(R.string.withdrawal_label_alipay_pay), R.drawable.ic_alipay, 0),
            )
        } else {
            buildList {
                add(WithdrawalAccountItem(primaryAccountName(), primaryAccountIcon(), 0))
                if (showThirdPartyAccounts()) {
                    add(WithdrawalAccountItem(getString(R.string.pay_channel_wechat), R.drawable.ic_wechat_pay, 0))
                    add(WithdrawalAccountItem(getString(R.string.pay_channel_alipay), R.drawable.ic_alipay, 0))
                }
            }
        }
        type.addAll(paymentLabels)
        binding.llType.click {

            if (type.isEmpty()) {
                showToast(getString(R.string.toast_bind_withdrawal_account))
                return@click
            }

            // The dialog is aligned to the bottom of the method field and has no enter animation.
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_withdrawal_type_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.let { view ->
                        view.requireViewById<RecyclerView>(R.id.rvType).apply {
                            setup {
                                addType<WithdrawalAccountItem>(R.layout.item_withdrawal_type)
                                onBind {
                                    val binding = getBinding<ItemWithdrawalTypeBinding>()
                                    val set = getModel<WithdrawalAccountItem>()
                                    binding.ivPay.setImageResource(set.icon)
                                    binding.tvName.text = set.name
                                }
                                onClick(R.id.llType) {
                                    val model = getModel<WithdrawalAccountItem>()
                                    binding.etType.setText(model.name)
                                    // The row position becomes cardType, which only works because
                                    // the dialog lists type in its stored order.
                                    cardType = layoutPosition
                                    if (useYrwbWithdrawalFlow) {
                                        // Yrwb picks the first account of the new method at once;
                                        // the other flow clears the account so the user must
                                        // choose again.
                                        selectFirstAccountForYrwbMethod()
                                    } else {
                                        cardID = -1
                                        binding.etAccount.setText("")
                                    }

                                    // Shows the bind prompt when the chosen method has no
                                    // accounts.
                                    if (!useYrwbWithdrawalFlow) {
                                        when (cardType) {
                                            0 -> binding.llBind.visibleOrGone(bank.isEmpty())
                                            1 -> binding.llBind.visibleOrGone(wechat.isEmpty())
                                            2 -> binding.llBind.visibleOrGone(alipay.isEmpty())
                                        }
                                    }
                                    val childBinding = getBinding<ItemWithdrawalTypeBinding>()
                                    // Marks the tapped row, then waits 300 ms before dismissing so
                                    // the user can see the check.
                                    childBinding.ivSelect.setImageResource(R.drawable.ic_withdrawal_select_on)
                                    binding.llType.postDelayed({
                                        dialog?.dismiss()
                                    }, 300)
                                }
                            }.models = type
                        }
                    }
                }
            }).setCancelable(true).setEnterAnimResId(0).setAlignBaseViewGravity(binding.llType, Gravity.BOTTOM)
                .show()
        }

        binding.llAccount.click {
            // The account picker needs a method first, and a non-empty list for that method.
            if (cardType < 0) {
                showToast(getString(R.string.toast_select_receive_account_type))
                return@click
            }
            if (accountsForSelectedMethod().isEmpty()) {
                showToast(getString(emptyAccountToastRes()))
                return@click
            }

            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_withdrawal_type_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.let { view ->
                        view.requireViewById<RecyclerView>(R.id.rvType).apply {
                            setup {
                                addType<WithdrawalAccountItem>(R.layout.item_withdrawal_type)
                                onBind {
                                    val binding = getBinding<ItemWithdrawalTypeBinding>()
                                    val set = getModel<WithdrawalAccountItem>()
                                    binding.ivPay.setImageResource(set.icon)
                                    binding.tvName.text = formatAccountOption(set)
                                }
                                onClick(R.id.llType) {
                                    val model = getModel<WithdrawalAccountItem>()
                                    binding.etAccount.setText(formatAccountOption(model))
                                    // Only the id is kept for submission; the field shows the
                                    // formatted label.
                                    cardID = model.id
                                    val childBinding = getBinding<ItemWithdrawalTypeBinding>()
                                    childBinding.ivSelect.setImageResource(R.drawable.ic_withdrawal_select_on)
                                    binding.llAccount.postDelayed({
                                        dialog?.dismiss()
                                    }, 300)
                                }
                            }
                            bindingAdapter.models = accountsForSelectedMethod()
                        }

                    }
                }
            }).setCancelable(true).setEnterAnimResId(0).setAlignBaseViewGravity(binding.llAccount, Gravity.BOTTOM)
                .show()
        }
        // When the real-name guard is on, binding a new account needs a cached user whose
        // is_verify equals 1.
        binding.tvBind.click {
            if (RealNameVerificationGuard.isEnabled(this@WithdrawalActivity)) {
                val user = UserCache.instance.user
                if (user == null || user.is_verify != 1) {
                    showToast(getString(R.string.toast_complete_real_name_first))
                    return@click
                }
            }
            when {
                // cardType 1 opens the Alipay page in the Yrwb flow and the WeChat page otherwise,
                // matching the index mapping of each flow.
                cardType == 0 -> startPage(AddBankActivity::class.java)
                useYrwbWithdrawalFlow && cardType == 1 -> startPage(
                    AddAliWechatActivity::class.java,
                    bundleOf("" to WithdrawalViewModel.TYPE_ALIPAY),
                )
                !useYrwbWithdrawalFlow && cardType == 1 -> startPage(
                    AddAliWechatActivity::class.java,
                    bundleOf("" to WithdrawalViewModel.TYPE_WECHAT),
                )
                cardType == 2 -> startPage(AddAliWechatActivity::class.java, bundleOf("" to WithdrawalViewModel.TYPE_ALIPAY))
                else -> showToast(getString(R.string.toast_select_receive_method))
            }
        }

        // The listener exists only when the preview is enabled; refreshWithdrawFeePreview also
        // hides the block when it is off.
        if (showWithdrawFeePreview) {
        binding.etMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshWithdrawFeePreview()
            }
        })
        }

        binding.tvWithdrawal.click {

            // If checkBlack gives null or the text is not a Double, the tap does nothing.
            val money = binding.etMoney.checkBlack()?.toDoubleOrNull() ?: return@click
            if (useYrwbWithdrawalFlow && accountType == -1) {
                showToast(getString(R.string.withdraw_select_wallet_toast))
                return@click
            }

            // Checks run in order: method, then account, then password, and only the first failure
            // shows a toast.
            if (cardType == -1) {
                showToast(getString(R.string.toast_select_receive_method))
                return@click
            }
            if (cardID == -1) {
                showToast(getString(R.string.toast_select_receive_account))
                return@click
            }
            // The other flow sends an empty password and never reads payPasswordInput, which is
            // not created there.
            val payPassword = if (useYrwbWithdrawalFlow) payPasswordInput.password else ""
            // Exactly six characters are required; otherwise the field is focused, scrolled into
            // view and the keyboard opened.
            if (useYrwbWithdrawalFlow && payPassword.length != 6) {
                showToast(getString(R.string.withdraw_enter_pay_password))
                payPasswordInput.focus()
                return@click
            }

            viewModel.withdraw(
                money,
                cardID,
                accountType,
                payPassword,
            )
        }
    }

    /**
     * Reloads on every resume so accounts added on AddBankActivity or AddAliWechatActivity show up
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.reloadAccounts(useYrwbWithdrawalFlow, showThirdPartyAccounts())
    }

    /**
     * Re-checks the chosen account against the reloaded lists. Example: account 7 is chosen and
     * then deleted elsewhere; in the Yrwb flow the first remaining account is picked (or -1 with
     * the bind prompt), while in the other flow cardID is cleared and the field emptied.
     */
    private fun refreshSelectedAccountAfterReload() {
        if (cardType < 0) {
            return
        }
        val accounts = accountsForSelectedMethod()
        if (useYrwbWithdrawalFlow) {
            if (accounts.any { it.id == cardID }) {
                binding.llBind.visibleOrGone(false)
            } else {
                selectFirstAccountForYrwbMethod()
            }
            return
        }
        binding.llBind.visibleOrGone(accounts.isEmpty())
        if (cardID != -1 && accounts.none { it.id == cardID }) {
            cardID = -1
            binding.etAccount.setText("")
        }
    }

    /**
     * Hides the block when the feature is off or the amount is blank, unparsable, zero or
     * negative. BigDecimal avoids binary rounding, and toPlainString keeps amounts out of exponent
     * notation.
     */
    private fun refreshWithdrawFeePreview() {
        if (!showWithdrawFeePreview) {
            binding.llWithdrawFeePreview.visibility = View.GONE
            return
        }
        val money = binding.etMoney.text?.toString()?.trim()?.toBigDecimalOrNull()
        // For example, "0" and "-5" have a signum of 0 or less, so the preview stays hidden.
        if (money == null || money.signum() <= 0) {
            binding.llWithdrawFeePreview.visibility = View.GONE
            return
        }
        val fee = WithdrawFeePreview.feeAmount(money, withdrawFeePercent)
        val arrival = WithdrawFeePreview.arrivalAmount(money, withdrawFeePercent)
        binding.tvWithdrawFee.text = getString(R.string.withdrawal_fee_amount_fmt, fee.toPlainString())
        binding.tvWithdrawArrival.text = getString(R.string.withdrawal_arrival_amount_fmt, arrival.toPlainString())
        binding.llWithdrawFeePreview.visibility = View.VISIBLE
    }

    /**
     * Uses the Yrwb mapping (0 bank, 1 Alipay). With an empty list cardID becomes -1, the field is
     * emptied and the bind prompt is shown.
     */
    private fun selectFirstAccountForYrwbMethod() {
        val firstAccount = when (cardType) {
            0 -> bank.firstOrNull()
            1 -> alipay.firstOrNull()
            else -> null
        }
        cardID = firstAccount?.id ?: -1
        binding.etAccount.setText(firstAccount?.let { formatAccountOption(it) }.orEmpty())
        binding.llBind.visibleOrGone(firstAccount == null)
    }

    private fun formatWalletBalance(amount: Double): String {
        return String.format("", amount)
    }

    /**
     * Picks the empty-list toast for the current flow's index mapping; any other index asks the
     * user to choose a method.
     */
    private fun emptyAccountToastRes(): Int {
        return if (useYrwbWithdrawalFlow) {
            when (cardType) {
                0 -> R.string.toast_bind_receive_bank
                1 -> R.string.toast_bind_receive_alipay
                else -> R.string.toast_select_receive_account_type
            }
        } else {
            when (cardType) {
                0 -> R.string.toast_bind_receive_bank
                1 -> R.string.toast_bind_receive_wechat
                2 -> R.string.toast_bind_receive_alipay
                else -> R.string.toast_select_receive_account_type
            }
        }
    }

    /**
     * Label order: a blank account gives the name alone. A bank card, when the platform account is
     * off, gives the name and the last four characters; takeLast returns the whole string when it
     * is shorter. Otherwise the name and account are joined when they differ, else the account
     * alone.
     */
    fun formatAccountOption(item: WithdrawalAccountItem): String {
        if (item.account.isBlank()) {
            return item.name
        }
        val suffix = ""
        val separator = ""
        if (cardType == 0 && !usePlatformAccount()) {
            val cardTail = item.account.takeLast(4)
            if (cardTail.isBlank()) {
                return item.name
            }
            return "${item.name}$separator$cardTail$suffix"
        }
        if (item.name.isNotBlank() && item.name != item.account) {
            return "${item.name}$separator${item.account}$suffix"
        }
        return item.account
    }

    /**
     * Returns the live activity lists, not copies, so a later UI state changes what a dialog
     * already holds.
     */
    fun accountsForSelectedMethod(): List<WithdrawalAccountItem> {
        return if (useYrwbWithdrawalFlow) {
            when (cardType) {
                0 -> bank
                1 -> alipay
                else -> emptyList()
            }
        } else {
            when (cardType) {
                0 -> bank
                1 -> wechat
                2 -> alipay
                else -> emptyList()
            }
        }
    }

    /**
     * Resources are read on each call rather than cached.
     */
    private fun primaryAccountIcon(): Int {
        return if (usePlatformAccount()) R.drawable.ic_ailux_withdrawal else R.drawable.ic_union_pay
    }

    private fun primaryAccountName(): String {
        return getString(R.string.withdrawal_primary_account_name)
    }

    private fun showThirdPartyAccounts(): Boolean {
        return resources.getBoolean(R.bool.config_withdraw_show_third_party_accounts)
    }

    private fun usePlatformAccount(): Boolean {
        return resources.getBoolean(R.bool.config_withdraw_use_platform_account)
    }

    /**
     * Mirrors a hidden EditText into six boxes; the EditText holds the real value, so password,
     * clear and focus all act on it.
     */
    private inner class DigitPasswordInput(
        private val digitContainer: LinearLayout,
        private val editText: android.widget.EditText,
    ) {
        private val digitViews = mutableListOf<TextView>()

        init {
            // Starts with 46dp boxes and 6dp gaps; the posted resize replaces them once the
            // container width is known.
            repeat(6) { index ->
                val digitView = TextView(this@WithdrawalActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(dp(46), dp(46)).apply {
                        if (index > 0) {
                            marginStart = dp(6)
                        }
                    }
                    background = getDrawable(R.drawable.bg_payment_password_digit_box)
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    textSize = 18f
                }
                digitContainer.addView(digitView)
                digitViews.add(digitView)
            }
            // Posted because the container width is still 0 until the first layout pass.
            digitContainer.post {
                applyEqualDigitSize()
            }
            digitContainer.click {
                focus()
            }
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    updateDigits(s?.toString().orEmpty())
                }
            })
        }

        val password: String
            get() = editText.text?.toString().orEmpty()

        fun updateDigits(value: String) {
            digitViews.forEachIndexed { index, textView ->
                textView.text = if (index < value.length) "" else ""
            }
        }

        /**
         * Five 6dp gaps are shared by six boxes. Example: width 360px at density 2 gives gaps of
         * 60px and boxes of (360 - 60) / 6 = 50px. The floor of 1 guards against a zero or
         * negative width.
         */
        private fun applyEqualDigitSize() {
            val totalGap = dp(6) * 5
            val digitSize = ((digitContainer.width - totalGap) / 6).coerceAtLeast(1)
            digitViews.forEachIndexed { index, textView ->
                textView.layoutParams = LinearLayout.LayoutParams(digitSize, digitSize).apply {
                    if (index > 0) {
                        marginStart = dp(6)
                    }
                }
            }
        }

        fun clear() {
            editText.setText("")
        }

        /**
         * The scroll and the keyboard call are posted so they run after focus and layout settle;
         * SHOW_IMPLICIT lets the system decline to show the keyboard.
         */
        fun focus() {
            editText.requestFocus()
            binding.svWithdrawal.post {
                binding.svWithdrawal.smoothScrollTo(0, binding.llPayPassword.bottom)
            }
            editText.post {
                val imm = getSystemService("") as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, for example 46dp at density 2.75
     * gives 126.5 + 0.5 = 127.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

}
