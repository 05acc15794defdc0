/*
 * Shows the conversation list from ConversationListVM. loadCached is called before
 * getConversationList, and each list the view model emits replaces the adapter's items wholesale.
 * From view creation to view destruction the fragment listens to UserOnlineStatusManager and
 * redraws all rows on any status change, so the online dots stay current. Tapping a row opens that
 * conversation's chat through ARouter.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.shape.view.ShapeView
import com.telrotro.shybase.base.ShyBaseFragment
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.FragmentContactListBinding
import io.openim.android.ouiconversation.vm.ConversationListVM
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.im.UserOnlineStatusUi
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.enums.ConversationType

/** The chat tab's conversation list: avatar with online dot, name, last message and unread count; a tap opens the chat. */
class ConversationListFragment : ShyBaseFragment<ConversationListVM, FragmentContactListBinding>(),
    UserOnlineStatusManager.StatusListener {
    private val adapter = Adapter()

    override fun onInitView(binding: FragmentContactListBinding) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; a null list
        // is shown as an empty one.
        viewModel.conversations.observe(viewLifecycleOwner) { adapter.submit(it.orEmpty()) }
        // The listener is registered here and removed in onDestroyView, so a view recreated from
        // the back stack registers again exactly once.
        UserOnlineStatusManager.instance.addListener(this)
        viewModel.loadCached()
        viewModel.getConversationList()
    }

    override fun onDestroyView() {
        UserOnlineStatusManager.instance.removeListener(this)
        super.onDestroyView()
    }

    override fun onUserOnlineStatusChanged(userId: String, status: Int) {
        // The redraw is posted to the view's thread and skipped when there is no view. Every row
        // is redrawn, since the row of the changed user is not looked up.
        view?.post { adapter.notifyDataSetChanged() }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws as the holder is created if item_conversation lacks any of these
         * ids, rather than failing later during binding.
         */
        val avatar: AvatarImage = ViewCompat.requireViewById(view, R.id.avatar)
        val onlineDot: ShapeView = ViewCompat.requireViewById(view, R.id.onlineDot)
        val nickName: TextView = ViewCompat.requireViewById(view, R.id.nickName)
        val lastMsg: TextView = ViewCompat.requireViewById(view, R.id.lastMsg)
        val badge: TextView = ViewCompat.requireViewById(view, R.id.badge)
    }

    private class Adapter : RecyclerView.Adapter<Holder>() {
        /**
         * submit replaces this list rather than changing it in place.
         */
        private var items: List<MsgConversation> = emptyList()

        fun submit(list: List<MsgConversation>) {
            items = list
            // Every row is redrawn without diffing, whatever changed.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val info = item.conversationInfo ?: return
            val single = info.conversationType == ConversationType.SINGLE_CHAT
            // The second argument is true for group conversations. The last argument comes from
            // Constants.isGfUser for a single chat and from Constants.isGfGroup otherwise.
            holder.avatar.load(
                info.faceURL, !single, info.showName,
                if (single) Constants.isGfUser(info.userID) else Constants.isGfGroup(info.groupID),
            )
            // Group rows pass null instead of a user id.
            UserOnlineStatusUi.bindAvatarOnlineDot(holder.onlineDot, if (single) info.userID else null)
            holder.nickName.text = info.showName
            holder.lastMsg.text = item.lastMsg
            holder.badge.visibility = if (info.unreadCount > 0) View.VISIBLE else View.GONE
            // Counts above 99 are capped: 150 shows as 99+ and 7 shows as 7. At zero or below the
            // badge is already GONE.
            holder.badge.text = if (info.unreadCount > 99) "99+" else info.unreadCount.toString()
            // The listener is set again on each bind, so a recycled holder always opens the item
            // it currently shows.
            holder.itemView.setOnClickListener { openChat(item) }
        }
    }

    companion object {
        /** Opens the chat of a conversation, with the peer's ID and name, or the group's. */
        fun openChat(item: MsgConversation) {
            val info = item.conversationInfo ?: return
            val single = info.conversationType == ConversationType.SINGLE_CHAT
            ARouter.getInstance().build(StringLookup._se_v1("").intern())
                .withString(StringLookup._se_v1("").intern(), if (single) info.userID else info.groupID)
                .withString(StringLookup._se_v1("").intern(), info.showName)
                .navigation()
        }
    }
}
