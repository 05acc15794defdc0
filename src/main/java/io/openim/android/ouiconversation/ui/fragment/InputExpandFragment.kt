/*
 * Shows the chat input's extra-actions grid (album, camera, voice and video calls, file, red
 * packet) and turns each choice into an upload-and-send flow. Three activity-result launchers
 * receive camera, album and file-picker results and route them to the send paths: images to
 * sendCapturedImage, album videos to startVideoBusinessUpload, and picked documents through
 * dispatchPickedAttachment, which routes by MIME. The image, generic-file and video paths create a
 * placeholder message in ChatVM, push progress into it, upload through SendMsgViewModel, and
 * observe the result LiveData on the view lifecycle. On success they build the final message with
 * the uploaded URL and send it; on failure they mark the placeholder FAILED. sendMsgVM is only
 * assigned in onInitView, so every upload path depends on the view having been created first.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H7f96fc5e
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.MediaUtils
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.UploadProgressListener
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.FragmentInputExpandBinding
import io.openim.android.ouiconversation.databinding.ItemExpandMenuBinding
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity
import io.openim.android.ouiconversation.upload.ChatAttachmentChannel
import io.openim.android.ouiconversation.upload.ChatAttachmentMimeRouter
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouicore.R as CoreR
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.logs.FileMsgLog
import io.openim.android.ouicore.logs.PictureMsgLog
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.CameraCaptureHelper
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.ImageUploadCompressor
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.MessageStatus
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.SoundElem
import io.openim.android.sdk.models.VideoElem
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Typed on ChatVM and the menu binding; the binding's root is used as a RecyclerView, which holds
 * the action grid.
 */
class InputExpandFragment : ShyBaseFragment<ChatVM, FragmentInputExpandBinding>() {
    companion object {
        /**
         * Parallel to menuTitles: index i in both lists describes the same menu entry, so any
         * removal must hit both lists at the same index.
         */
        var menuIcons = listOf(
            CoreR.drawable.im_b_img,
            CoreR.drawable.im_b_pazhao,
            CoreR.drawable.im_b_yuyin,
            CoreR.drawable.im_b_ship,
            CoreR.drawable.im_b_wenj,
            CoreR.drawable.im_b_hb
        )
        /**
         * The titles are resolved from BaseApp once, when the companion is first used. The click
         * handler identifies entries by comparing against these strings, so they double as keys as
         * well as labels.
         */
        var menuTitles = listOf(
            BaseApp.inst().getString(CoreR.string.album),
            BaseApp.inst().getString(CoreR.string.shoot),
            BaseApp.inst().getString(CoreR.string.voice_calls),
            BaseApp.inst().getString(CoreR.string.video_calls),
            BaseApp.inst().getString(CoreR.string.file),
            BaseApp.inst().getString(CoreR.string.red_packet),
        )

        /** 文件选择 Intent，Android 10 起换用另一 action 并授予读取权限 */
        private fun getIntent(): Intent {
            // The first intent is fully replaced on API 29 and above, so only one of the two
            // actions reaches the caller; type, category and the boolean extra are applied
            // identically in both branches.
            var intent = Intent(H7f96fc5e._se_v1("").intern())
            val type = H7f96fc5e._se_v1("").intern()
            intent.type = type
            val category = H7f96fc5e._se_v1("").intern()
            intent.addCategory(category)
            val extraName = H7f96fc5e._se_v1("").intern()
            intent.putExtra(extraName, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = Intent(H7f96fc5e._se_v1("").intern())
                intent.type = type
                intent.addCategory(category)
                intent.putExtra(extraName, false)
                // The persistable grant is requested here. filePickerLauncher only calls
                // takePersistableUriPermission when the returned intent carries that flag back.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            }
            return intent
        }
    }

    //获取相机权限
    private var hasCamera: HasPermissions? = null
    /**
     * Created lazily by storagePermissions and reused by both the album and the file picker, so
     * both share one permission helper per fragment.
     */
    private var hasStorage: HasPermissions? = null

    /**
     * Injected through setChatVM; when null, chatVm() falls back to the activity-scoped ChatVM, so
     * callers should go through chatVm() rather than this field.
     */
    private var chatVM: ChatVM? = null

    /**
     * Fragment-scoped and assigned in onInitView; several upload paths dereference it with !!, so
     * they rely on the view having been initialised.
     */
    private var sendMsgVM: SendMsgViewModel? = null
    /**
     * Set right before the camera is launched and cleared as soon as a result arrives, so each
     * result reads only the file created for its own launch.
     */
    private var pendingCameraFile: File? = null
    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the fragment is created, as the Activity Result API requires.
     */
    private val takePhotoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val outputFile = pendingCameraFile
        pendingCameraFile = null
        // A cancelled capture, or a result with no pending file, ends here without feedback.
        if (result?.resultCode != Activity.RESULT_OK || outputFile == null) return@registerForActivityResult
        // A camera app can report RESULT_OK without writing anything, so a missing or zero-length
        // file is treated as a failed capture and a toast is shown.
        if (!outputFile.exists() || outputFile.length() <= 0L) {
            (context ?: BaseApp.inst()).toast(getString(CoreR.string.camera_punch_failed), Toast.LENGTH_SHORT)
            return@registerForActivityResult
        }
        // The default checkSendRate of true applies, so a single photo still goes through
        // UserCache.canSendMsg().
        sendCapturedImage(outputFile.absolutePath)
    }

