/*
 * Lists the groups the current user has joined and lets each row toggle its group in the shared
 * selection held by SelectTargetSession.selectTargetVm. A row's checkbox is read from that
 * selection each time the row binds. A tap edits the selection and rebinds only that row. Rows
 * come from the SDK's joined-group list, delivered through a lifecycle-bound callback that
 * receives the activity as owner and passes the list to the adapter.
 */
package io.openim.android.ouigroup.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol.ItemViewHo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityAllGroupBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo

/** 我加入的群，勾选的群加入当前选择目标（[SelectTargetSession]）。 */
class AllGroupActivity : ShyBaseBindingActivity<ActivityAllGroupBinding>() {
    private var adapter: RecyclerViewAdapter<GroupInfo, ItemViewHo>? = null

    override fun onInitView(binding: ActivityAllGroupBinding) {
        // Read once here; when it is null, every row shows unchecked and taps do nothing.
        val selectVm = SelectTargetSession.selectTargetVm
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.my_groups)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<GroupInfo, ItemViewHo>(ItemViewHo::class.java) {
            override fun onBindView(holder: ItemViewHo, data: GroupInfo?, position: Int) {
                if (data == null) return
                // Passes true and no name, where the friend rows in InitiateGroupActivity pass
                // false and a nickname.
                holder.view.avatar.load(data.faceURL, true, null, Constants.isGfGroup(data.groupID))
                holder.view.nickName.text = data.groupName
                holder.view.select.visible()
                holder.view.select.isChecked = selectVm?.contains(MultipleChoice(data.groupID)) == true
                holder.view.item.setOnClickListener {
                    val vm = selectVm ?: return@setOnClickListener
                    // Membership is tested with a MultipleChoice built from the group id alone,
                    // and removal also goes by the id.
                    if (vm.contains(MultipleChoice(data.groupID))) {
                        vm.removeMetaData(data.groupID)
                    } else {
                        vm.addChoice(MultipleChoice(data.groupID).apply {
                            isGroup = true
                            name = data.groupName
                            icon = data.faceURL
                            isSelect = true
                        })
                    }
                    // Rebinds just this row so its checkbox re-reads the updated selection.
                    notifyItemChanged(position)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        OpenIMClient.getInstance().groupManager.getJoinedGroupList(
            SafeOnBase.bindLifecycle(this, onSuccess = { owner: AllGroupActivity, list: List<GroupInfo>? ->
                owner.adapter?.setItems(list)
            }),
        )
    }
}
