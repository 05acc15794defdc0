/*
 * Screen that lists all friends and forwards to the tapped one when a ForwardVM was handed over on
 * opening. Otherwise it simply returns that friend's userID. A tap calls forwardVm.forward. The
 * screen finishes at once only when there is no ForwardVM or forward does not return true. After a
 * true return the screen stays open until forwardedTo emits a non-null userID, which finishes it
 * with that id under TARGET_USER_ID.
 */
package io.openim.android.ouicontact.ui

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityForwardToBinding
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.ForwardVM
import io.openim.android.sdk.models.FriendInfo

/**
 * 转发给：从好友中选一位转发对象，交来的 [ForwardVM] 把消息发给他，返回其 userID（[TARGET_USER_ID]）。
 */
class ForwardToActivity : ShyBaseActivity<ContactVM, ActivityForwardToBinding>() {
    /** The forward handed over by the screen that opened this one; without one the picked friend is only returned. */
    private val forwardVm = VmHandoff.consume(ForwardVM::class.java)

    /**
     * The friend list arrives later through viewModel.friends, which onInitView observes.
     */
    override fun initData() {
        viewModel.getAllFriends()
    }

    override fun onInitView(binding: ActivityForwardToBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.forward_to)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = object : RecyclerViewAdapter<FriendInfo, ViewHol.ImageTxtRightViewHolder>(
            ViewHol.ImageTxtRightViewHolder::class.java,
        ) {
            override fun onBindView(holder: ViewHol.ImageTxtRightViewHolder, data: FriendInfo?, position: Int) {
                val view = holder.view ?: return
                data ?: return
                view.img.load(data.faceURL, false, data.nickname, Constants.isGfUser(data.userID))
                view.txt.text = data.nickname
                // The right-hand image is always hidden, since a tap picks a single friend and no
                // check mark is needed.
                view.right.gone()
                view.root.setOnClickListener {
                    // `!= true` covers both a missing ForwardVM (null) and a false return. For
                    // example, with no ForwardVM the tap returns data.userID immediately.
                    if (forwardVm?.forward(data.userID) != true) picked(data.userID)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        viewModel.friends.observe(this) { adapter.setItems(it) }
        // Null emissions are skipped, so after a true forward the screen closes only once
        // forwardedTo delivers a userID.
        forwardVm?.forwardedTo?.observe(this) { if (it != null) picked(it) }
    }

    /**
     * setResult runs before finish so the caller receives the id. userId may be null, and it is
     * passed through as is.
     */
    private fun picked(userId: String?) {
        setResult(Activity.RESULT_OK, Intent().putExtra(TARGET_USER_ID, userId))
        finish()
    }

    companion object {
        /** Result key; the callers' keys are hidden strings (all `""` here). */
        const val TARGET_USER_ID = ""
    }
}
