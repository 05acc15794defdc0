/*
 * Lets the user write one broadcast message (text, picture, video or file) and send it either to
 * the friends picked in a shared selection or to all friends. Each media path uploads its file(s)
 * through SendMsgViewModel, turns the upload result into a content map with FriendBroadcastHelper,
 * and hands it to submitBroadcast. On success, submitBroadcast stores a snapshot, clears the
 * selection and routes to a completion screen. The submitting flag stops overlapping sends, and
 * the pending fields keep the last content for that snapshot. The friend grid reads the shared
 * SelectTargetVM, which another screen fills, so it is rebuilt on every resume. A layout listener
 * keeps the input panel above the keyboard or navigation bar.
 */
package com.telrotro.app.ui.contact

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.H7f96fc5e

import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.utils.MediaUtils
import com.telrotro.app.databinding.ActivityFriendBroadcastMessageBinding
import com.telrotro.app.databinding.ItemFriendBroadcastActionBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouiconversation.widget.EmojiUtils
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.models.VideoElem

import java.io.File
import java.util.Locale

import kotlin.math.max

/**
 * Screen state is split between this activity (the submit flag, pending content and remove mode)
 * and the shared SelectTargetVM, whose metaData list is the single source of recipients for the
 * grid, the count label and the uid list.
 */
class FriendBroadcastMessageActivity : ShyBaseActivity<BaseViewModel, ActivityFriendBroadcastMessageBinding>() {

    /**
     * View types for the grid: friend cells come first, then one add cell and one remove cell at
     * the end.
     */
    companion object {
        private const val TYPE_FRIEND = 0
        private const val TYPE_ADD = 1
        private const val TYPE_REMOVE = 2

        /**
         * Maps a file's lowercase extension to an image type label: two extensions are returned
         * unchanged, two more share the sharedType label, and any other extension, including none,
         * falls back to a fixed default.
         */
        private fun imageTypeFromPath(path: String): String {
            val sharedType = H7f96fc5e._se_v1("").intern()
            return when (val extension = File(path).extension.lowercase(Locale.ROOT)) {
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() -> extension
                sharedType, H7f96fc5e._se_v1("").intern() -> sharedType
                else -> H7f96fc5e._se_v1("").intern()
            }
        }

        /**
         * Like imageTypeFromPath but for video: three recognised extensions pass through as they
         * are, and every other extension gets one default label.
         */
        private fun videoTypeFromPath(path: String): String {
            return when (val extension = File(path).extension.lowercase(Locale.ROOT)) {
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() -> extension
                else -> H7f96fc5e._se_v1("").intern()
            }
        }
    }

    /**
     * The adapter is created with the activity but is filled only by refreshTargetGrid, which
     * needs selectTargetVM and so runs after initView.
     */
    private val targetAdapter = TargetAdapter()
    /**
     * Set in initView from SelectTargetSession; the screen cannot work without it, so initView
     * throws if the session holds none.
     */
    private lateinit var selectTargetVM: SelectTargetVM
    private lateinit var sendMsgVM: SendMsgViewModel
    /**
     * True while an upload or submit is running; every send path checks it so that a second tap
     * cannot start a parallel broadcast.
     */
    private var submitting = false
    /**
     * These three fields hold the last content passed to submitBroadcast, so openCompleteScreen
     * can put it into the completion snapshot after the async callback returns.
     */
    private var pendingPreview = ""
    private var pendingContentType = MessageType.TEXT
    private var pendingContentJson = ""

    /**
     * When true, friend cells are dimmed and tapping one removes it from the selection; opening
     * the add screen turns it off.
     */
    private var removeMode = false
    /**
     * The last keyboard height applied to the panel margin; it starts at -1 so the first layout
     * pass always writes a margin.
     */
    private var keyboardHeight = -1
    /**
     * Runs on every global layout of the decor view, which is how keyboard show and hide are
     * noticed; it is removed again in onDestroy.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateBottomInputMargin()
    }

    /**
     * Created on first use only, so the permission helper is built from a fully created activity,
     * not during field initialisation.
     */
    private val mediaAlbumPermissionsLazy = lazy { HasPermissions.forMediaAlbum(this) }

