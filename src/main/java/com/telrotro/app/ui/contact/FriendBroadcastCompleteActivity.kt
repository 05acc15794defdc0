/*
 * Shows the result of a friend broadcast. A snapshot is taken once at startup and drawn into a
 * message preview, a count label, a status label, the sender avatar and a five-column grid of
 * individual recipients. While the task is pending or sending, a coroutine polls the view model,
 * stores the merged result in the snapshot field and runs bindSnapshot again, so every view always
 * reflects the latest status. Tapping an image or video preview opens the shared media preview
 * screen. A file preview shows only its name and size.
 */
package com.telrotro.app.ui.contact

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.databinding.ActivityFriendBroadcastCompleteBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_DONE
import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_FAILED
import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_PENDING
import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_SENDING
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.ImgUtils
import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.PreviewMediaVM
import io.openim.android.sdk.enums.MessageType
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FriendBroadcastCompleteActivity : ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastCompleteBinding>() {

    /**
     * Holds the current state after initView and is replaced on each successful poll. It stays
     * null only when initView finished early.
     */
    private var snapshot: FriendBroadcastCompleteSnapshot.Data? = null
    /**
     * Kept so a new polling run can cancel the previous loop and onDestroy can stop it.
     */
    private var statusPollJob: Job? = null
    private val targetAdapter = TargetAdapter()

    companion object {
        // With 5 s between requests and at most 100 requests, polling gives up after 99 delays
        // (about 495 s), even if the task never leaves pending or sending.
        private const val STATUS_POLL_INTERVAL_MS = 5_000L
        private const val MAX_STATUS_POLL_COUNT = 100
    }

    override fun ActivityFriendBroadcastCompleteBinding.initView() {
        val data = FriendBroadcastCompleteSnapshot.consume()
        // With no snapshot to show, the screen closes before binding anything.
        if (data == null) {
            finish()
            return
        }
        snapshot = data
        bindSnapshot(this, data)
        // Must run after the field is assigned, because polling reads the snapshot field rather
        // than the local value.
        startStatusPollingIfNeeded()
    }

    override fun onDestroy() {
        // Cancelled before super so no later poll iteration rebinds the views of a destroyed
        // activity.
        statusPollJob?.cancel()
        super.onDestroy()
    }

    /**
     * Runs on first show and after every poll. It re-sets the layout manager and adapter and
     * resubmits the full recipient list each time.
     */
    private fun bindSnapshot(
        binding: ActivityFriendBroadcastCompleteBinding,
        data: FriendBroadcastCompleteSnapshot.Data,
    ) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_complete_title)
        bindMessagePreview(binding, data)
        binding.tvEstimated.text = estimatedLabel(data)
        binding.tvDelivered.text = statusLabel(data)
        bindSenderAvatar(binding)
        binding.rvTargets.layoutManager = GridLayoutManager(this, 5)
        binding.rvTargets.adapter = targetAdapter
        // Only non-group recipients with a non-blank key appear. estimatedLabel counts with the
        // same filter, so the grid size matches the shown count whenever recipients is non-empty.
        val targets = data.recipients
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
        // An empty filtered list hides the grid instead of leaving blank space.
        binding.rvTargets.isVisible = targets.isNotEmpty()
        targetAdapter.submit(targets)
    }

    private fun bindMessagePreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        data: FriendBroadcastCompleteSnapshot.Data,
    ) {
        val preview = data.contentPreview()
        // Resets all preview areas and the click handler first, because a rebind after polling
        // would otherwise leave an earlier content type's views visible or clickable.
        binding.tvMessagePreview.isVisible = false
        binding.mediaPreviewGroup.isVisible = false
        binding.filePreviewGroup.isVisible = false
        binding.ivMediaPreview.setOnClickListener(null)
        binding.ivMediaPreview.isClickable = false

        // 102: picture, 104: video, 105: file
        when (preview.contentType) {
            MessageType.PICTURE -> bindImagePreview(binding, preview)
            MessageType.VIDEO -> bindVideoPreview(binding, preview)
            MessageType.FILE -> bindFilePreview(binding, preview)
            else -> {
                binding.tvMessagePreview.isVisible = true
                // Falls back to the snapshot's own preview string when the content text is blank.
                binding.tvMessagePreview.text = preview.text.ifBlank { data.preview }
            }
        }
    }

    private fun bindImagePreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        val imageUrl = preview.resolvedImageUrl()
        // Without an image URL nothing can load, so the screen falls back to the text preview.
        if (imageUrl.isBlank()) {
            binding.tvMessagePreview.isVisible = true
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.isVisible = true
        // The mask, play icon and duration belong to video and are hidden because the same group
        // serves both kinds.
        binding.mediaMask.isVisible = false
        binding.ivVideoPlay.isVisible = false
        binding.tvVideoDuration.isVisible = false
        // Width is fixed at 180dp and height keeps the source aspect ratio. For example, a
        // 1080x1920 source at a 540px max width gives a height of 1920*540/1080 = 960px.
        scaleMediaView(binding.ivMediaPreview, preview.imageWidth, preview.imageHeight)
        ImgUtils.loadImg(
            binding.ivMediaPreview,
            imageUrl,
            StringLookup._se_v1("").intern(),
            mapOf(StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern()),
        )
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener { openMediaPreview(preview, isVideo = false) }
    }

    private fun bindVideoPreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        val imageUrl = preview.resolvedImageUrl()
        if (imageUrl.isBlank()) {
            binding.tvMessagePreview.isVisible = true
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.isVisible = true
        binding.mediaMask.isVisible = true
        binding.ivVideoPlay.isVisible = true
        // A zero duration hides the label, although its text is still set.
        binding.tvVideoDuration.isVisible = preview.videoDurationSeconds > 0
        binding.tvVideoDuration.text = formatDuration(preview.videoDurationSeconds)
        scaleMediaView(binding.ivMediaPreview, preview.videoSnapshotWidth, preview.videoSnapshotHeight)
        // The mask is sized to the preview only after layout, once scaleMediaView's params have
        // been applied.
        syncOverlaySize(binding)
        ImgUtils.loadImg(
            binding.ivMediaPreview,
            imageUrl,
            StringLookup._se_v1("").intern(),
            mapOf(StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern()),
        )
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener { openMediaPreview(preview, isVideo = true) }
    }

    private fun bindFilePreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        binding.filePreviewGroup.isVisible = true
        // Uses the preview text when the file name is blank.
        binding.tvFileName.text = preview.fileName.ifBlank { preview.text }
        binding.tvFileSize.text = ImLogExporter.formatSize(preview.fileSize)
    }

    private fun openMediaPreview(preview: FriendBroadcastContentPreview, isVideo: Boolean) {
        // A video opens its video URL and an image opens its image URL.
        val mediaUrl = if (isVideo) preview.resolvedVideoUrl() else preview.resolvedImageUrl()
        // A tap with nothing to open is ignored.
        if (mediaUrl.isBlank()) return
        val data = PreviewMediaVM.MediaData(StringLookup._se_v1("").intern()).apply {
            this.isVideo = isVideo
            this.mediaUrl = mediaUrl
            // The image URL serves as the thumbnail for both kinds, falling back to the opened URL
            // itself.
            thumbnail = preview.resolvedImageUrl().ifBlank { mediaUrl }
        }
        PreviewMediaActivity.navigate(data)
    }

    private fun scaleMediaView(view: ImageView, sourceW: Int, sourceH: Int) {
        val maxWidth = Common.dp2px(180f)
        // Non-positive sizes become 1 so the division below cannot divide by zero. With both sizes
        // missing, the view becomes a maxWidth square.
        val width = if (sourceW > 0) sourceW else 1
        val height = if (sourceH > 0) sourceH else 1
        val lp = view.layoutParams
        lp.width = maxWidth
        // Integer math multiplies before dividing, so truncation happens only once.
        lp.height = height * maxWidth / width
        view.layoutParams = lp
    }

    /**
     * Splits seconds into whole minutes and remaining seconds, for example 125 gives m = 2 and s =
     * 5.
     */
    private fun formatDuration(seconds: Long): String {
        val m = seconds / 60
        val s = seconds % 60
        return "$m" + StringLookup._se_v1("").intern() + String.format(Locale.getDefault(), "", s)
    }

    private fun bindSenderAvatar(binding: ActivityFriendBroadcastCompleteBinding) {
        // The sender shown is the logged-in user from the cache, not a field of the snapshot. A
        // missing user passes nulls to load.
        val sender = UserCache.instance.user
        binding.ivSenderAvatar.load(
            sender?.avatarDisplayUrl(),
            false,
            sender?.name,
            Constants.isGfUser(sender?.uid),
        )
    }

    /**
     * When not sending to all friends, the count comes from the first source that applies: the
     * filtered recipient count if any recipients exist, then totalCount, then estimatedCount, then
     * 0. For example, three recipients with one group give 2, and totalCount is not consulted.
     */
    private fun estimatedLabel(snapshot: FriendBroadcastCompleteSnapshot.Data): String {
        val broadcastLabel = if (snapshot.sendAllFriends) {
            getString(R.string.friend_broadcast_estimated_all)
        } else {
            val selectedCount = snapshot.recipients.count { !it.isGroup && !it.key.isNullOrBlank() }
            when {
                snapshot.recipients.isNotEmpty() ->
                    getString(R.string.friend_broadcast_estimated_count, selectedCount)
                snapshot.totalCount > 0 ->
                    getString(R.string.friend_broadcast_estimated_count, snapshot.totalCount)
                snapshot.estimatedCount > 0 ->
                    getString(R.string.friend_broadcast_estimated_count, snapshot.estimatedCount)
                else ->
                    getString(R.string.friend_broadcast_estimated_count, 0)
            }
        }
        // Success and failure counts are appended only once the task is no longer in progress.
        if (!shouldShowResultCounts(snapshot)) {
            return broadcastLabel
        }
        val resultLabel = getString(
            R.string.friend_broadcast_detail_success_fail,
            snapshot.successCount,
            snapshot.failCount,
        )
        return broadcastLabel + StringLookup._se_v1("").intern() + resultLabel
    }

    private fun statusLabel(snapshot: FriendBroadcastCompleteSnapshot.Data): String {
        // DONE and any unrecognised status both show the delivered text. FAILED appends the reason
        // only when it is non-blank.
        return when (snapshot.status) {
            FRIEND_BROADCAST_STATUS_PENDING -> getString(R.string.friend_broadcast_detail_pending)
            FRIEND_BROADCAST_STATUS_SENDING -> getString(R.string.friend_broadcast_detail_sending)
            FRIEND_BROADCAST_STATUS_FAILED -> {
                val label = getString(R.string.friend_broadcast_detail_failed)
                if (snapshot.failReason.isNotBlank()) label + StringLookup._se_v1("").intern() + snapshot.failReason else label
            }
            else -> getString(R.string.friend_broadcast_delivered)
        }
    }

    private fun syncOverlaySize(binding: ActivityFriendBroadcastCompleteBinding) {
        // post defers the read until after layout. If the size is still zero, the mask keeps its
        // previous size.
        binding.ivMediaPreview.post {
            val w = binding.ivMediaPreview.width
            val h = binding.ivMediaPreview.height
            if (w <= 0 || h <= 0) return@post
            val layoutParams = binding.mediaMask.layoutParams
            layoutParams.width = w
            layoutParams.height = h
            binding.mediaMask.layoutParams = layoutParams
        }
    }

    private fun shouldShowResultCounts(snapshot: FriendBroadcastCompleteSnapshot.Data): Boolean {
        // An in-progress task hides the counts even when they are non-zero. Otherwise they appear
        // if either count is positive or the status is DONE or FAILED, so an unrecognised status
        // with zero counts shows none.
        if (snapshot.status == FRIEND_BROADCAST_STATUS_PENDING || snapshot.status == FRIEND_BROADCAST_STATUS_SENDING) return false
        return snapshot.successCount > 0 || snapshot.failCount > 0 ||
            snapshot.status == FRIEND_BROADCAST_STATUS_DONE || snapshot.status == FRIEND_BROADCAST_STATUS_FAILED
    }

    /**
     * Polling needs a task id and a pending or sending status. Any other status ends polling.
     */
    private fun shouldPollStatus(data: FriendBroadcastCompleteSnapshot.Data): Boolean {
        if (data.taskId.isBlank()) return false
        if (data.status == FRIEND_BROADCAST_STATUS_PENDING || data.status == FRIEND_BROADCAST_STATUS_SENDING) return true
        return false
    }

    private fun startStatusPollingIfNeeded() {
        val current = snapshot ?: return
        if (!shouldPollStatus(current)) return
        // Stops any earlier loop so only one poll loop updates the snapshot at a time.
        statusPollJob?.cancel()
        statusPollJob = lifecycleScope.launch {
            repeat(MAX_STATUS_POLL_COUNT) { index ->
                if (index > 0) {
                    delay(STATUS_POLL_INTERVAL_MS)
                }
                if (!isActive) return@launch
                // Re-reads the field each round so the check uses the latest merged state.
                val latest = snapshot ?: return@launch
                if (!shouldPollStatus(latest)) return@launch

                // A null fetch skips only this round and moves on to the next one, which still
                // uses up one of the 100 attempts.
                val item = viewModel.fetchTaskFromList(latest.taskId) ?: return@repeat
                // The view model merges the fetched task into the current snapshot, and the whole
                // screen is then rebound from the result.
                val merged = viewModel.applyTaskStatus(latest, item)
                snapshot = merged
                bindSnapshot(binding, merged)

                // Ends immediately once the merged status is no longer in progress, without
                // waiting another interval.
                if (!shouldPollStatus(merged)) return@launch
            }
        }
    }

    /**
     * Keeps its own list and replaces it wholesale on submit, since each rebind after a poll
     * delivers the full recipient set again.
     */
    private class TargetAdapter : RecyclerView.Adapter<TargetAdapter.FriendHolder>() {
        private val friends = mutableListOf<MultipleChoice>()

        fun submit(items: List<MultipleChoice>) {
            friends.clear()
            friends.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = friends.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendHolder {
            val binding = ItemFriendBroadcastSelectedFriendBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return FriendHolder(binding)
        }

        override fun onBindViewHolder(holder: FriendHolder, position: Int) {
            holder.bind(friends[position])
        }

        class FriendHolder(private val binding: ItemFriendBroadcastSelectedFriendBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: MultipleChoice) {
                // A null name is shown as empty text.
                binding.tvName.text = item.name ?: ""
                // The recipient key is what decides the isGfUser flag passed to the avatar.
                binding.avatar.load(
                    item.icon,
                    false,
                    item.name,
                    Constants.isGfUser(item.key),
                )
            }
        }
    }
}
