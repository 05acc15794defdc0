/*
 * Shows the meeting's raised-hand requests in a bottom sheet, reading state from the activity's
 * MeetingRoomViewModel so it sees the same data as the room screen. onCreateView inflates the
 * binding, onStart sizes and expands the sheet, and onViewCreated sets up the list and collects
 * uiState, redrawing the count, rows and empty label on each emission. Each row's approve and
 * reject buttons call approveHand with true or false.
 */
package com.telrotro.app.ui.meeting

import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogMeetingHandsBinding
import com.telrotro.app.databinding.ItemMeetingHandBinding
import com.telrotro.app.vm.MeetingRoomViewModel
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click

/** 会议举手请求列表（底部弹窗） */
class MeetingHandsDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogMeetingHandsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so this dialog shares the instance with the room screen;
     * requireActivity throws if the fragment is not attached at first use.
     */
    private val viewModel: MeetingRoomViewModel by lazy {
        ViewModelProvider(requireActivity())[MeetingRoomViewModel::class.java]
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        _binding = DialogMeetingHandsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the view references because the fragment can outlive its view.
        _binding = null; super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.apply {
            window?.setDimAmount(0.6f)
            // Material's sheet container; making it transparent lets the layout's own background
            // show.
            findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
                val behavior = BottomSheetBehavior.from(this)
                // Opens fully expanded, and skipCollapsed makes a downward drag dismiss instead of
                // stopping at a peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                // Height is 86% of the screen, e.g. a 2000 px screen gives 1720 px; the
                // reassignment below makes the view apply the changed params.
                layoutParams.height = (this@MeetingHandsDialogFragment.resources.displayMetrics.heightPixels * 0.86f).toInt()
                layoutParams = layoutParams
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBack.click { dismiss() }

        binding.rvHands.linear().setup {
            addType<MeetingHandRequest>(R.layout.item_meeting_hand)
            onBind {
                val b = getBinding<ItemMeetingHandBinding>()
                val m = getModel<MeetingHandRequest>()
                bindHand(b, m)
            }
        }

        // Tied to the view lifecycle so collection stops when the view is destroyed.
        viewLifecycleOwner.collectUiState(viewModel.uiState) { state ->
            binding.tvCount.text = getString(R.string.meeting_hands_count_fmt, state.handRequests.size)
            binding.rvHands.setModels(state.handRequests)
            // Exactly one of the list and the empty label is visible.
            binding.rvHands.isVisible = state.handRequests.isNotEmpty()
            binding.tvEmpty.isVisible = state.handRequests.isEmpty()
        }
    }

    private fun bindHand(binding: ItemMeetingHandBinding, hand: MeetingHandRequest) {
        // Falls back to uid for a blank name; if that is empty too, the letter is an empty string.
        val name = hand.name.ifBlank { hand.uid }
        binding.tvLetter.text = name.firstOrNull()?.toString() ?: ""
        binding.tvName.text = getString(R.string.meeting_hand_speak_fmt, name)

        // Listeners are set again on each bind because rows are reused, so each click acts on the
        // row's current request.
        binding.tvApprove.click {
            viewModel.approveHand(hand, true)
        }
        binding.tvReject.click {
            viewModel.approveHand(hand, false)
        }
    }
}
