/*
 * Runs one chat screen. initView opens the view model with the user or group id from the intent
 * and wires up the title bar, message list, input bar, expand panel and voice recorder.
 * initObserve feeds the list and the error toasts from the view model's live data. In a single
 * chat, a listener on UserOnlineStatusManager refreshes the status text; onDestroy removes it and
 * releases the voice view and the adapter's callbacks. Voice and pasted-image files are first
 * uploaded through SendMsgViewModel.uploadImage, then sent through the chat view model with the
 * upload result.
 */
package io.openim.android.ouiconversation.ui

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.adapter.MessageAdapter
import io.openim.android.ouiconversation.databinding.ActivityChatBinding
import io.openim.android.ouiconversation.ui.fragment.InputExpandFragment
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouiconversation.vm.VoiceViewManager
import io.openim.android.ouiconversation.vm.observeChatVm
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.im.UserOnlineStatusUi
import io.openim.android.ouicore.services.CallingService
import java.io.File

/** The chat screen: the message list, the input bar with its mentions, the expand panel and the voice recorder. */
class ChatActivity : ShyBaseActivity<ChatVM, ActivityChatBinding>() {
    private val adapter = MessageAdapter()
    private val sendMsgVM by lazy { ViewModelProvider(this)[SendMsgViewModel::class.java] }
    private val statusListener = object : UserOnlineStatusManager.StatusListener {
        override fun onUserOnlineStatusChanged(userId: String, status: Int) {
            // Status changes for other users are ignored. The matching user's text is re-rendered
            // through runOnUiThread, because views may be touched only on the main thread.
            if (userId == viewModel.userID) runOnUiThread { UserOnlineStatusUi.bindSingleChatStatus(binding.titleBar.tvOnlineStatus, userId) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun ActivityChatBinding.initView() {
        // Either extra may be missing; open receives the two ids as given, possibly null.
        viewModel.open(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_GROUP_ID))
        observeChatVm(viewModel, this@ChatActivity)
        titleBar.tvTitle.text = intent.getStringExtra(EXTRA_NAME)
        titleBar.ivBack.setOnClickListener { finish() }
        if (viewModel.isSingleChat) {
            // This scope and the listener are set only for single chats and are undone in
            // onDestroy, so the add and remove calls must stay paired.
            UserOnlineStatusManager.instance.setChatScopeUser(viewModel.userID)
            UserOnlineStatusManager.instance.addListener(statusListener)
            UserOnlineStatusUi.bindSingleChatStatus(titleBar.tvOnlineStatus, viewModel.userID)
        } else {
            // A group chat has no single peer, so the status line is removed from the layout
            // (GONE) rather than left blank.
            titleBar.tvOnlineStatus.visibility = View.GONE
        }

        recyclerView.layoutManager = LinearLayoutManager(this@ChatActivity)
        recyclerView.adapter = adapter
        adapter.bindRecyclerView(recyclerView)

        val input = layoutInputCote
        input.chatInput.setChatVM(viewModel)
        input.btnSend.setOnClickListener {
            val hint = viewModel.inputMuteHintRes()
            // When a mute hint exists, the tap shows it as a toast and nothing is sent.
            if (hint != null) return@setOnClickListener showToast(getString(hint))
            // A null text is sent as an empty string. The input and its mentions are cleared only
            // when sendText returns true, so a rejected message stays editable.
            if (viewModel.sendText(input.chatInput.text?.toString().orEmpty(), input.chatInput.mentionList)) input.chatInput.clearAll()
        }

        val expand = InputExpandFragment().also { it.setChatVM(viewModel) }
        // The expand panel is added once, with its container starting hidden. Each ivAdd tap flips
        // the container between VISIBLE and GONE.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, expand).commit()
        fragmentContainer.visibility = View.GONE
        input.ivAdd.setOnClickListener {
            fragmentContainer.visibility = if (fragmentContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        val voice = VoiceViewManager.getInstance()
        // The voice view is added to voiceContainer only when getVoiceView returns one; a null
        // result leaves the container empty.
        voice.getVoiceView(this@ChatActivity, object : VoiceViewManager.VoiceInteractionListener {
            override fun onSendVoice(filePath: String, duration: Long, waveform: ByteArray?) {
                // The recording is uploaded first. Each result emitted while the activity is alive
                // calls sendVoice with the local path, the duration and that upload result.
                sendMsgVM.uploadImage(File(filePath), null, false).observe(this@ChatActivity) { upload ->
                    viewModel.sendVoice(filePath, duration, upload)
                }
            }
        })?.let { voiceContainer.addView(it) }
        input.ivVoice.setOnClickListener {
            // toVoice is true when the hold-to-talk view is hidden. Each tap swaps it with the
            // text input, so after a tap one of the two is shown and the other is GONE.
            val toVoice = input.touchSay.visibility != View.VISIBLE
            input.touchSay.visibility = if (toVoice) View.VISIBLE else View.GONE
            input.chatInput.visibility = if (toVoice) View.GONE else View.VISIBLE
        }
        input.touchSay.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The press height is stored before recording starts, so later moves and the
                    // release are measured against it.
                    voice.setDownY(event.rawY)
                    voice.startRecording()
                }
                MotionEvent.ACTION_MOVE -> voice.onMove(event.rawY)
                // On release or cancel, shouldCancel judges the final raw Y against the stored
                // press height and chooses between cancelling and stopping the recording.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    if (voice.shouldCancel(event.rawY)) voice.cancelRecording() else voice.stopRecording()
            }
            // Returning true consumes the gesture, which is what lets this view keep receiving
            // MOVE and UP events after ACTION_DOWN.
            true
        }
    }

    override fun initObserve() {
        viewModel.messages.observe(this) { adapter.submitMessages(it) }
        viewModel.error.observe(this) { if (!it.isNullOrBlank()) showToast(it) }
        viewModel.pastedImagePath.observe(this) { path ->
            if (path == null) return@observe
            // The path is reset before uploading, so the null guard above skips the reset value
            // and the same image is not sent twice when the observer runs again.
            viewModel.pastedImagePath.value = null
            sendMsgVM.uploadImage(File(path), null, false).observe(this) { viewModel.sendPastedImage(path, it) }
        }
    }

    /** Asks voice or video, then calls this chat's user; the calling module is found through ARouter. */
    fun goToCall() {
        // Without a user id or a registered CallingService, the method returns without showing a
        // menu.
        val userID = viewModel.userID ?: return
        val service = ARouter.getInstance().navigation(CallingService::class.java) ?: return
        val menu = PopupMenu(this, binding.layoutInputCote.ivAdd)
        menu.menu.add(Menu.NONE, 0, 0, R.string.voice_calls)
        menu.menu.add(Menu.NONE, 1, 1, R.string.video_calls)
        menu.setOnMenuItemClickListener { item ->
            service.call(this, userID, item.itemId == 1)
            true
        }
        menu.show()
    }

    /**
     * Teardown runs before super.onDestroy: it undoes the listener and scope user set in initView,
     * detaches the shared voice view and cancels the adapter's pending callbacks.
     */
    override fun onDestroy() {
        UserOnlineStatusManager.instance.removeListener(statusListener)
        UserOnlineStatusManager.instance.setChatScopeUser(null)
        VoiceViewManager.getInstance().detach()
        adapter.cancelAllCallbacks()
        super.onDestroy()
    }

    companion object {
        /**
         * Intent extra keys read in initView. A caller supplies the user id or the group id, plus
         * the name shown as the title.
         */
        const val EXTRA_USER_ID = "userID"
        const val EXTRA_GROUP_ID = "groupID"
        const val EXTRA_NAME = "name"
    }
}