    /**
     * Handles the album picker result. The picker allows one item, and the first item with a
     * resolvable path that is an image or a video is sent before the callback returns. Unsupported
     * items show a toast and the loop goes on.
     */
    private val mediaPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val selections = PictureSelector.obtainSelectorList(result.data)
        if (selections.isNullOrEmpty()) return@registerForActivityResult

        selections.forEach { media ->
            val path = PictureSelectorHelper.resolveAbsolutePath(this, media)
            if (path.isNullOrBlank()) return@forEach
            // The image check comes first, so an item that passes both checks is sent as a
            // picture.
            when {
                isImageMedia(media, path) -> {
                    sendImageBroadcast(path)
                    return@registerForActivityResult
                }
                isVideoMedia(media, path) -> {
                    sendVideoBroadcast(media, path)
                    return@registerForActivityResult
                }
                else -> showShortToast(getString(R.string.expand_err_unsupported_media))
            }
        }
    }

    /**
     * Handles the system file chooser. A missing URI ends quietly, while an unresolvable path or a
     * file that does not exist shows "file not found" instead of sending.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val uri = result.data?.data ?: return@registerForActivityResult
        val path = GetFilePathFromUri.getFileAbsolutePath(this, uri)
        if (path.isNullOrBlank()) {
            showShortToast(getString(io.openim.android.ouicore.R.string.file_not_find))
            return@registerForActivityResult
        }
        val file = java.io.File(path)
        if (!file.exists()) {
            showShortToast(getString(io.openim.android.ouicore.R.string.file_not_find))
            return@registerForActivityResult
        }
        sendFileBroadcast(file)
    }

    /**
     * Friends are added on another screen that writes into the shared metaData, so returning here
     * rebuilds the grid and the estimate label.
     */
    override fun onResume() {
        super.onResume()
        // onResume can run before initView has set the view model; this guard skips the refresh in
        // that case.
        if (!::selectTargetVM.isInitialized) return
        refreshTargetGrid()
    }

    override fun onDestroy() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroy()
    }

    /**
     * Binds the screen. The view models must be set before refreshTargetGrid runs, because the
     * grid and the label read selectTargetVM.
     */
    override fun ActivityFriendBroadcastMessageBinding.initView() {
        selectTargetVM = SelectTargetSession.selectTargetVm
            ?: error(H7f96fc5e._se_v1("").intern())
        sendMsgVM = ViewModelProvider(this@FriendBroadcastMessageActivity)[SendMsgViewModel::class.java]

        immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.friend_broadcast_dialog_title)
        immersiveTitle.tvTitleBarCancel.visibility = android.view.View.VISIBLE
        // Cancelling clears the shared selection so the next broadcast starts empty, then finishes
        // the activity.
        immersiveTitle.tvTitleBarCancel.setOnClickListener { finishWithClearIfNeeded() }

        rvTargets.layoutManager = GridLayoutManager(this@FriendBroadcastMessageActivity, 5)
        rvTargets.adapter = targetAdapter
        refreshTargetGrid()

        ivMore.click { showAttachMenu() }
        ivEmoji.click { toggleEmojiPicker() }

        setupEmojiPicker(emojiPicker, etMessage)
        setupBottomInputKeyboardLift()

        // Focusing the text field hides the emoji picker so the picker and the keyboard are never
        // shown at the same time.
        etMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && emojiPicker.isVisible) {
                emojiPicker.visibility = android.view.View.GONE
            }
        }
        // Both the IME send action and a hardware Enter key-down send the text; returning true
        // consumes the event so no newline is added.
        etMessage.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.keyCode == android.view.KeyEvent.KEYCODE_ENTER &&
                    event.action == android.view.KeyEvent.ACTION_DOWN)
            ) {
                sendTextBroadcast()
                true
            } else {
                false
            }
        }
    }

    /**
     * The insets listener records the bottom navigation bar height in EmojiUtils for later use by
     * getNavigationBarInsetBottom. The layout listener recomputes the panel margin on every
     * layout.
     */
    private fun setupBottomInputKeyboardLift() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomInputPanel) { _, insets ->
            EmojiUtils.navigationBarHeight =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            insets
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Empties the shared selection and calls update() so observers of metaData see the change,
     * then closes the screen.
     */
    private fun finishWithClearIfNeeded() {
        selectTargetVM.metaData.value?.clear()
        selectTargetVM.metaData.update()
        finish()
    }

    /**
     * Keeps only non-group entries with a non-blank key, the same filter used by estimatedLabel,
     * collectUids and openCompleteScreen, so the grid, the label and the recipients always agree.
     */
    private fun refreshTargetGrid() {
        val friendChoices = selectTargetVM.metaData.value.orEmpty()
            .filterNotNull()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
        targetAdapter.submit(friendChoices)
        binding.tvEstimated.text = estimatedLabel()
    }

    /**
     * In send-to-all mode the label shows a generic text; otherwise it shows the count of valid
     * friend entries, for example 3 for three friends once any group entry is ignored.
     */
    private fun estimatedLabel(): String {
        if (selectTargetVM.friendBroadcastSendAllFriends) {
            return getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_all)
        }
        val count = selectTargetVM.metaData.value.orEmpty()
            .filterNotNull()
            .count { !it.isGroup && !it.key.isNullOrBlank() }
        return getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_count, count)
    }

    /**
     * Leaving remove mode before navigating means the grid is shown normally when it is rebuilt on
     * return.
     */
    private fun openAddFriends() {
        removeMode = false
        ARouter.getInstance()
            .build(H7f96fc5e._se_v1("").intern())
            .navigation()
    }

    /**
     * Toggles remove mode and redraws every cell so each friend cell picks up the new alpha and
     * click behaviour; a toast is shown only when the mode is switched on.
     */
    private fun toggleRemoveMode() {
        removeMode = !removeMode
        if (removeMode) {
            showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_remove_mode_on))
        }
        targetAdapter.notifyDataSetChanged()
    }

    /**
     * Removes the list entry equal to a new MultipleChoice built from the friend's key, notifies
     * metaData observers, then rebuilds the grid and the label.
     */
    private fun removeFriend(friend: MultipleChoice) {
        selectTargetVM.metaData.value?.remove(MultipleChoice(friend.key))
        selectTargetVM.metaData.update()
        refreshTargetGrid()
    }

    /**
     * Wraps the content type and content map into one JSON object with two keys; a null result
     * from the serialiser becomes an empty string.
     */
    private fun buildContentJson(contentType: Int, contentData: Map<String, Any?>): String {
        return GsonHel.toJson(
            hashMapOf(
                H7f96fc5e._se_v1("").intern() to contentType,
                H7f96fc5e._se_v1("").intern() to contentData
            )
        ).orEmpty()
    }

    /**
     * Returns the keys of the valid friend entries; the !! is sound because the filter has already
     * dropped null or blank keys.
     */
    private fun collectUids(): List<String> {
        return selectTargetVM.metaData.value.orEmpty()
            .filterNotNull()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
            .map { it.key!! }
    }

    /**
     * Saves what was sent, plus the server response, into FriendBroadcastCompleteSnapshot for the
     * next screen. It then clears the shared selection, routes on and finishes this activity.
     */
    private fun openCompleteScreen(resp: FriendBroadcastResponse) {
        val friends = selectTargetVM.metaData.value.orEmpty()
            .filterNotNull()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
        // A positive server total wins. Otherwise send-to-all gives 0 and an explicit list gives
        // its size; for example, total_count 0 with three selected friends gives 3.
        val totalCount = resp.total_count.takeIf { it > 0 }
            ?: if (selectTargetVM.friendBroadcastSendAllFriends) 0 else friends.size
        FriendBroadcastCompleteSnapshot.set(
            FriendBroadcastCompleteSnapshot.Data(
                preview = pendingPreview,
                contentType = pendingContentType,
                contentJson = pendingContentJson,
                sendAllFriends = selectTargetVM.friendBroadcastSendAllFriends,
                recipients = ArrayList(friends.filterNotNull()),
                totalCount = totalCount,
                taskId = resp.task_id.orEmpty(),
                successCount = 0,
                estimatedCount = totalCount
            )
        )
        // The selection is cleared only after the snapshot has copied the recipients into its own
        // ArrayList.
        selectTargetVM.metaData.value?.clear()
        selectTargetVM.metaData.update()
        ARouter.getInstance()
            .build(H7f96fc5e._se_v1("").intern())
            .navigation()
        finish()
    }

    /**
     * The album picker opens only from the granted callback of the permission helper.
     */
    private fun openAlbumPickerWithPermission() {
        mediaAlbumPermissions.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                openAlbumPicker()
            }
        })
    }

    private val mediaAlbumPermissions: HasPermissions
        get() = mediaAlbumPermissionsLazy.value

    /**
     * Configures a single-item picker for images and videos, with video thumbnails built
     * asynchronously by the picker's media utils, and returns the result to mediaPickerLauncher.
     */
    private fun openAlbumPicker() {
        val picker = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
            .isWithSelectVideoImage(true)
            .setMaxVideoSelectNum(1)
            .setMaxSelectNum(1)
            .setVideoThumbnailListener { context, videoPath, call ->
                MediaUtils.getAsyncVideoThumbnail(
                    context,
                    videoPath,
                    object : OnCallbackListener<MediaExtraInfo> {
                        override fun onCall(data: MediaExtraInfo?) {
                            val thumbnailPath = data?.videoThumbnail
                            call?.onCallback(videoPath, thumbnailPath)
                        }
                    }
                )
            }
        // A duration cap is applied only when the configured maximum is positive; zero or less
        // means the picker allows any length.
        getVideoMessageMaxDurationSeconds().takeIf { it > 0 }?.let(picker::setSelectMaxDurationSecond)
        picker.forResult(mediaPickerLauncher)
    }

    /**
     * Builds the intent from fixed action, type and category values and shows it through a system
     * chooser titled with the file label.
     */
    private fun openFilePicker() {
        val intent = Intent(H7f96fc5e._se_v1("").intern()).apply {
            type = H7f96fc5e._se_v1("").intern()
            addCategory(H7f96fc5e._se_v1("").intern())
        }
        filePickerLauncher.launch(Intent.createChooser(intent, getString(io.openim.android.ouicore.R.string.file)))
    }

    /**
     * Checks from the most to the least specific signal: the picker's chosen mode, then the MIME
     * type, then the file path.
     */
    private fun isImageMedia(media: LocalMedia, path: String): Boolean {
        if (media.chooseModel == SelectMimeType.ofImage()) return true
        if (MediaFileUtil.isImageMimeType(media.mimeType)) return true
        return MediaFileUtil.isImageType(path)
    }

    private fun isVideoMedia(media: LocalMedia, path: String): Boolean {
        if (media.chooseModel == SelectMimeType.ofVideo()) return true
        if (MediaFileUtil.isVideoMimeType(media.mimeType)) return true
        return MediaFileUtil.isVideoType(path)
    }

    private fun getVideoMessageMaxDurationSeconds(): Int =
        resources.getInteger(com.telrotro.app.R.integer.config_video_message_max_duration_seconds)

    /**
     * A configured maximum of zero or less disables the limit. Otherwise the toast shows the limit
     * in whole minutes, never below 1: with a maximum of 300 s, a 301 s video shows 5 minutes, and
     * with a maximum of 30 s it shows 1.
     */
    private fun isVideoDurationAllowed(durationSeconds: Long): Boolean {
        val maxSeconds = getVideoMessageMaxDurationSeconds()
        if (maxSeconds <= 0 || durationSeconds <= maxSeconds) {
            return true
        }
        val minutes = maxSeconds / 60
        showShortToast(getString(R.string.video_duration_limit_minutes_fmt, max(1, minutes)))
        return false
    }

    /**
     * LocalMedia.duration is in milliseconds and is used when positive; otherwise the duration is
     * read from the file. Both are divided down to whole seconds, so 12500 ms becomes 12.
     */
    private fun resolveVideoDurationSeconds(media: LocalMedia, path: String): Long {
        if (media.duration > 0L) {
            return media.duration / 1000
        }
        return MediaFileUtil.getDuration(path) / 1000
    }

    /**
     * Returns null on any failure so the caller can show a toast, and the finally block releases
     * the retriever on every path.
     */
    private fun extractVideoFirstFrame(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // First asks for a frame at the default time, then falls back to the sync frame
            // closest to the start.
            return retriever.getFrameAtTime()
                ?: retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (_: Exception) {
            return null
        } finally {
            retriever.release()
        }
    }

    /**
     * Showing the picker hides the keyboard and clears focus, and hiding it restores focus and the
     * keyboard. The margin is then recomputed at once rather than waiting for the next layout
     * pass.
     */
    private fun toggleEmojiPicker() {
        val willShow = binding.emojiPicker.visibility != android.view.View.VISIBLE
        if (willShow) {
            Common.hideKeyboard(this, binding.etMessage)
            binding.etMessage.clearFocus()
        } else {
            binding.etMessage.requestFocus()
            Common.pushKeyboard(this)
        }
        binding.emojiPicker.visibility =
            if (willShow) android.view.View.VISIBLE else android.view.View.GONE
        updateBottomInputMargin()
    }

    /**
     * Each picked emoji replaces the current selection, or is inserted at the cursor when nothing
     * is selected.
     */
    private fun setupEmojiPicker(emojiPicker: EmojiPickerView, messageInput: EditText) {
        emojiPicker.setOnEmojiPickedListener { emoji ->
            val start = messageInput.selectionStart.coerceAtLeast(0)
            val end = messageInput.selectionEnd.coerceAtLeast(0)
            messageInput.text?.replace(start, end, emoji.emoji)
        }
    }

    /**
     * Tries the live root insets first, then the height saved by the insets listener, then a
     * legacy calculation, using the first positive value it finds.
     */
    private fun getNavigationBarInsetBottom(): Int {
        ViewCompat.getRootWindowInsets(binding.root)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom
            ?.takeIf { it > 0 }
            ?.let { return it }
        EmojiUtils.navigationBarHeight.takeIf { it > 0 }?.let { return it }
        return EmojiUtils.getNavigationBarHeightLegacy(this)
    }

    /**
     * Sets the panel's bottom margin to the navigation bar height plus the keyboard height when a
     * keyboard is up; for example, a 48 px bar and an 800 px keyboard give 848, and with no
     * keyboard the margin is 48.
     */
    private fun updateBottomInputMargin() {
        val realKeyboardHeight = EmojiUtils.getRealKeyboardHeight(this)
        val params = binding.bottomInputPanel.layoutParams as ConstraintLayout.LayoutParams
        val navH = getNavigationBarInsetBottom()
        // A visible keyboard always wins over the emoji picker, so the picker is hidden here.
        if (realKeyboardHeight != 0 && binding.emojiPicker.isVisible) {
            binding.emojiPicker.visibility = android.view.View.GONE
        }
        val targetMargin = if (realKeyboardHeight != 0) {
            navH + realKeyboardHeight
        } else {
            navH
        }
        // Returns early when nothing has changed, because setting layoutParams triggers another
        // layout and would call this listener again.
        if (keyboardHeight == realKeyboardHeight && params.bottomMargin == targetMargin) return
        keyboardHeight = realKeyboardHeight
        params.bottomMargin = targetMargin
        binding.bottomInputPanel.layoutParams = params
    }

    /**
     * The item indexes match the array order: 0 opens the album, 1 opens the file chooser.
     */
    private fun showAttachMenu() {
        val items = arrayOf(
            getString(io.openim.android.ouicore.R.string.album),
            getString(io.openim.android.ouicore.R.string.file)
        )
        AlertDialog.Builder(this)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> openAlbumPickerWithPermission()
                    1 -> openFilePicker()
                }
            }
            .show()
    }

    /**
     * Sends the trimmed text, with the text itself as the preview; blank input only shows a toast.
     */
    private fun sendTextBroadcast() {
        val text = binding.etMessage.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_input_empty))
            return
        }
        submitBroadcast(
            MessageType.TEXT,
            FriendBroadcastHelper.textContent(text),
            text
        )
    }

    /**
     * Sets submitting before the async upload and clears it in the callback, before calling
     * submitBroadcast, because submitBroadcast refuses to run while the flag is set.
     */
    private fun sendImageBroadcast(path: String) {
        if (submitting) return
        submitting = true
        showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        // With inJustDecodeBounds only the image dimensions are read into imageSize, without
        // loading the pixels; the size is needed for the picture info.
        val imageSize = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, imageSize)
        // Any null result or a result without an object name counts as a failed upload.
        sendMsgVM.uploadImage(java.io.File(path), null, true).observe(this) { upload ->
            submitting = false
            if (upload == null || upload.object_name.isNullOrBlank()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            val pictureInfo = FriendBroadcastHelper.pictureInfoFromUpload(
                upload.object_name,
                upload.url,
                java.io.File(path).length(),
                imageSize.outWidth,
                imageSize.outHeight,
                imageTypeFromPath(path)
            )
            submitBroadcast(
                MessageType.PICTURE,
                FriendBroadcastHelper.pictureContent(pictureInfo),
                getString(io.openim.android.ouicore.R.string.friend_broadcast_type_image)
            )
        }
    }

    /**
     * Uploads the file through the same upload call as images, then sends the resolved URL with
     * the file name and size; the preview is the file name.
     */
    private fun sendFileBroadcast(file: java.io.File) {
        if (submitting) return
        submitting = true
        showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        sendMsgVM.uploadImage(file, null, true).observe(this) { upload ->
            submitting = false
            if (upload == null || upload.object_name.isNullOrBlank()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            val url = FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url)
            submitBroadcast(
                MessageType.FILE,
                FriendBroadcastHelper.fileContent(url, file.name, file.length()),
                file.name
            )
        }
    }

    /**
     * Checks the busy flag and the duration limit before any upload. It uses the picker's
     * thumbnail when that file exists; otherwise the first frame is saved as the thumbnail, and
     * its width and height are copied into an Options object.
     */
    private fun sendVideoBroadcast(media: LocalMedia, path: String) {
        if (submitting) return
        val durationSeconds = resolveVideoDurationSeconds(media, path)
        if (!isVideoDurationAllowed(durationSeconds)) return

        val thumbPath = media.videoThumbnailPath?.takeIf { java.io.File(it).exists() }
        if (!thumbPath.isNullOrBlank()) {
            // Reads only the thumbnail's dimensions, which become the snapshot width and height of
            // the video.
            val thumbSize = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also {
                BitmapFactory.decodeFile(thumbPath, it)
            }
            sendVideoBroadcastWithThumbnail(path, durationSeconds, thumbPath, thumbSize)
        } else {
            // No usable thumbnail from the picker: take the first frame and save it as one.
            val frame = extractVideoFirstFrame(path)
            if (frame == null) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return
            }
            val options = BitmapFactory.Options().apply {
                outWidth = frame.width
                outHeight = frame.height
            }
            val savedThumb = MediaFileUtil.saveBitmap(frame, Constants.PICTURE_DIR, true)
            if (savedThumb.isNullOrBlank()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return
            }
            sendVideoBroadcastWithThumbnail(path, durationSeconds, savedThumb, options)
        }
    }

    /**
     * Uploads the video first and the thumbnail only after the video succeeds, so a failed video
     * upload never uploads the thumbnail. submitting stays set across both uploads.
     */
    private fun sendVideoBroadcastWithThumbnail(
        videoPath: String,
        durationSeconds: Long,
        thumbPath: String,
        thumbSize: BitmapFactory.Options
    ) {
        submitting = true
        showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        sendMsgVM.uploadImage(java.io.File(videoPath), null, true).observe(this) { videoUpload ->
            if (videoUpload == null || videoUpload.object_name.isNullOrBlank()) {
                submitting = false
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            // The thumbnail callback clears submitting in every case, success or failure, before
            // submitBroadcast runs.
            sendMsgVM.uploadImage(java.io.File(thumbPath), null, true).observe(this) { thumbUpload ->
                submitting = false
                if (thumbUpload == null || thumbUpload.object_name.isNullOrBlank()) {
                    showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                    return@observe
                }
                val videoElem = VideoElem().apply {
                    videoUrl = FriendBroadcastHelper.resolveUploadUrl(videoUpload.object_name, videoUpload.url)
                    videoType = videoTypeFromPath(videoPath)
                    videoSize = java.io.File(videoPath).length()
                    duration = durationSeconds
                    snapshotUrl = FriendBroadcastHelper.resolveUploadUrl(thumbUpload.object_name, thumbUpload.url)
                    snapshotSize = java.io.File(thumbPath).length()
                    snapshotWidth = thumbSize.outWidth
                    snapshotHeight = thumbSize.outHeight
                }
                submitBroadcast(
                    MessageType.VIDEO,
                    FriendBroadcastHelper.videoContent(videoElem),
                    getString(io.openim.android.ouicore.R.string.friend_broadcast_type_video)
                )
            }
        }
    }

    /**
     * The shared send step for every content type. It records the pending content for the
     * snapshot, checks the recipients, then submits and clears the busy flag in both callbacks.
     */
    private fun submitBroadcast(contentType: Int, contentData: Map<String, Any?>, preview: String) {
        if (submitting) return
        pendingContentType = contentType
        pendingPreview = preview
        pendingContentJson = buildContentJson(contentType, contentData)
        val uids = collectUids()
        // The recipient checks apply only when sending to a picked list: it needs at least one uid
        // and at most 100, so 100 passes and 101 is rejected. Send-to-all skips both checks.
        if (!selectTargetVM.friendBroadcastSendAllFriends) {
            if (uids.isEmpty()) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_select_friend))
                return
            }
            if (uids.size > 100) {
                showShortToast(getString(io.openim.android.ouicore.R.string.friend_broadcast_max_uid))
                return
            }
        }
        submitting = true
        FriendBroadcastHelper.submit(
            this,
            contentType,
            contentData,
            ArrayList(uids.map { it }),
            selectTargetVM.friendBroadcastSendAllFriends,
            object : FriendBroadcastHelper.SubmitCallback {
                override fun onSuccess(data: FriendBroadcastResponse) {
                    submitting = false
                    openCompleteScreen(data)
                }

                // Shows the error's own message when it is not blank, otherwise the generic
                // failure text.
                override fun onFailure(e: Throwable) {
                    submitting = false
                    showShortToast(
                        e.message?.ifBlank { null }
                            ?: getString(io.openim.android.ouicore.R.string.friend_broadcast_failed)
                    )
                }
            }
        )
    }

    private fun showShortToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the friend cells from items, followed by the two action cells, so the positions beyond
     * items.size have no backing data.
     */
    private inner class TargetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<MultipleChoice>()

        fun submit(friends: List<MultipleChoice>) {
            items.clear()
            items.addAll(friends)
            notifyDataSetChanged()
        }

        // Selected friends, followed by the "add" and "remove" action cells.
        override fun getItemCount(): Int = items.size + 2

        /**
         * With three friends, positions 0 to 2 are friends, 3 is add and 4 is remove.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position < items.size -> TYPE_FRIEND
                position == items.size -> TYPE_ADD
                else -> TYPE_REMOVE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_FRIEND -> FriendHolder(ItemFriendBroadcastSelectedFriendBinding.inflate(inflater, parent, false))
                else -> ActionHolder(ItemFriendBroadcastActionBinding.inflate(inflater, parent, false))
            }
        }

        /**
         * Action holders are reused for both action cells, so the position decides which icon and
         * click handler are set on each bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is FriendHolder -> holder.bind(items[position])
                is ActionHolder -> if (position == items.size) {
                    holder.bindAdd()
                } else {
                    holder.bindRemove()
                }
            }
        }

        private inner class FriendHolder(
            private val itemBinding: ItemFriendBroadcastSelectedFriendBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(item: MultipleChoice) {
                itemBinding.tvName.text = item.name.orEmpty()
                itemBinding.avatar.load(
                    item.icon,
                    false,
                    item.name,
                    Constants.isGfUser(item.key)
                )
                // Remove mode is read from the activity on each bind, which is why
                // toggleRemoveMode redraws all the cells.
                itemBinding.root.alpha = if (removeMode) 0.6f else 1f
                itemBinding.root.setOnClickListener {
                    if (removeMode) {
                        removeFriend(item)
                    }
                }
            }
        }

        private inner class ActionHolder(
            private val actionBinding: ItemFriendBroadcastActionBinding
        ) : RecyclerView.ViewHolder(actionBinding.root) {
            fun bindAdd() {
                actionBinding.ivAction.setImageResource(com.telrotro.app.R.drawable.ic_friend_broadcast_add)
                actionBinding.root.setOnClickListener { openAddFriends() }
            }

            fun bindRemove() {
                actionBinding.ivAction.setImageResource(com.telrotro.app.R.drawable.ic_friend_broadcast_remove)
                actionBinding.root.setOnClickListener { toggleRemoveMode() }
            }
        }
    }
}
