/*
 * Shows the screen where the user sends a friend or group join request for the ID passed in the
 * intent. onCreateAfterSuper loads the target and mode into a SearchVM and fills in a default
 * greeting for friend requests. Tapping the send button calls addFriend. When the view model
 * reports VerifySent, the screen returns a result with the group ID and closes.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import android.os.Bundle

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.app.databinding.ActivitySendVerifyBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.vm.SearchUiEvent
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouicore.vm.observeSearchVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class SendVerifyActivity : ShyBaseActivity<SearchVM, ActivitySendVerifyBinding>() {

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        viewModel.searchContent.value = intent.getStringExtra(H7f96fc5e._se_v1("").intern())
        viewModel.isPerson = intent.getBooleanExtra(H7f96fc5e._se_v1("").intern(), true)
        // The default greeting is used only for person requests and only when no greeting is
        // already set, so an existing value is kept.
        if (viewModel.isPerson && viewModel.hail.value.isNullOrEmpty())
            viewModel.hail.value = getString(io.openim.android.ouicore.R.string.default_friend_request_reason)
    }

    public override fun onInitView(binding: ActivitySendVerifyBinding) {
        binding.searchVM = viewModel
        binding.observeSearchVm(viewModel, this)
        initTitleBar(binding)
        click(binding)
    }

    private fun click(binding: ActivitySendVerifyBinding) = binding.run  {
        immersiveTitle.submit2.setOnClickListener {
            // One addFriend call covers both person and group requests. Which one it sends depends
            // on the isPerson flag set from the intent.
            viewModel.addFriend()
        }
    }

    override fun initObserve() {
        viewModel.searchUiEvent.observe(this) { event ->
            if (event is SearchUiEvent.VerifySent) {
                // The result code 20000 and the groupId extra are what the calling screen
                // receives. Other event types are ignored and the screen stays open.
                setResult(20000, Intent().putExtra(H7f96fc5e._se_v1("").intern(), event.groupId))
                finish()
            }
        }
    }

    private fun initTitleBar(binding: ActivitySendVerifyBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root, false)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(
            if (viewModel.isPerson) io.openim.android.ouicore.R.string.friend_verify
            else io.openim.android.ouicore.R.string.group_verify
        )
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(io.openim.android.ouicore.R.string.send)
        // Clearing all four compound drawables leaves the send button as text only.
        binding.immersiveTitle.submit2
            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

}
