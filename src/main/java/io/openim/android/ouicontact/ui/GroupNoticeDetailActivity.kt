/*
 * Shows one group join request and closes once the view model reports the request was handled. The
 * avatar is filled from the view model's groupDetail when the view is built. The caller's index,
 * read from the launching intent, is sent back unchanged with the accepted flag as the activity
 * result, so the caller can match the result to its own item.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeDetailBinding
import io.openim.android.ouicontact.vm.ContactUiEvent
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicontact.vm.observeContactVm
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class GroupNoticeDetailActivity : ShyBaseActivity<ContactVM, ActivityGroupNoticeDetailBinding>() {

    /**
     * Position supplied by the caller; stays -1 when the intent carries no value, and is returned
     * as it was received.
     */
    private var index = -1

    override fun createViewModel(): ContactVM = ContactVM()

    override fun initObserve() {
        // Only GroupApplyResult ends the screen; every other ContactUiEvent is ignored here.
        viewModel.contactUiEvent.observe(this) { event ->
            if (event is ContactUiEvent.GroupApplyResult) {
                // RESULT_OK is sent whether the request was accepted or rejected; event.accepted
                // tells the two apart.
                setResult(
                    RESULT_OK,
                    Intent()
                        .putExtra(StringLookup._se_v1(""), event.accepted)
                        .putExtra(StringLookup._se_v1(""), index)
                )
                finish()
            }
        }
    }

    override fun onInitView(binding: ActivityGroupNoticeDetailBinding) {
        index = intent.getIntExtra(StringLookup._se_v1(""), -1)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.new_group_chat)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.contactVM = viewModel
        binding.observeContactVm(viewModel, this)
        // This runs once, so when groupDetail is still null at this point the avatar is left
        // unloaded by this block.
        viewModel.groupDetail.value?.let { gi ->
            binding.avatar.load(
                gi.userFaceURL,
                false,
                gi.nickname,
                Constants.isGfUser(gi.userID)
            )
        }
    }
}
