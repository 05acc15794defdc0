/*
 * Lists the messages of one conversation that contain a keyword, taking the conversation ID, title
 * and keyword from Intent extras that SearchActivity writes. It observes SearchVM.messages and
 * then starts SearchVM.searchMessages. Each row shows the sender's face and the text from
 * SearchVM.textOf. A tap opens the chat found by chatIdOf through SearchActivity.openChat.
 */
package io.openim.android.ouiconversation.ui.search

import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.databinding.ActivityCommSearchBinding
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.sdk.models.Message

/** The messages of one chat that hold the keyword; a tap opens the chat. */
class SearchContentActivity : ShyBaseActivity<SearchVM, ActivityCommSearchBinding>() {

    override fun onInitView(binding: ActivityCommSearchBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra(TITLE)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = object : RecyclerViewAdapter<Message, ViewHol.ImageTxtRightViewHolder>(
            ViewHol.ImageTxtRightViewHolder::class.java,
        ) {
            override fun onBindView(holder: ViewHol.ImageTxtRightViewHolder, data: Message?, position: Int) {
                val view = holder.view ?: return
                data ?: return
                view.right.gone()
                view.img.load(data.senderFaceUrl, false, data.senderNickname)
                view.txt.text = SearchVM.textOf(data)
                // The title extra also becomes the name passed to the opened chat.
                view.root.setOnClickListener { SearchActivity.openChat(chatIdOf(data), intent.getStringExtra(TITLE)) }
            }
        }
        binding.recyclerView.adapter = adapter
        viewModel.messages.observe(this) { adapter.setItems(it) }
        // The observer is registered before the search starts, and results reach the adapter
        // through it.
        viewModel.searchMessages(intent.getStringExtra(CONVERSATION_ID), intent.getStringExtra(KEYWORD))
    }

    companion object {
        /**
         * Extra keys shared with SearchActivity, which fills them.
         */
        const val CONVERSATION_ID = "conversationID"
        const val TITLE = "title"
        const val KEYWORD = "keyword"

        /** The group of a group message, else the other user of a one-to-one message. */
        fun chatIdOf(msg: Message): String? = when {
            // Example: a message with groupID g1 gives g1, whoever sent it.
            !msg.groupID.isNullOrEmpty() -> msg.groupID
            msg.sendID == BaseApp.inst().loginUserId() -> msg.recvID
            else -> msg.sendID
        }
    }
}
