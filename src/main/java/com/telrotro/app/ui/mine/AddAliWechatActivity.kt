/*
 * Adds or edits an alipay or wechat receiving account. Whether it adds or edits depends on whether
 * loadAccounts returns an account of this page's type. The first matching account fills the form
 * once and becomes editing. A picked QR image is copied to a file and uploaded, and the returned
 * object name is stored in qrcode for the save call. Both add and edit success end in done, which
 * broadcasts a user info update and closes the page.
 */
package com.telrotro.app.ui.mine

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddAliWechatBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.app.vm.WithdrawalViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyFile
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.event.FlowEvent
import java.io.File
import kotlinx.coroutines.launch

/**
 * The alipay (type 3) or wechat (type 4) receiving account: holder, account and payment QR code. An account of
 * that type already bound is edited, otherwise one is added.
 */
class AddAliWechatActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddAliWechatBinding>() {

    /** The account type, under the key that WithdrawalActivity's bundle uses. */
    private val type by lazy { intent.getIntExtra("", WithdrawalViewModel.TYPE_ALIPAY) }
    /**
     * Null means the save adds a new account; otherwise its id is sent with the edit.
     */
    private var editing: AccountItem? = null
    /**
     * Holds the server object name of the QR image, not its URL. It stays empty if no image was
     * bound or picked.
     */
    private var qrcode = ""

    private val pickQrcode = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        // If the picked content cannot be copied to a local file, nothing is uploaded.
        copyFile(this, uri)?.let { viewModel.uploadImage(File(it)) }
    }

    override fun ActivityAddAliWechatBinding.initView() {
        // Any type other than alipay is labelled and titled as wechat.
        val alipay = type == WithdrawalViewModel.TYPE_ALIPAY
        immersiveTitle.tvTitleBarTitle.setText(if (alipay) R.string.bind_alipay_title else R.string.bind_wechat_title)
        ivQrcode.click { pickQrcode.launch("image/*") }
        tvBind.click {
            // Both fields must be non-blank before anything is sent.
            val name = etName.checkBlack() ?: return@click
            val account = etAccount.checkBlack() ?: return@click
            val current = editing
            if (current != null) {
                viewModel.editWithdrawal(name, account, type, current.id, qrcode)
            } else {
                viewModel.addWithdrawal(
                    name, account, getString(if (alipay) R.string.pay_channel_alipay else R.string.pay_channel_wechat),
                    cardType = type, qrcode = qrcode,
                )
            }
        }
        viewModel.loadAccounts()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val bound = state.accounts.firstOrNull { it.type == type } ?: return@collectUiState
            // Prefills only the first time, so later state updates cannot overwrite what the user
            // has typed.
            if (editing != null) return@collectUiState
            editing = bound
            qrcode = bound.qrcode
            binding.etName.setText(bound.user_name)
            binding.etAccount.setText(bound.card_number)
            if (bound.qrcode_full_url.isNotBlank()) Glide.with(this).load(bound.qrcode_full_url).into(binding.ivQrcode)
        }
        viewModel.imageUploaded.observe(this) { image ->
            qrcode = image.object_name
            Glide.with(this).load(image.url).into(binding.ivQrcode)
        }
        viewModel.addSuccess.observe(this) { done() }
        viewModel.editSuccess.observe(this) { done() }
    }

    private fun done() {
        // The update event is posted so other screens can refresh the bound account.
        lifecycleScope.launch { FlowEvent.post(FlowBean(FlowType.UserInfoUpdate, null)) }
        showToast(getString(R.string.toast_bind_success))
        finish()
    }
}
