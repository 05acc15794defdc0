/*
 * Shows a user's profile with actions that depend on whether a friend record exists. initView
 * reads the uid, wires every button and calls loadUser last. Both userInfo and friendInfo redraw
 * through bindPerson, which uses whichever values are present. Remark edits go to EditTextActivity
 * and come back through remarkLauncher into setRemark. A friend UI event sets this page's result
 * code and closes it.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.databinding.ActivityPersonDetailBinding
import com.telrotro.app.vm.FriendVM
import com.telrotro.app.vm.observeFriendUiEvents
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

/** A person's profile: add as a friend, chat, set the remark, clear or delete the chat, delete the friend. */
class PersonDetailActivity : ShyBaseActivity<FriendVM, ActivityPersonDetailBinding>() {

    /**
     * Kept as a field so it is registered before the activity starts, as the result API requires.
     * A cancelled edit changes nothing, and an OK result without text passes null.
     */
    private val remarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) viewModel.setRemark(result.data?.getStringExtra(EditTextActivity.INIT_TXT))
    }

    override fun ActivityPersonDetailBinding.initView() {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this@PersonDetailActivity, immersiveTitle.root)
        immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        // The uid is null when the extra is missing. It is passed on unchanged to loadUser and to
        // the verify and chat pages.
        val uid = intent.getStringExtra(StringLookup._se_v1("").intern())
        viewModel.userInfo.observe(this@PersonDetailActivity) { bindPerson() }
        viewModel.friendInfo.observe(this@PersonDetailActivity) { bindPerson() }
        viewModel.observeFriendUiEvents(this@PersonDetailActivity, this@PersonDetailActivity) {
            // The event's result code goes back to the page that opened this one.
            setResult(it.resultCode)
            finish()
        }
        btnAdd.click {
            startActivity(Intent(this@PersonDetailActivity, SendVerifyActivity::class.java).putExtra(StringLookup._se_v1("").intern(), uid))
        }
        // The chat title is the name shown at tap time, so a set remark wins over the nickname.
        btnChat.click {
            startActivity(
                Intent(this@PersonDetailActivity, ChatActivity::class.java)
                    .putExtra(ChatActivity.EXTRA_USER_ID, uid)
                    .putExtra(ChatActivity.EXTRA_NAME, tvName.text.toString()),
            )
        }
        tvRemark.click {
            remarkLauncher.launch(
                Intent(this@PersonDetailActivity, EditTextActivity::class.java)
                    .putExtra(EditTextActivity.TITLE, getString(io.openim.android.ouicore.R.string.remark))
                    .putExtra(EditTextActivity.INIT_TXT, viewModel.friendInfo.value?.remark),
            )
        }
        tvClearChat.click { viewModel.askClearChat() }
        tvDeleteConversation.click { viewModel.askDeleteConversation() }
        tvDeleteFriend.click { viewModel.deleteFriend() }
        // Runs after the observers are attached, so the loaded data reaches bindPerson.
        viewModel.loadUser(uid)
    }

    private fun bindPerson() = binding.run {
        val user = viewModel.userInfo.value
        val friend = viewModel.friendInfo.value
        avatar.load(user?.faceURL, user?.nickname)
        // A non-blank remark comes first, then the user's nickname, then the friend's nickname. A
        // remark of only spaces falls through to the nickname.
        tvName.text = friend?.remark?.takeIf { it.isNotBlank() } ?: user?.nickname ?: friend?.nickname
        tvUserId.text = viewModel.userId
        tvRemark.text = friend?.remark
        // With no friend record the add button shows and the remark and delete rows hide; a friend
        // record reverses all three.
        tvRemark.isVisible = friend != null
        btnAdd.isVisible = friend == null
        tvDeleteFriend.isVisible = friend != null
    }
}
