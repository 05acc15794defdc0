/*
 * Screen that loads received friend applications through ContactVM and lists them. Each row is a
 * RequestItem backed by ItemFriendRequestBinding. Rows with handleResult 0 show agree and refuse
 * actions that call handleFriendApplication. Handled rows hide refuse and show a status label. The
 * friendApply observer replaces the whole list on each emission.
 */
package io.openim.android.ouicontact.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityNewFriendBinding
import io.openim.android.ouicontact.databinding.ItemFriendRequestBinding
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.utils.Constants
import io.openim.android.sdk.models.FriendApplicationInfo

/**
 * 新的好友：收到的好友申请，待处理的可同意或拒绝。
 */
class NewFriendActivity : ShyBaseActivity<ContactVM, ActivityNewFriendBinding>() {

    override fun initData() {
        // The result arrives through viewModel.friendApply, which onInitView observes.
        viewModel.getRecvFriendApplicationList()
    }

    override fun onInitView(binding: ActivityNewFriendBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.new_friend)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = object : RecyclerViewAdapter<FriendApplicationInfo, RequestItem>(RequestItem::class.java) {
            override fun onBindView(holder: RequestItem, data: FriendApplicationInfo?, position: Int) {
                data ?: return
                holder.v.avatar.load(data.fromFaceURL, false, data.fromNickname, Constants.isGfUser(data.fromUserID))
                holder.v.nickName.text = data.fromNickname
                holder.v.reqMsg.text = data.reqMsg
                // handleResult 0 shows the actions. Any other value shows a label, and each branch
                // resets the visibility, text and listeners the other sets, because rows are
                // recycled.
                if (data.handleResult == 0) {
                    holder.v.refuse.visible()
                    holder.v.agree.setText(io.openim.android.ouicore.R.string.agree)
                    holder.v.agree.setOnClickListener { viewModel.handleFriendApplication(data, true) }
                    holder.v.refuse.setOnClickListener { viewModel.handleFriendApplication(data, false) }
                } else {
                    holder.v.refuse.gone()
                    // 1 shows the agreed label. Any other non-zero value, such as -1, shows the
                    // rejected label.
                    holder.v.agree.setText(
                        if (data.handleResult == 1) io.openim.android.ouicore.R.string.agreeed
                        else io.openim.android.ouicore.R.string.rejected,
                    )
                    // Clears the agree listener a recycled pending row may still hold, so a
                    // handled row cannot be accepted again.
                    holder.v.agree.setOnClickListener(null)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        viewModel.friendApply.observe(this) { adapter.setItems(it) }
    }

    /**
     * Inflates the row without attaching it, as RecyclerView requires. The cast fails if parent is
     * not a ViewGroup.
     */
    class RequestItem(parent: View) : RecyclerView.ViewHolder(
        ItemFriendRequestBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        /**
         * Binds itemView again to expose its views through v. The inflate call above built an
         * equal binding but kept only its root.
         */
        val v: ItemFriendRequestBinding = ItemFriendRequestBinding.bind(itemView)
    }
}