    /**发送相册中的媒体文件结果回调*/
    private val captureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            if (result?.resultCode == Activity.RESULT_OK) {
                // Reads the picker's selection back out of the result intent; an empty or null
                // list is only logged.
                val selectList = PictureSelector.obtainSelectorList(result.data)
                if (selectList.isNullOrEmpty()) {
                    PictureMsgLog.e(H7f96fc5e._se_v1("").intern(), null)
                    return@registerForActivityResult
                }

                // For a batch the send-rate check runs once here. Each item is then sent with the
                // check skipped.
                val hasMultipleMedia = selectList.size > 1
                if (hasMultipleMedia) {
                    //是否可以发送
                    if (!UserCache.canSendMsg()) return@registerForActivityResult
                }
                // Despite its name, isOriginal is passed as checkSendRate to sendCapturedImage and
                // startVideoBusinessUpload. With 1 item it is true, so the check happens inside
                // the send; with 3 items it is false, so only the single check above applies and
                // later items are not throttled by earlier ones.
                val isOriginal = !hasMultipleMedia

                // Inside forEach, return@forEach acts as a continue, so one bad item does not stop
                // the rest of the batch.
                selectList.forEach { media ->
                    val mediaPath = PictureSelectorHelper.resolveAbsolutePath(activity, media)
                    if (TextUtils.isEmpty(mediaPath)) {
                        PictureMsgLog.e(H7f96fc5e._se_v1("").intern() + media.isCameraSource, null)
                        return@forEach
                    }
                    when {
                        // Images are tested before videos, so a media item that satisfies both
                        // tests is sent as an image. mediaPath is non-empty here because of the
                        // check above.
                        isImageMedia(media, mediaPath!!) ->
                            sendCapturedImage(mediaPath, isOriginal)

                        isVideoMedia(media, mediaPath) -> {
                            // The duration is checked before any snapshot work; an over-limit
                            // video shows a toast inside isVideoDurationAllowed and is skipped.
                            val duration = resolveVideoDurationSeconds(media, mediaPath)
                            if (!isVideoDurationAllowed(duration)) return@forEach
                            // The thumbnail decode runs on Dispatchers.IO, then the upload starts
                            // back on the lifecycle scope's main dispatcher. If the fragment is
                            // destroyed first, the coroutine is cancelled and nothing is sent.
                            lifecycleScope.launch {
                                val snapshot = withContext(Dispatchers.IO) {
                                    resolveVideoSnapshotOnIo(media, mediaPath)
                                } ?: return@launch
                                startVideoBusinessUpload(
                                    mediaPath,
                                    snapshot.snapshotPath,
                                    duration,
                                    snapshot.width,
                                    snapshot.height,
                                    isOriginal
                                )
                            }
                        }

                        else -> {
                            PictureMsgLog.e(
                                H7f96fc5e._se_v1("").intern() + mediaPath +
                                        H7f96fc5e._se_v1("").intern() + media.mimeType, null
                            )
                            (context ?: BaseApp.inst()).toast(getString(R.string.expand_err_unsupported_media),
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // This catches only synchronous failures in the loop. Work inside the launched
            // coroutines is not covered by this handler.
            PictureMsgLog.e(H7f96fc5e._se_v1("").intern() + ex.message, ex)
        }
    }

    // 处理文件选择结果
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val logPrefix = H7f96fc5e._se_v1("").intern()
        try {
            if (result?.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                // Only a single returned Uri (data.data) is handled; a result without one does
                // nothing.
                val fileUri = data?.data
                if (fileUri != null) {
                    FileMsgLog.d(logPrefix + fileUri)
                    // The activity is captured now, because the coroutine later needs its content
                    // resolver and cache dir; if the fragment is detached, the result is dropped.
                    val activity = activity ?: return@registerForActivityResult
                    // These are the flags of the returned intent, not of the request, so the
                    // persistable grant is only attempted when the provider actually offered it.
                    val flags = data?.flags ?: 0
                    lifecycleScope.launch {
                        val resolver = activity.contentResolver
                        if ((flags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                            try {
                                // A SecurityException here is expected from some providers. The
                                // one-time read grant from this result is still enough to copy the
                                // file below.
                                resolver.takePersistableUriPermission(
                                    fileUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                            } catch (ignored: SecurityException) {
                                // 无法持久化授权时仍可读取本次选择的文件
                            }
                        }
                        // 将所选文件复制到缓存目录后再按类型发送
                        val pickedFile = withContext(Dispatchers.IO) {
                            try {
                                // Asks the provider for the display name and reads column 0 of the
                                // first row; a missing or empty cursor yields null.
                                val displayName = resolver.query(
                                    fileUri,
                                    arrayOf(OpenableColumns.DISPLAY_NAME),
                                    null,
                                    null,
                                    null
                                )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                                // File(...).name keeps only the last path segment, so
                                // "a/b/report.pdf" becomes "report.pdf". A missing or blank name
                                // becomes a random UUID with no extension.
                                val fileName = File(displayName ?: fileUri.lastPathSegment ?: "").name
                                    .ifBlank { UUID.randomUUID().toString() }
                                // The copy lives in the app cache dir under that name, so an
                                // earlier copy with the same name is replaced.
                                val target = File(activity.cacheDir, fileName)
                                // If the provider gives no stream, the block returns null, and the
                                // ?: return@launch below ends the whole flow silently.
                                val input = resolver.openInputStream(fileUri) ?: return@withContext null
                                input.use { source -> target.outputStream().use { source.copyTo(it) } }
                                target
                            } catch (ex: Exception) {
                                FileMsgLog.e("复制所选文件失败 ${ex.message}", ex)
                                null
                            }
                        } ?: return@launch
                        val pickedPath = pickedFile.absolutePath
                        // The MIME is resolved from the original Uri first, because the provider's
                        // type is usually more reliable than the copied file's extension.
                        dispatchPickedAttachment(pickedFile, pickedPath, resolvePickedMime(fileUri, pickedPath), fileUri)
                    }
                }
            }
        } catch (ex: Exception) {
            // Only failures before the coroutine starts reach this handler; the copy step catches
            // and logs its own exceptions.
            FileMsgLog.e(H7f96fc5e._se_v1("").intern() + ex.message, ex)
            (context ?: BaseApp.inst()).toast(getString(
                    R.string.expand_err_pick_file_fmt,
                    ex.message
                ),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * The injected value only affects the menu if set before onInitView, because that is where
     * chatVm() decides which call entries are hidden.
     */
    fun setChatVM(chatVM: ChatVM?) {
        this.chatVM = chatVM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(v: FragmentInputExpandBinding) {
        // Scoped to this fragment, so upload tasks and their LiveData belong to this fragment and
        // not to the chat activity.
        sendMsgVM = ViewModelProvider(this)[SendMsgViewModel::class.java]
        // 上传失败时提示错误信息
        sendMsgVM?.errorMsg?.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrBlank()) {
                toast(msg, Toast.LENGTH_SHORT)
            }
        }
        // Four columns per row, so the full six-entry menu takes two rows.
        v.root.layoutManager = GridLayoutManager(context, 4)

        // Mutable copies, so hiding entries for this chat never changes the shared companion
        // lists.
        val currentIcons = menuIcons.toMutableList()
        val currentTitles = menuTitles.toMutableList()
        // The call entries are hidden in group chats or when the matching switch is not 1. For
        // example, a group chat removes both, leaving album, shoot, file and red packet.
        val imHideVoiceItem = chatVm() != null && (!chatVm().isSingleChat || Constants.voice_switch != 1)
        val imHideVideoItem = chatVm() != null && (!chatVm().isSingleChat || Constants.video_switch != 1)

        if (imHideVoiceItem) {
            val voiceStr = BaseApp.inst().getString(CoreR.string.voice_calls)
            // Entries are found by title, not by a fixed index, so removing voice first shifts
            // video's index and the second lookup still finds the right slot.
            val index = currentTitles.indexOf(voiceStr)
            if (index != -1) {
                currentIcons.removeAt(index)
                currentTitles.removeAt(index)
            }
        }

        if (imHideVideoItem) {
            val videoStr = BaseApp.inst().getString(CoreR.string.video_calls)
            val index = currentTitles.indexOf(videoStr)
            if (index != -1) {
                currentIcons.removeAt(index)
                currentTitles.removeAt(index)
            }
        }

        // The adapter's items are the icon resource ids. The bound value is only null-checked, and
        // position indexes into the current icon and title lists.
        val adapter = object :
            RecyclerViewAdapter<Int, ExpandHolder>(ExpandHolder::class.java) {
            override fun onBindView(
                holder: ExpandHolder,
                data: Int?,
                position: Int
            ) {
                if (data == null) return
                // The icon is set as the top compound drawable, so it appears above the title.
                holder.v.menu.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    if (context != null) context?.getDrawable(currentIcons[position])
                    else BaseApp.inst().getDrawable(currentIcons[position]),
                    null,
                    null
                )
                holder.v.menu.text = currentTitles[position]
                holder.v.menu.setOnClickListener {
                    // The title is read at click time by position and compared with fresh
                    // getString results to choose the action.
                    val menuText = currentTitles[position]
                    // Both call entries ask for this permission; the video entry also requests one
                    // more, and both call goToCall once everything is granted.
                    val callPermission = H7f96fc5e._se_v1("").intern()
                    when {
                        BaseApp.inst().getString(CoreR.string.album) == menuText -> {
                            showMediaPicker()
                        }

                        BaseApp.inst().getString(CoreR.string.shoot) == menuText -> {
                            openTakePhoto()
                        }

                        BaseApp.inst().getString(CoreR.string.voice_calls) == menuText ->
                            HasPermissions(
                                context ?: BaseApp.inst(),
                                callPermission
                            )
                                .safeGo(object : HasPermissions.OnGrantedListener {
                                    override fun onGranted() {
                                        goToCall()
                                    }
                                })

                        BaseApp.inst().getString(CoreR.string.video_calls) == menuText ->
                            HasPermissions(
                                context ?: BaseApp.inst(),
                                H7f96fc5e._se_v1("").intern(),
                                callPermission
                            )
                                .safeGo(object : HasPermissions.OnGrantedListener {
                                    override fun onGranted() {
                                        goToCall()
                                    }
                                })

                        BaseApp.inst().getString(CoreR.string.file) == menuText ->
                            showFilePicker()
                        BaseApp.inst().getString(CoreR.string.red_packet) == menuText -> {
                            //点击发红包
                            val intent = Intent(context ?: BaseApp.inst(), SendRedPacketActivity::class.java)
                            // The red-packet screen receives the peer user ID with session type 1
                            // for single chats, or the group ID with type 2 for groups.
                            val targetID = if (chatVm().isSingleChat) chatVm().userID else chatVm().groupID
                            val sessionType = if (chatVm().isSingleChat) 1 else 2
                            intent.putExtra(H7f96fc5e._se_v1("").intern(), targetID)
                            intent.putExtra(H7f96fc5e._se_v1("").intern(), sessionType)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        v.root.adapter = adapter
        // The number of icons decides how many cells the grid shows, which matches the titles
        // after the removals above.
        adapter.setItems(currentIcons)
    }

    /**
     * Every access goes through here, so an injected ChatVM wins over the activity's;
     * requireActivity() throws if called while detached.
     */
    private fun chatVm(): ChatVM =
        chatVM ?: ViewModelProvider(requireActivity())[ChatVM::class.java]

    /**
     * Lazily created and cached in hasCamera, so repeated taps reuse one permission helper.
     */
    private fun cameraPermissions(): HasPermissions =
        hasCamera ?: HasPermissions(requireActivity(), H7f96fc5e._se_v1("").intern()).also { hasCamera = it }

    /**
     * Same caching pattern as cameraPermissions, built with the album-specific factory.
     */
    private fun storagePermissions(): HasPermissions =
        hasStorage ?: HasPermissions.forMediaAlbum(requireActivity()).also { hasStorage = it }

    private fun launchTakePhoto() {
        // requireContext() throws if the fragment is not attached, so this must only run from a
        // granted-permission callback while attached.
        val ctx = requireContext()
        try {
            // The output file is created and stored before launch, so takePhotoLauncher can find
            // it when the camera returns.
            pendingCameraFile = CameraCaptureHelper.newCameraOutputFile()
            takePhotoLauncher.launch(CameraCaptureHelper.buildTakePhotoIntent(ctx, pendingCameraFile!!))
        } catch (ex: Exception) {
            PictureMsgLog.e(H7f96fc5e._se_v1("").intern() + ex.message, ex)
            ctx.toast(getString(CoreR.string.camera_punch_failed), Toast.LENGTH_SHORT)
        }
    }

    private fun openTakePhoto() {
        cameraPermissions().safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() = launchTakePhoto()
        })
    }

    private fun showMediaPicker() {
        storagePermissions().safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() = launchMediaPicker()
        })
    }

    /**
     * Read from an integer resource. A value of 0 or less means no limit, both when configuring
     * the picker and in isVideoDurationAllowed.
     */
    private fun getVideoMessageMaxDurationSeconds(): Int {
        val ctx = context ?: BaseApp.inst()
        return ctx.resources.getInteger(CoreR.integer.config_video_message_max_duration_seconds)
    }

    private fun launchMediaPicker() {
        try {
            // Opens a mixed image and video gallery allowing up to 9 items, with video thumbnails
            // fetched asynchronously for the grid.
            val pictureSelector = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .isWithSelectVideoImage(true)
                .setMaxVideoSelectNum(9)
                .setMaxSelectNum(9)
                .setVideoThumbnailListener { context, video, call ->
                    MediaUtils.getAsyncVideoThumbnail(context, video) { info ->
                        call?.onCallback(video, info?.videoThumbnail)
                    }
                }
            // 限制可选视频的最大时长
            val maxVideoDurationSeconds = getVideoMessageMaxDurationSeconds()
            if (maxVideoDurationSeconds > 0) {
                pictureSelector.setSelectMaxDurationSecond(maxVideoDurationSeconds)
            }
            // The selection is delivered to captureLauncher.
            pictureSelector.forResult(captureLauncher)
        } catch (ex: Exception) {
            PictureMsgLog.e(H7f96fc5e._se_v1("").intern() + ex.message, ex)
            (context ?: BaseApp.inst()).toast(getString(R.string.expand_err_open_album_fmt, ex.message),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**发送视频，是否超过最大时长*/
    private fun isVideoDurationAllowed(durationSeconds: Long): Boolean {
        // A video exactly at the limit is allowed; only a strictly longer one is rejected.
        val maxDurationSeconds = getVideoMessageMaxDurationSeconds()
        if (maxDurationSeconds > 0 && durationSeconds > maxDurationSeconds) {
            // The toast shows whole minutes with a floor of 1. For example, 300 s shows 5, and 45
            // s shows 1 instead of 0.
            val maxMinutes = max(1, maxDurationSeconds / 60)
            (context ?: BaseApp.inst()).toast(getString(R.string.video_duration_limit_minutes_fmt, maxMinutes),
                Toast.LENGTH_SHORT
            )
            return false
        }
        return true
    }

    private fun readImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        // Only the bounds are decoded, so no pixel memory is allocated just to get the size.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        if (outWidth > 0 && outHeight > 0) {
            return outWidth to outHeight
        }
        // Undecodable files fall back to 1×1, so the image message never gets a zero dimension.
        return 1 to 1
    }

    private fun rejectIfOverZipUploadLimit(file: File): Boolean {
        // The return value means "rejected". A file exactly at fileUploadMaxBytes passes, and only
        // larger files show the limit toast and return true.
        if (file.length() <= AppConfigManager.fileUploadMaxBytes()) {
            return false
        }
        (context ?: BaseApp.inst()).toast(getString(R.string.expand_err_file_over_limit_mb, AppConfigManager.fileUploadMaxMb()),
            Toast.LENGTH_SHORT
        )
        return true
    }

    /** 按内容提供方或扩展名确定所选文件的 MIME */
    internal fun resolvePickedMime(uri: Uri?, path: String): String {
        // A non-blank type from the content provider wins over the extension lookup.
        val providerType = uri?.let { activity?.contentResolver?.getType(it) } ?: ""
        if (providerType.isNotBlank()) {
            return providerType
        }
        // The extension is lowercased with Locale.ROOT, so "PDF" and "pdf" map the same way; an
        // unknown extension yields an empty MIME.
        val ext = (GetFilePathFromUri.getFileSuffix(path) ?: "").lowercase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
    }

    internal fun dispatchPickedAttachment(file: File, path: String, mime: String, uri: Uri?) {
        // ChatAttachmentMimeRouter decides the channel from the path and MIME together, and each
        // branch below has its own size and rate rules.
        val channel = ChatAttachmentMimeRouter.resolve(path, mime)
        PictureMsgLog.w(
            H7f96fc5e._se_v1("").intern() + channel +
                    H7f96fc5e._se_v1("").intern() + file.name +
                    H7f96fc5e._se_v1("").intern() + file.length() +
                    H7f96fc5e._se_v1("").intern() + mime +
                    H7f96fc5e._se_v1("").intern() + path
        )
        when (channel) {
            ChatAttachmentChannel.IMAGE -> sendCapturedImage(path)
            ChatAttachmentChannel.VIDEO -> sendPickedVideo(path, uri)
            ChatAttachmentChannel.AUDIO -> sendPickedAudio(file, path)
            ChatAttachmentChannel.FILE -> sendPickedGenericFile(file, path)
        }
    }

    internal fun extractVideoFirstFrame(path: String): Bitmap? {
        val logPrefix = H7f96fc5e._se_v1("").intern()
        // The retriever is released in finally, so native resources are freed whether or not a
        // frame is obtained.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // The default frame request comes first; if it returns null, the closest sync frame at
            // time 0 is tried as a fallback.
            retriever.frameAtTime ?: retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (ex: Exception) {
            PictureMsgLog.e(logPrefix + path, ex)
            null
        } finally {
            try {
                retriever.release()
            } catch (ignored: IOException) {
                // 释放失败可忽略
            }
        }
    }

    /** 取相册视频的封面：优先使用已有缩略图，否则截取首帧并保存 */
    internal fun resolveVideoSnapshotOnIo(file: LocalMedia, path: String): VideoSnapshotResult? {
        // Tracks whether the bitmap came from the picker's thumbnail file. Such a bitmap is only
        // needed for its size and is recycled at the end.
        var decodedFromThumbnail = false
        var snapshotPath: String
        var bitmap: Bitmap?
        if (!TextUtils.isEmpty(file.videoThumbnailPath) && File(file.videoThumbnailPath).exists()) {
            snapshotPath = file.videoThumbnailPath
            bitmap = BitmapFactory.decodeFile(snapshotPath)
            if (bitmap != null) {
                decodedFromThumbnail = true
            }
        } else {
            snapshotPath = ""
            bitmap = null
        }
        if (bitmap == null) {
            bitmap = extractVideoFirstFrame(path)
        }
        if (bitmap == null) {
            PictureMsgLog.e(H7f96fc5e._se_v1("").intern() + path, null)
            return null
        }
        // Width and height are read before any recycle, because a recycled bitmap can no longer be
        // used.
        val width = bitmap.width
        val height = bitmap.height
        if (TextUtils.isEmpty(snapshotPath)) {
            // An extracted frame has no file yet, so it is saved to the picture dir and that path
            // becomes the snapshot.
            snapshotPath = MediaFileUtil.saveBitmap(bitmap, Constants.PICTURE_DIR, true)
        } else if (decodedFromThumbnail && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        return VideoSnapshotResult(snapshotPath, width, height)
    }

    /** 发送聊天图片。 */
    private fun sendCapturedImage(
        rawPath: String,
        checkSendRate: Boolean = true
    ) {
        // Empty or non-image paths are ignored silently, with no toast.
        if (rawPath.isEmpty() || !MediaFileUtil.isImageType(rawPath)) return
        if (checkSendRate && !UserCache.canSendMsg()) return

        // 生成会话预览图，返回 null 时上传原图
        val sourceFile = File(rawPath)
        // The compressor may return null, in which case the original file is uploaded unchanged.
        val uploadFile = ImageUploadCompressor.prepareChatPreviewFile(sourceFile) ?: sourceFile
        val targetPath = uploadFile.absolutePath
        // The size is read from the file actually uploaded, so the message dimensions match the
        // uploaded preview.
        val (width, height) = readImageSize(targetPath)

        PictureMsgLog.d(
            H7f96fc5e._se_v1("").intern() + targetPath +
                    H7f96fc5e._se_v1("").intern() + rawPath +
                    H7f96fc5e._se_v1("").intern() + width +
                    H7f96fc5e._se_v1("").intern() + height +
                    H7f96fc5e._se_v1("").intern() + chatVm().isSingleChat +
                    (if (chatVm().isSingleChat) H7f96fc5e._se_v1("").intern() + chatVm().userID
                    else H7f96fc5e._se_v1("").intern() + chatVm().groupID)
        )
        // Without a placeholder there is nothing to attach progress to, so the user gets a toast
        // and nothing is uploaded.
        val msg = chatVm().createPlaceholderImageMessage(targetPath, width, height) ?: run {
            (context ?: BaseApp.inst()).toast(getString(R.string.expand_err_send_image), Toast.LENGTH_SHORT)
            return
        }
        // The cancel action set by ChatVM flips this flag and cancels the task. The closure reads
        // activeUploadTask when it runs, so it sees the task assigned below.
        val cancelled = AtomicBoolean(false)
        var activeUploadTask: SendMsgViewModel.UploadTask? = null
        chatVm().updateUploadProgress(msg, 0)
        chatVm().registerUploadCancelAction(msg) {
            cancelled.set(true)
            activeUploadTask?.cancel()
        }
        // Progress is capped at 99 and 0 is ignored, so the bubble shows 100 only after a
        // successful upload, set below.
        val progressListener = UploadProgressListener { percent ->
            if (!cancelled.get() && percent != 0) {
                chatVm().updateUploadProgress(msg, minOf(99, percent))
            }
        }
        activeUploadTask = sendMsgVM?.uploadImageTask(uploadFile, progressListener, false)
        activeUploadTask!!.liveData.observe(viewLifecycleOwner) { upload ->
            if (cancelled.get()) return@observe
            if (upload != null && !TextUtils.isEmpty(upload.object_name)) {
                val objectName = upload.object_name
                // One PictureInfo with the uploaded object name serves as source, big and snapshot
                // picture, so every size points at the same upload.
                val pictureInfo = PictureInfo().apply {
                    this.url = objectName
                    this.size = uploadFile.length()
                    this.width = width
                    this.height = height
                }
                msg.pictureElem?.sourcePicture = pictureInfo
                msg.pictureElem?.bigPicture = pictureInfo
                msg.pictureElem?.snapshotPicture = pictureInfo
                // Progress is completed and the cancel action removed before sending, so a late
                // cancel cannot act on a message that is already sent.
                chatVm().updateUploadProgress(msg, 100)
                chatVm().clearUploadCancelAction(msg)
                PictureMsgLog.w(
                    H7f96fc5e._se_v1("").intern() + msg.clientMsgID +
                            H7f96fc5e._se_v1("").intern() + width +
                            H7f96fc5e._se_v1("").intern() + height +
                            H7f96fc5e._se_v1("").intern()
                )
                chatVm().sendMsg(msg, false, false)
            } else {
                PictureMsgLog.e(H7f96fc5e._se_v1("").intern(), null)
                // On failure the placeholder is marked FAILED in place, and the list is re-emitted
                // so the bubble redraws.
                msg.status = MessageStatus.FAILED
                chatVm().clearUploadCancelAction(msg)
                chatVm().messages.update()
            }
        }
    }

    private fun resolveVideoDurationSeconds(file: LocalMedia, rawPath: String): Long {
        val pathLabel = H7f96fc5e._se_v1("").intern()
        // LocalMedia durations are in milliseconds and are truncated to seconds, so 61999 ms
        // becomes 61 s. Zero or negative falls back to reading the file.
        if (file.duration > 0L) {
            val durationSeconds = file.duration / 1000
            PictureMsgLog.w(
                H7f96fc5e._se_v1("").intern() + file.duration +
                        H7f96fc5e._se_v1("").intern() + durationSeconds + pathLabel + rawPath
            )
            return durationSeconds
        }
        val durationSeconds = MediaFileUtil.durationSecondsOf(rawPath)
        PictureMsgLog.w(H7f96fc5e._se_v1("").intern() + durationSeconds + pathLabel + rawPath)
        return durationSeconds
    }

    /**
     * Any one of the picker's choose model, the MIME type or the path extension is enough to count
     * as an image.
     */
    private fun isImageMedia(file: LocalMedia, rawPath: String): Boolean =
        file.chooseModel == SelectMimeType.ofImage() ||
                MediaFileUtil.isImageMimeType(file.mimeType) ||
                MediaFileUtil.isImageType(rawPath)

    private fun isVideoMedia(file: LocalMedia, rawPath: String): Boolean =
        file.chooseModel == SelectMimeType.ofVideo() ||
                MediaFileUtil.isVideoMimeType(file.mimeType) ||
                MediaFileUtil.isVideoType(rawPath)

    private fun sendPickedGenericFile(srcFile: File, filePath: String) {
        // The rate and size checks run before a placeholder is created, so a rejected file leaves
        // no bubble.
        if (!UserCache.canSendMsg()) return
        if (rejectIfOverZipUploadLimit(srcFile)) return
        val placeholder = chatVm().createPlaceholderFileMessage(filePath, srcFile.name)
        FileMsgLog.w(H7f96fc5e._se_v1("").intern() + placeholder.clientMsgID)
        // Throttles logging only. It logs the first nonzero value, each new multiple of 25, and
        // 100. For example, 3, 10, 25, 25, 50, 100 logs 3, 25, 50 and 100. Progress itself is
        // pushed for every nonzero value and is not capped at 99.
        var lastProgressLog = -1
        val uploadProgressListener = UploadProgressListener { percent ->
            if (percent == 0) {
                return@UploadProgressListener
            }
            val shouldLogProgress =
                (lastProgressLog < 0 && percent > 0) ||
                        percent == 100 ||
                        (percent > 0 && percent % 25 == 0 && percent != lastProgressLog)
            if (shouldLogProgress) {
                lastProgressLog = percent
                FileMsgLog.d(
                    H7f96fc5e._se_v1("").intern() + percent +
                            H7f96fc5e._se_v1("").intern() + placeholder.clientMsgID
                )
            }
            chatVm().updateUploadProgress(placeholder, percent)
        }
        FileMsgLog.w(
            H7f96fc5e._se_v1("").intern() + srcFile.name +
                    H7f96fc5e._se_v1("").intern() + srcFile.length()
        )
        sendMsgVM!!.uploadImage(
            srcFile,
            uploadProgressListener,
            false,
            H7f96fc5e._se_v1("").intern()
        ).observe(viewLifecycleOwner) { upload ->
            if (upload != null && !TextUtils.isEmpty(upload.object_name)) {
                // The final URL is built from the object name and the returned url by
                // FriendBroadcastHelper.
                val resolvedUrl = FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url)
                FileMsgLog.w(H7f96fc5e._se_v1("").intern() + resolvedUrl.length)
                val fileElem = FileElem().apply {
                    setSourceUrl(resolvedUrl)
                    setFileName(srcFile.name)
                    setFilePath(filePath)
                    setFileSize(srcFile.length())
                }
                // The SDK builds the real file message from the URL. Copying the placeholder's
                // clientMsgID makes the sent message carry the same id as the bubble.
                val sdkMsg = OpenIMClient.getInstance().messageManager.createFileMessageByURL(fileElem)
                if (sdkMsg != null) {
                    sdkMsg.clientMsgID = placeholder.clientMsgID
                    // This branch clears upload progress by id and does not clear a cancel action,
                    // unlike the image and video paths.
                    chatVm().clearUploadProgress(placeholder.clientMsgID)
                    chatVm().sendMsg(sdkMsg, false, false)
                } else {
                    FileMsgLog.e(H7f96fc5e._se_v1("").intern() + placeholder.clientMsgID, null)
                    placeholder.status = MessageStatus.FAILED
                    chatVm().clearUploadCancelAction(placeholder)
                    chatVm().messages.update()
                }
            } else {
                FileMsgLog.e(H7f96fc5e._se_v1("").intern() + placeholder.clientMsgID, null)
                // 标记该占位消息为发送失败
                val idx = (chatVm().messages.value ?: emptyList()).indexOf(placeholder)
                if (idx != -1) {
                    chatVm().messages.value?.get(idx)?.status = MessageStatus.FAILED
                    chatVm().messages.update()
                }
            }
        }
    }

    private fun sendPickedAudio(srcFile: File, filePath: String) {
        if (rejectIfOverZipUploadLimit(srcFile)) return
        // The duration is forced to at least 1 second, so very short or unreadable audio still
        // gets a positive duration.
        val durationSeconds = MediaFileUtil.durationSecondsOf(filePath).coerceAtLeast(1L)
        FileMsgLog.w(
            H7f96fc5e._se_v1("").intern() + srcFile.name +
                    H7f96fc5e._se_v1("").intern() + srcFile.length()
        )
        // Audio gets no placeholder and no progress listener; upload or creation failures are only
        // logged, and nothing appears in the chat.
        sendMsgVM!!.uploadImage(
            srcFile,
            null,
            false,
            H7f96fc5e._se_v1("").intern()
        ).observe(viewLifecycleOwner) { upload ->
            if (upload == null || upload.object_name.isEmpty()) {
                FileMsgLog.e(H7f96fc5e._se_v1("").intern() + srcFile.name, null)
                return@observe
            }
            val soundElem = SoundElem().apply {
                setSourceUrl(FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url))
                setSoundPath(filePath)
                setDuration(durationSeconds)
                setDataSize(srcFile.length())
            }
            val sdkMsg = OpenIMClient.getInstance().messageManager.createSoundMessageByURL(soundElem)
            if (sdkMsg == null) {
                FileMsgLog.e(H7f96fc5e._se_v1("").intern() + filePath, null)
                return@observe
            }
            chatVm().sendMsg(sdkMsg)
        }
    }

    private fun sendPickedVideo(filePath: String, uri: Uri?) {
        // The rate check is done here, which is why startVideoBusinessUpload is called below with
        // checkSendRate false.
        if (!UserCache.canSendMsg()) return
        if (rejectIfOverZipUploadLimit(File(filePath))) return
        // 封面、时长、宽高在 IO 线程获取
        lifecycleScope.launch {
            val snap = withContext(Dispatchers.IO) {
                // Picked files have no picker thumbnail, so the first frame is always extracted.
                // With no frame, the video is not sent.
                val frame = extractVideoFirstFrame(filePath) ?: return@withContext null
                val frameWidth = frame.width
                val frameHeight = frame.height
                val framePath = MediaFileUtil.saveBitmap(frame, Constants.PICTURE_DIR, true)
                // The duration is read on IO alongside the frame and carried in
                // VideoSnapshotResult, then checked on the main thread before upload.
                VideoSnapshotResult(framePath, frameWidth, frameHeight, MediaFileUtil.durationSecondsOf(filePath))
            } ?: return@launch
            if (!isVideoDurationAllowed(snap.durationSeconds)) {
                PictureMsgLog.w(H7f96fc5e._se_v1("").intern() + snap.durationSeconds)
                return@launch
            }
            startVideoBusinessUpload(
                filePath,
                snap.snapshotPath,
                snap.durationSeconds,
                snap.width,
                snap.height,
                false
            )
        }
    }

    /**
     * durationSeconds defaults to 0 and is only filled by sendPickedVideo; the album path passes
     * its duration separately.
     */
    internal data class VideoSnapshotResult(
        val snapshotPath: String,
        val width: Int,
        val height: Int,
        val durationSeconds: Long = 0L
    )

    private fun finishVideoUploadAndSend(
        msg: Message,
        filePath: String,
        snapshotPath: String,
        upload: UpLoadImage,
        snapshotUpload: UpLoadImage?,
        duration: Long,
        width: Int,
        height: Int
    ) {
        /**
         * When there is no snapshot upload the snapshot URL is an empty string, so the message is
         * still sent without a cover URL.
         */
        val videoUrl = FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url)
        val snapshotUrl = snapshotUpload?.let {
            FriendBroadcastHelper.resolveUploadUrl(it.object_name, it.url)
        } ?: ""
        val ext = (GetFilePathFromUri.getFileSuffix(filePath) ?: "").lowercase()
        val videoElem = VideoElem().apply {
            setVideoPath(filePath)
            setSnapshotPath(snapshotPath)
            setVideoUrl(videoUrl)
            setSnapshotUrl(snapshotUrl)
            setDuration(duration)
            // The duration is set through both the setter and the property. The SDK copy below
            // gets the same double assignment after creation.
            this.duration = duration
            setSnapshotWidth(width)
            setSnapshotHeight(height)
            setVideoSize(File(filePath).length())
            // A missing snapshot file gives a snapshot size of 0 rather than failing.
            setSnapshotSize(File(snapshotPath).takeIf { it.exists() }?.length() ?: 0L)
            // The video MIME comes from the extension, with a fixed fallback when the extension is
            // unknown.
            setVideoType(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                    ?: H7f96fc5e._se_v1("").intern()
            )
        }
        val createdVideo = OpenIMClient.getInstance().messageManager.createVideoMessageByURL(videoElem)
        if (createdVideo != null) {
            // The SDK message takes the placeholder's clientMsgID, so it is sent under the same id
            // as the progress bubble.
            createdVideo.clientMsgID = msg.clientMsgID
            createdVideo.videoElem?.setDuration(duration)
            createdVideo.videoElem?.duration = duration
        }
        /**
         * If the SDK returns null, the placeholder itself gets the built VideoElem and is sent
         * instead.
         */
        val toSend = createdVideo ?: run {
            msg.setVideoElem(videoElem)
            msg
        }
        PictureMsgLog.w(
            H7f96fc5e._se_v1("").intern() + msg.clientMsgID +
                    H7f96fc5e._se_v1("").intern() + duration +
                    H7f96fc5e._se_v1("").intern() + videoElem.duration +
                    H7f96fc5e._se_v1("").intern() + (createdVideo != null) +
                    H7f96fc5e._se_v1("").intern() + toSend.videoElem?.duration +
                    H7f96fc5e._se_v1("").intern() + videoUrl.length +
                    H7f96fc5e._se_v1("").intern() + snapshotUrl.length
        )
        chatVm().updateUploadProgress(msg, 100)
        chatVm().clearUploadCancelAction(msg)
        chatVm().sendMsg(toSend, false, false)
    }

    /**
     * 视频业务上传：生成占位气泡，先上传视频，再上传封面，最后创建 SDK 视频消息发送。
     * @param checkSendRate 是否检查发送频率
     */
    internal fun startVideoBusinessUpload(
        filePath: String,
        snapshotPath: String,
        duration: Long,
        width: Int,
        height: Int,
        checkSendRate: Boolean
    ) {
        // The rate check, then the size check, both run before the placeholder exists, so a
        // rejected video leaves no bubble.
        if (checkSendRate && !UserCache.canSendMsg()) {
            return
        }
        if (rejectIfOverZipUploadLimit(File(filePath))) {
            PictureMsgLog.w(
                H7f96fc5e._se_v1("").intern() + File(filePath).length() +
                        H7f96fc5e._se_v1("").intern() + filePath
            )
            return
        }
        val msg = chatVm().createPlaceholderVideoMessage(filePath, snapshotPath, duration, width, height)
        PictureMsgLog.w(
            H7f96fc5e._se_v1("").intern() + msg.clientMsgID +
                    H7f96fc5e._se_v1("").intern() + duration +
                    H7f96fc5e._se_v1("").intern() + msg.videoElem?.duration +
                    H7f96fc5e._se_v1("").intern() + width +
                    H7f96fc5e._se_v1("").intern() + height +
                    H7f96fc5e._se_v1("").intern() + File(filePath).length() +
                    H7f96fc5e._se_v1("").intern()
        )
        // The cancel action cancels whichever tasks exist. snapshotTask stays null until the video
        // upload has succeeded.
        val cancelled = AtomicBoolean(false)
        var videoTask: SendMsgViewModel.UploadTask? = null
        var snapshotTask: SendMsgViewModel.UploadTask? = null
        chatVm().updateUploadProgress(msg, 0)
        chatVm().registerUploadCancelAction(msg) {
            cancelled.set(true)
            videoTask?.cancel()
            snapshotTask?.cancel()
        }
        // 视频占 0–90%，封面占 90–99%
        val vidProgress = UploadProgressListener { p ->
            if (!cancelled.get() && p != 0) {
                // Video progress fills 0–90%. For example, p=50 gives 45, and p=100 gives 90.
                chatVm().updateUploadProgress(msg, min(90, p * 90 / 100))
            }
        }
        val snapProgress = UploadProgressListener { p ->
            if (!cancelled.get() && p != 0) {
                // Cover progress fills 90–99%. For example, p=50 gives 4+90=94, and p=100 gives
                // 99; only finishVideoUploadAndSend sets 100.
                chatVm().updateUploadProgress(msg, min(9, p * 9 / 100) + 90)
            }
        }
        videoTask = sendMsgVM?.uploadImageTask(File(filePath), vidProgress, false, H7f96fc5e._se_v1("").intern())
        videoTask!!.liveData.observe(viewLifecycleOwner) { up ->
            if (cancelled.get()) return@observe
            // A failed video upload marks the placeholder FAILED and stops; no cover upload is
            // attempted.
            if (up == null || TextUtils.isEmpty(up.object_name)) {
                PictureMsgLog.e(H7f96fc5e._se_v1("").intern(), null)
                msg.status = MessageStatus.FAILED
                chatVm().clearUploadCancelAction(msg)
                chatVm().messages.update()
                return@observe
            }
            val finalSnapshotPath = snapshotPath
            val snapshotFile = File(finalSnapshotPath)
            // A blank, missing or empty cover file skips the cover upload, and the video is sent
            // with an empty snapshot URL.
            val hasSnap = finalSnapshotPath.isNotBlank() && snapshotFile.exists() && snapshotFile.length() > 0L
            if (!hasSnap) {
                PictureMsgLog.e(H7f96fc5e._se_v1("").intern() + finalSnapshotPath, null)
                finishVideoUploadAndSend(msg, filePath, finalSnapshotPath, up, null, duration, width, height)
                return@observe
            }
            // The cover upload starts only after the video upload succeeds, so the two uploads
            // always run one after the other.
            snapshotTask = sendMsgVM?.uploadImageTask(snapshotFile, snapProgress, false)
            snapshotTask!!.liveData.observe(viewLifecycleOwner) { snapUp ->
                if (cancelled.get()) return@observe
                // A failed cover upload still sends the video, just without a snapshot URL.
                if (snapUp == null || TextUtils.isEmpty(snapUp.object_name)) {
                    PictureMsgLog.e(H7f96fc5e._se_v1("").intern(), null)
                    finishVideoUploadAndSend(msg, filePath, finalSnapshotPath, up, null, duration, width, height)
                    return@observe
                }
                finishVideoUploadAndSend(msg, filePath, finalSnapshotPath, up, snapUp, duration, width, height)
            }
        }
    }

    private fun sendRedPacket() {
        // Each red packet gets a fresh random UUID as its id; the remaining arguments to IMUtil
        // are fixed values.
        val redPacketID = UUID.randomUUID().toString()
        val fromName = BaseApp.inst().loginCertificate?.nickname
        val content = getString(R.string.string_red_blessing) // 红包消息内容

        val redPacketMessage = IMUtil.createRedPacketMessage(redPacketID, 10.0, 5, fromName, 2, content)
        if (redPacketMessage != null && chatVm() != null) { // 为空说明创建失败
            chatVm().sendMsg(redPacketMessage)
        } else {
            (context ?: BaseApp.inst()).toast(getString(R.string.expand_err_create_red_packet),
                Toast.LENGTH_SHORT
            )
        }
    }

    private fun showFilePicker() {
        // Gated on the same storage permission as the album. The chooser wraps getIntent(), and
        // its result goes to filePickerLauncher.
        storagePermissions().safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                val singlePrefix = H7f96fc5e._se_v1("").intern()
                val groupPrefix = H7f96fc5e._se_v1("").intern()
                val logPrefix = H7f96fc5e._se_v1("").intern()
                try {
                    val intent = getIntent()
                    FileMsgLog.d(
                        logPrefix + (chatVm() != null && chatVm().isSingleChat) +
                                if (chatVm() != null) {
                                    if (chatVm().isSingleChat) singlePrefix + chatVm().userID
                                    else groupPrefix + chatVm().groupID
                                } else ""
                    )
                    // 使用带Chooser的 Intent，让用户选择想要的应用
                    val chooserIntent =
                        Intent.createChooser(intent, getString(CoreR.string.select_file))
                    filePickerLauncher.launch(chooserIntent)
                } catch (ex: Exception) {
                    FileMsgLog.e(H7f96fc5e._se_v1("").intern() + ex.message, ex)
                    (context ?: BaseApp.inst()).toast(getString(R.string.expand_err_open_chooser_fmt, ex.message),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        })
    }

    private fun goToCall() {
        // The call is only started when at least one call switch is 1 and ARouter can resolve a
        // CallingService; the host ChatActivity then handles the call itself.
        if ((Constants.voice_switch == 1 || Constants.video_switch == 1)
            && ARouter.getInstance().build(H7f96fc5e._se_v1("").intern())
                .navigation() as CallingService? != null
        ) {
            val chatActivity = activity as ChatActivity?
            chatActivity?.goToCall()
        }
    }

    /**
     * The passed itemView only supplies a context. A fresh binding is inflated, its root becomes
     * this holder's itemView, and v is bound to that root.
     */
    class ExpandHolder(itemView: View) :
        RecyclerView.ViewHolder(ItemExpandMenuBinding.inflate(LayoutInflater.from(itemView.context)).root) {
        var v: ItemExpandMenuBinding = ItemExpandMenuBinding.bind(this.itemView)
    }
}
