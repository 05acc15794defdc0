/*
 * Shows the meeting's members in a bottom sheet, fed by the MeetingRoomViewModel that the host
 * activity also uses. onViewCreated sets up the list adapter and collects uiState, so each new
 * state refreshes the count text and the rows. bindMember fills each row and decides whether it
 * shows a kick button, which opens confirmKick before viewModel.kick runs. onStart sizes and
 * expands the sheet. The view binding is only valid between onCreateView and onDestroyView.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogMeetingMembersBinding
import com.telrotro.app.databinding.ItemMeetingMemberBinding
import com.telrotro.app.vm.MeetingRoomViewModel
import com.telrotro.shybase.model.MeetingMember
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click

/**
 * 会议成员底部弹窗：顶栏（返回 + 参与人数）+ 成员列表（首字头像、姓名、状态）+ 移出按钮。
 * 数据由 [MeetingRoomViewModel.uiState] 驱动。
 */
class MeetingMembersDialogFragment : BottomSheetDialogFragment() {

    /**
     * Cleared in onDestroyView so the fragment does not hold views after they are destroyed.
     */
    private var _binding: DialogMeetingMembersBinding? = null
    /**
     * Throws if read outside the onCreateView–onDestroyView window.
     */
    private val binding get() = _binding!!

    // 以宿主 Activity 为作用域，与会议界面共享 MeetingRoomViewModel
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[MeetingRoomViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogMeetingMembersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // 86% 屏高、跳过折叠、不可隐藏，并直接展开
        (dialog as? BottomSheetDialog)?.let { d ->
            d.window?.setDimAmount(0.6f)
            // If the sheet container is not found, sizing is skipped and the sheet keeps its
            // defaults.
            val sheet = d.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            ) ?: return
            // For example, a 2000 px tall screen gives 1720 px.
            val maxH = (resources.displayMetrics.heightPixels * 0.86f).toInt()
            // 去掉 bottom sheet 默认背景，透出下方会议界面
            sheet.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            sheet.layoutParams = sheet.layoutParams.apply { height = maxH }
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.skipCollapsed = true
            behavior.isHideable = false
            // Peek height equals the full height, so a collapsed state would look the same as
            // expanded.
            behavior.peekHeight = maxH
            // Posted so the state is set after layout; isAdded guards against the fragment
            // detaching before the runnable runs.
            sheet.post {
                if (!isAdded) return@post
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBack.click { dismiss() }

        // 成员列表
        binding.rvMembers.linear().setup {
            addType<MeetingMember> { R.layout.item_meeting_member }
            onBind { bindMember(getBinding(), getModel()) }
        }

        // Tied to viewLifecycleOwner, so collection stops when the view is destroyed.
        viewLifecycleOwner.collectUiState(viewModel.uiState) { state ->
            binding.tvCount.text = getString(R.string.meeting_member_count_attending_fmt, state.memberCount)
            binding.rvMembers.setModels(state.members)
        }
    }

    private fun bindMember(bind: ItemMeetingMemberBinding, member: MeetingMember) {
        // A blank name falls back to uid, then to an empty string; name "  " with uid "u42" shows
        // "u42" and letter "u".
        val displayName = member.name.ifBlank { member.uid ?: "" }
        bind.tvLetter.text = displayName.firstOrNull()?.toString() ?: ""
        bind.tvName.text = displayName
        bind.tvStatus.setText(R.string.meeting_member_attending)

        // 移出按钮：仅主持人/管理员可见，且不能移出自己或特定角色的成员
        val canKick = viewModel.isHostOrAdmin() &&
            member.id != viewModel.getSelfMemberId() &&
            member.role != H7f96fc5e._se_v1("").intern()
        // Set on every bind because rows are recycled and may carry a previous member's
        // visibility.
        bind.tvKick.visibility = if (canKick) View.VISIBLE else View.GONE
        // Re-registered on every bind so the listener captures this row's member.
        bind.tvKick.click { confirmKick(member) }
    }

    /**
     * The kick happens only on the positive button; the negative button just closes the dialog.
     */
    private fun confirmKick(member: MeetingMember) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.meeting_confirm_kick)
            .setPositiveButton(R.string.meeting_kick_out) { _, _ -> viewModel.kick(member.id) }
            .setNegativeButton(R.string.meeting_cancel, null)
            .show()
    }
}
