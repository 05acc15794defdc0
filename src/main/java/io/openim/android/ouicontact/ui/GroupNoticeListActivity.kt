/*
 * Lists group join requests the user has received and lets pending ones be approved or rejected in
 * place. initData registers the view model with IMEvent as a group listener and requests the list,
 * and recycle unregisters it. The view model's groupApply LiveData replaces the whole adapter
 * list, while changedGroupItemPair refreshes one row by position and payload. Agree and reject set
 * groupDetail to the row's request before calling pass or refuse. The waiting dialog shown on each
 * click is dismissed by whichever of the two observers fires next.
 */
package io.openim.android.ouicontact.ui

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeListBinding
import io.openim.android.ouicontact.databinding.ItemGroupNoticeBinding
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.GroupApplicationInfo

class GroupNoticeListActivity : ShyBaseActivity<ContactVM, ActivityGroupNoticeListBinding>() {

    companion object {
        const val CALLBACK_STATE = ""
    }

    override fun createViewModel(): ContactVM = ContactVM()

    override fun initData() {
        // Registration here is paired with removal in recycle, so the view model stays attached to
        // IMEvent only while this screen is alive.
        IMEvent.getInstance().addGroupListener(viewModel)
        viewModel.getRecvGroupApplicationList()
    }

    override fun onInitView(binding: ActivityGroupNoticeListBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text =
            getString(R.string.group_join_request_title)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter =
            object : RecyclerViewAdapter<GroupApplicationInfo?, RecyclerViewItem>(
                RecyclerViewItem::class.java
            ) {
                override fun onBindView(
                    itemView: RecyclerViewItem,
                    data: GroupApplicationInfo?,
                    position: Int
                ) {
                    // A null entry returns early and leaves the holder's views as they were last
                    // bound.
                    if (data == null) return
                    itemView.v.avatar.load(
                        data.userFaceURL,
                        false,
                        data.nickname,
                        Constants.isGfUser(data.userID)
                    )
                    itemView.v.nickName.text = data.nickname
                    itemView.v.tvDate.text =
                        TimeUtil.getTime(data.createTime, StringLookup._se_v1(""))
                    itemView.v.groupName.text =
                        getString(R.string.group_notice_list_group_name_fmt, data.groupName)
                    // Holders are reused, so the row click is cleared on every bind; rows
                    // themselves never react to taps.
                    itemView.v.root.setOnClickListener(null)
                    // The handle button is reset to white before the state branch; pending rows
                    // then paint it green through its shape drawable.
                    itemView.v.handle.setBackgroundColor(
                        ContextCompat.getColor(
                            this@GroupNoticeListActivity,
                            io.openim.android.ouicore.R.color.color_FFFFFF
                        )
                    )
                    // handleResult 0 is a pending request, -1 a rejected one, and any other value
                    // is shown as accepted. For example, 1 takes the final else branch and
                    // displays the agreed text.
                    if (data.handleResult == 0) {
                        itemView.v.handle.shapeDrawableBuilder
                            .setSolidColor(
                                ContextCompat.getColor(
                                    this@GroupNoticeListActivity,
                                    io.openim.android.ouicore.R.color.color_16B743
                                )
                            ).intoBackground()
                        itemView.v.reject.shapeDrawableBuilder
                            .setSolidColor(
                                ContextCompat.getColor(
                                    this@GroupNoticeListActivity,
                                    io.openim.android.ouicore.R.color.color_FF381F
                                )
                            ).intoBackground()

                        itemView.v.handle.setTextColor(
                            ContextCompat.getColor(
                                this@GroupNoticeListActivity,
                                io.openim.android.ouicore.R.color.color_FFFFFF
                            )
                        )
                        itemView.v.handle.text =
                            getString(io.openim.android.ouicore.R.string.agree)
                        // The reject button is made visible again here because a reused holder may
                        // have hidden it for a handled request.
                        itemView.v.reject.visible()
                        // groupDetail is set first so that refuse is called with this row's
                        // request in the view model; the waiting dialog stays up until an observer
                        // below cancels it.
                        itemView.v.reject.setOnClickListener {
                            showWaiting()
                            viewModel.groupDetail.value = data
                            viewModel.refuse()
                        }
                        itemView.v.handle.setOnClickListener {
                            showWaiting()
                            viewModel.groupDetail.value = data
                            viewModel.pass()
                        }
                    } else {
                        if (data.handleResult == -1) {
                            // 已拒绝
                            itemView.v.handle.setTextColor(
                                ContextCompat.getColor(
                                    this@GroupNoticeListActivity,
                                    io.openim.android.ouicore.R.color.color_8E9AB0
                                )
                            )
                            itemView.v.reject.gone()
                            itemView.v.handle.text =
                                getString(io.openim.android.ouicore.R.string.rejected)
                            // Empty listeners replace any agree handler a reused holder might
                            // still carry from a pending row.
                            itemView.v.handle.setOnClickListener {}
                            itemView.v.root.setOnClickListener(null)
                            // Clearing the shape background removes the green fill from a reused
                            // pending row, so the handle reads as plain grey status text.
                            itemView.v.handle.shapeDrawableBuilder.clearBackground()
                        } else { // 已接受
                            itemView.v.handle.setTextColor(
                                ContextCompat.getColor(
                                    this@GroupNoticeListActivity,
                                    io.openim.android.ouicore.R.color.color_8E9AB0
                                )
                            )
                            itemView.v.reject.gone()
                            itemView.v.handle.text =
                                getString(io.openim.android.ouicore.R.string.agreeed)
                            itemView.v.handle.setOnClickListener {}
                            itemView.v.root.setOnClickListener(null)
                            itemView.v.handle.shapeDrawableBuilder.clearBackground()
                        }
                    }
                }
            }
        binding.recyclerView.adapter = adapter
        // Each list emission replaces all items with a fresh copy, and a null list becomes empty.
        // The empty layout is hidden even when the new list has no items.
        viewModel.groupApply.observe(this) { items ->
            cancelWaiting()
            binding.layEmpty.root.gone()
            adapter.setItems(ArrayList(items.orEmpty()))
        }
        // Only one row is rebound. first is the adapter position and must be non-null because of
        // !!; second is passed on as the change payload.
        viewModel.changedGroupItemPair.observe(this) { pair ->
            cancelWaiting()
            pair?.let {
                adapter.notifyItemChanged(
                    it.first!!,
                    it.second
                )
            }
        }
    }

    /**
     * Undoes the listener registration made in initData.
     */
    override fun recycle() {
        IMEvent.getInstance().removeGroupListener(viewModel)
    }

    /**
     * The holder inflates its own row layout from the parent's context without attaching it to the
     * parent; v binds that same root, so onBindView reaches the child views through it.
     */
    class RecyclerViewItem(parent: View) :
        RecyclerView.ViewHolder(
            ItemGroupNoticeBinding.inflate(
                LayoutInflater.from(
                    parent.context
                )
            ).root
        ) {
        var v: ItemGroupNoticeBinding = ItemGroupNoticeBinding.bind(itemView)
    }
}
