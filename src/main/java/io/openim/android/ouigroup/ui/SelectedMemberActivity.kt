/*
 * Lists the members currently chosen in a GroupMemberVM's choiceList and lets the user remove
 * them. The VM is taken from VmHandoff under a tag if one was handed off; otherwise it is obtained
 * by the same tag. This lets the removals act on the same choice list the opening screen holds.
 * Each delete row removes its entry through the VM straight away and sets isUpdate. The title-bar
 * confirm button calls choiceList.update() only when something was removed, then closes the
 * screen. Leaving through the back arrow closes without that call, even though the removals
 * already happened in the VM.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol.ItemViewHo
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivitySelectedMemberBinding

class SelectedMemberActivity : ShyBaseBindingActivity<ActivitySelectedMemberBinding>() {
    /**
     * The tag that selects the GroupMemberVM instance. It falls back to the class name, so it is
     * never null after onCreateAfterSuper.
     */
    private var vmTag: String? = null
    private var vm: GroupMemberVM? = null

    private var adapter: RecyclerViewAdapter<MultipleChoice, ItemViewHo>?=null

    /**
     * Becomes true on the first removal and stays true. It decides whether confirm calls
     * choiceList.update().
     */
    private var isUpdate = false

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The intent extra key comes from H7f96fc5e._se_v1. A missing extra yields the class-name
        // fallback, which the !! on the next line relies on.
        vmTag = intent.getStringExtra(H7f96fc5e._se_v1("").intern()) ?: GroupMemberVM::class.java.name
        // A handed-off VM takes precedence. Only when none is waiting under this tag is one
        // obtained for this activity.
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag) ?: obtainGroupMemberVm(this, vmTag!!)
    }

    override fun onInitView(binding: ActivitySelectedMemberBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.selete_member)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.sure)
        binding.immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        binding.immersiveTitle.submit2.setOnClickListener {
            if (isUpdate)
                vm?.choiceList?.update()
            finish()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter =
            object : RecyclerViewAdapter<MultipleChoice, ItemViewHo>(ItemViewHo::class.java) {
                override fun onBindView(
                    holder: ItemViewHo,
                    data: MultipleChoice?,
                    position: Int
                ) {
                    if (data == null) return
                    // Disabled entries are still listed, but they intercept touches and are drawn
                    // at 30% opacity.
                    holder.view.root.isIntercept = !data.isEnabled
                    holder.view.root.alpha = if (data.isEnabled) 1f else 0.3f

                    // For a group no name is passed. The last flag comes from Constants.isGfGroup
                    // for groups and from Constants.isGfUser for users, both using the entry's
                    // key.
                    holder.view.avatar.load(
                        data.icon,
                        data.isGroup,
                        if (data.isGroup) null else data.name,
                        if (data.isGroup) Constants.isGfGroup(data.key) else Constants.isGfUser(data.key)
                    )

                    // The selection checkbox is hidden, and the row's menu view is reused as a red
                    // delete action.
                    holder.view.select.gone()
                    holder.view.nickName.text = data.name
                    holder.view.menu.visible()
                    holder.view.menu.setText(R.string.delete)

                    holder.view.menu.setTextColor(
                        ContextCompat.getColor(
                            this@SelectedMemberActivity,
                            R.color.color_E60012
                        )
                    )
                    // Removal goes by key through the VM, and then the whole list is redrawn with
                    // notifyDataSetChanged rather than a single item change.
                    holder.view.menu.setOnClickListener {
                        isUpdate = true
                        vm?.removeChoice(data.key)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        binding.recyclerView.setAdapter(adapter)

        // Items are set from the VM's current choiceList value. If vm is null, setItems receives
        // null.
        runOnUiThread(kotlinx.coroutines.Runnable {
            adapter?.setItems(vm?.choiceList?.value)
        })
    }
}
