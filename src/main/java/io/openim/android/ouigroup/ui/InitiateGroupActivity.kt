/*
 * Friend picker that starts group creation. The GroupVM, handed off from an earlier screen when
 * there is one, loads all friends into allFriends, which fills the list, and keeps the chosen
 * members in the LiveData selectedFriendInfo. A row tap toggles that friend in the selected list
 * and republishes it. The observer then updates the count, enables submit only for a non-empty
 * selection, and rebinds every row so the checkboxes follow. Submit hands the same view model to
 * CreateGroupActivity and closes this screen.
 */
package io.openim.android.ouigroup.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol.ItemViewHo
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityInitiateGroupBinding
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo

/** 发起群聊：从好友里勾选成员，再去 [CreateGroupActivity] 建群。 */
class InitiateGroupActivity : ShyBaseActivity<GroupVM, ActivityInitiateGroupBinding>() {
    private var adapter: RecyclerViewAdapter<UserInfo, ItemViewHo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        VmHandoff.consume(GroupVM::class.java)?.let { putCachedViewModel(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivityInitiateGroupBinding) {
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.initiate_group)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<UserInfo, ItemViewHo>(ItemViewHo::class.java) {
            override fun onBindView(holder: ItemViewHo, data: UserInfo?, position: Int) {
                if (data == null) return
                val selected = viewModel.selectedFriendInfo
                holder.view.avatar.load(data.faceURL, false, data.nickname, Constants.isGfUser(data.userID))
                holder.view.nickName.text = data.nickname
                holder.view.select.visible()
                // Checked state is matched by userID, not by object identity, since the list holds
                // FriendInfo objects built on tap.
                holder.view.select.isChecked = selected.value.orEmpty().any { it.userID == data.userID }
                holder.view.item.setOnClickListener {
                    val list = selected.value ?: return@setOnClickListener
                    // removeAll returns true only if the friend was already selected, so one call
                    // both detects and removes; otherwise a new FriendInfo with id, nickname and
                    // avatar is added. Tapping the same row twice adds the friend, then removes
                    // them.
                    if (!list.removeAll { it.userID == data.userID }) {
                        list.add(FriendInfo().apply {
                            userID = data.userID
                            nickname = data.nickname
                            faceURL = data.faceURL
                        })
                    }
                    // Editing the list in place does not notify LiveData observers, so update()
                    // follows every toggle.
                    selected.update()
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.bottom.submit.setOnClickListener {
            // Handed off before CreateGroupActivity starts, since that screen consumes it in
            // onCreate before calling super.onCreate.
            viewModel.handoffGroupVm()
            startActivity(Intent(this, CreateGroupActivity::class.java))
            finish()
        }
    }

    override fun initObserve() {
        viewModel.allFriends.observe(this) { adapter?.setItems(it) }
        viewModel.selectedFriendInfo.observe(this) {
            binding.bottom.selectNum.text = getString(io.openim.android.ouicore.R.string.selected_tips, it.size)
            binding.bottom.submit.isEnabled = it.isNotEmpty()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        viewModel.getAllFriend()
    }
}
