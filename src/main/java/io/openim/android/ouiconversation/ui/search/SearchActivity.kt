/*
 * Runs a local search over friends and conversations and shows both in one list, rebuilt whenever
 * either of SearchVM's two result LiveData changes. Typing calls SearchVM.searchLocal with the
 * trimmed text. Tapping a friend opens the chat with them through openChat. Tapping a conversation
 * starts SearchContentActivity with the conversation's ID, its shown name and the current search
 * text, and that screen runs its own message search.
 */
package io.openim.android.ouiconversation.ui.search

import android.content.Intent
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySearchBinding
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.models.UserInfo

/** Searches friends and chats: a friend opens the chat with them, a chat opens its matching messages. */
class SearchActivity : ShyBaseActivity<SearchVM, ActivitySearchBinding>() {

    override fun onInitView(binding: ActivitySearchBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.search)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = object : RecyclerViewAdapter<Any, ViewHol.ImageTxtRightViewHolder>(
            ViewHol.ImageTxtRightViewHolder::class.java,
        ) {
            override fun onBindView(holder: ViewHol.ImageTxtRightViewHolder, data: Any?, position: Int) {
                val view = holder.view ?: return
                // The right-hand icon of the shared row layout is hidden for both kinds of row.
                view.right.gone()
                when (data) {
                    is UserInfo -> {
                        view.img.load(data.faceURL, false, data.nickname, Constants.isGfUser(data.userID))
                        // A non-empty remark wins; a null or empty remark falls back to the
                        // nickname.
                        view.txt.text = data.remark?.takeIf { it.isNotEmpty() } ?: data.nickname
                        view.root.setOnClickListener { openChat(data.userID, data.nickname) }
                    }

                    is MsgConversation -> {
                        // With no ConversationInfo, the bind stops here, after the right icon is
                        // hidden.
                        val info = data.conversationInfo ?: return
                        // The second argument is true for every conversation type other than
                        // one-to-one, such as a group.
                        view.img.load(info.faceURL, info.conversationType != ConversationType.SINGLE_CHAT, info.showName)
                        view.txt.text = info.showName
                        view.root.setOnClickListener {
                            // The keyword is read at tap time, so the message search uses the text
                            // as it stands when the row is tapped.
                            startActivity(
                                Intent(this@SearchActivity, SearchContentActivity::class.java)
                                    .putExtra(SearchContentActivity.CONVERSATION_ID, info.conversationID)
                                    .putExtra(SearchContentActivity.TITLE, info.showName)
                                    .putExtra(SearchContentActivity.KEYWORD, viewModel.searchContent.value),
                            )
                        }
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
        // Friends come before conversations, and a null list counts as empty. When only one side
        // has loaded, its rows still show.
        val show = { adapter.setItems(viewModel.friends.value.orEmpty() + viewModel.conversations.value.orEmpty()) }
        // Both observers call the same rebuild, so the list stays combined whichever result
        // arrives last.
        viewModel.friends.observe(this) { show() }
        viewModel.conversations.observe(this) { show() }
        // Every edit starts a new search, including clearing the box. Trimming turns a box of only
        // spaces into an empty string.
        binding.searchEdit.doAfterTextChanged { viewModel.searchLocal(it?.toString()?.trim()) }
    }

    /**
     * Kept in the companion so SearchContentActivity can open a chat the same way without an
     * instance of this screen.
     */
    companion object {
        /** Opens the chat with [id] (a user's or a group's ID) as the other screens open it. */
        fun openChat(id: String?, name: String?) {
            // Navigates with ARouter, passing the id and the name as string extras. The route path
            // and both extra keys come from interned StringLookup results.
            ARouter.getInstance().build(StringLookup._se_v1("").intern())
                .withString(StringLookup._se_v1("").intern(), id)
                .withString(StringLookup._se_v1("").intern(), name)
                .navigation()
        }
    }
}
