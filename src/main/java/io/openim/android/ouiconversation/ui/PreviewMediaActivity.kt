/*
 * Shows a swipeable pager of images and videos, lets the user save the current item to the public
 * downloads area, and shares video playback with PolicyVideoPlayerHost. onCreateAfterSuper turns
 * the intent into a MediaData and fills the view model's list, either from PreviewMediaSession or
 * from that single item. It also sets usingPolicyHost, and onInitView then builds the adapter,
 * indicator dots and download button from the list. A video page either adopts the shared host
 * player, when the host is already playing the same URL, or builds its own StandardGSYVideoPlayer;
 * an image page loads a thumbnail first, then the original, with a retry label. In host mode, the
 * lifecycle callbacks touch the global GSY kernel only when isGsyKernelOwnedByThisPage confirms
 * this activity owns it.
 */
package io.openim.android.ouiconversation.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import apkmanager.stringen.v1.StringLookup

import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.ImgUtils
import com.telrotro.shybase.utils.loadPreviewImg

import io.openim.android.ouiconversation.databinding.ActivityPreviewBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.PolicyVideoPlayerHost
import io.openim.android.ouicore.im.PreviewMediaSession
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.PreviewMediaVM
import io.openim.android.ouicore.widget.PinchImageView
import io.openim.android.ouicore.widget.ProgressDialog

import java.io.File

/**
 * onInitView reads the view model that onCreateAfterSuper stores in vm, and it returns without
 * building the pager if vm is still null. It therefore relies on onCreateAfterSuper running first.
 */
class PreviewMediaActivity :
    ShyBaseBindingActivity<ActivityPreviewBinding>() {

    /**
     * Indicator dots in page order, so a dot's index equals its page position. The list stays
     * empty when the page count is outside 2..20.
     */
    private val guideView: MutableList<View> = mutableListOf()
    /**
     * The pager's items in the same order as the adapter's copy, so currentMediaItem can index
     * this list by pager position.
     */
    private val mediaItems: MutableList<PreviewMediaVM.MediaData> = mutableListOf()
    private var adapter: MediaPagerAdapter? = null
    private var vm: PreviewMediaVM? = null
    /**
     * Created again for each download. releaseDownloadManagerRes dismisses it on every outcome and
     * in onDestroy.
     */
    private var downloadDialog: ProgressDialog? = null
    /**
     * Hides the download button after the current page has been saved. onPageSelected resets it,
     * so every newly selected page shows the button again.
     */
    private var downloadedSucceeded: Boolean = false
    /** True when this instance is hosting the global video player. */
    private var usingPolicyHost: Boolean = false
    /** Page container the global video player is attached to. */
    private var policyHostContainer: android.view.ViewGroup? = null

    /**
     * Builds one FrameLayout root per page and returns it as the page key, so isViewFromObject
     * only has to compare it with the view. Video pages get a player built here, and image pages
     * go through bindPreviewImage.
     */
    private inner class MediaPagerAdapter(
        list: List<PreviewMediaVM.MediaData>
    ) : PagerAdapter() {

        private val list: MutableList<PreviewMediaVM.MediaData> = mutableListOf()

        init {
            // Copies the caller's list into its own list and drops null entries, so list[position]
            // is always a real item and later changes to the source list do not reach the pager.
            this.list.addAll(list.filterNotNull())
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val data = list[position]

            if (data.isVideo) {
                val root = FrameLayout(container.context).apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                }
                container.addView(root)

                // Normalised the same way as resolvedUrl in onCreateAfterSuper (trimmed, null
                // becomes empty), so the launching video matches the host session check here as
                // well.
                val mediaUrlNorm = data.mediaUrl?.trim().orEmpty()

                // Both conditions must hold: the activity was opened in host mode, and this page's
                // URL has an active host session. Other video pages fall through and build their
                // own GSY player even in host mode.
                if (usingPolicyHost &&
                    PolicyVideoPlayerHost.hasActiveSession(mediaUrlNorm)
                ) {
                    // onResume reattaches the shared player to this container and onDestroy
                    // detaches it. If more than one page matched, the page instantiated last is
                    // kept.
                    policyHostContainer = root
                    XLog.d(
                        StringLookup.lookup(""),
                        StringLookup.lookup("")
                    )

                    // Landscape fullscreen is enabled before the shared player is attached to this
                    // page and resumed.
                    PolicyVideoPlayerHost.enableLandscapeFullscreen(this@PreviewMediaActivity)
                    PolicyVideoPlayerHost.attachTo(root)
                    PolicyVideoPlayerHost.resume()
                    // Without this, horizontal drags on the video would be taken by the ViewPager
                    // as page swipes.
                    disallowViewPagerIntercept(root)
                    return root
                }

                // Each non-host video page gets a new player filling its root. The GSY kernel
                // behind it is global, which is why destroyItem and the lifecycle callbacks
                // release or pause it through GSYVideoManager.
                val player = StandardGSYVideoPlayer(container.context).apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                }
                val thumb = ImageView(container.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                }
                // The thumbnail gets the same extra map as image pages, so target and sender ids
                // reach the loader for videos too.
                ImgUtils.loadImg(thumb, previewUrlOf(data, data.thumbnail), StringLookup.lookup(""), previewImageLoadExtra(data))
                root.addView(player)

                val builder = GSYVideoOptionBuilder()
                // The back button is hidden because back presses are handled in onBack.
                player.backButton.visibility = View.GONE
                // Orientation stays under this activity's control: the view locks to landscape in
                // fullscreen, auto rotation is off, and fullscreen size is not chosen from the
                // video's size. The custom button wired below starts fullscreen.
                builder
                    .setThumbImageView(thumb)
                    .setIsTouchWiget(true)
                    .setAutoFullWithSize(false)
                    .setLockLand(true)
                    .setRotateViewAuto(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(previewUrlOf(data, data.mediaUrl))
                    .setCacheWithPlay(false)
                    .setVideoTitle("")
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                            super.onEnterFullscreen(url, *objects)
                            XLog.w(
                                StringLookup.lookup(""),
                                StringBuilder(StringLookup.lookup("")).append(requestedOrientation).toString()
                            )
                        }

                        override fun onPrepared(url: String?, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            XLog.d(StringLookup.lookup(""), StringBuilder(StringLookup.lookup("")).append(player.isLockLand)
                                .append(StringLookup.lookup("")).append(player.isAutoFullWithSize)
                                .append(StringLookup.lookup("")).append(player.fullscreenButton != null).toString())
                        }

                        // Leaving fullscreen forces portrait, the same orientation that onBack and
                        // onDestroy restore.
                        override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                            super.onQuitFullscreen(url, *objects)
                            XLog.w(StringLookup.lookup(""), StringLookup.lookup(""))
                            this@PreviewMediaActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    })
                    .build(player)

                // Replaces the fullscreen button's handling so that a tap reaches the player
                // instead of the ViewPager.
                wireGsyFullscreenButton(player)
                disallowViewPagerIntercept(root)

                XLog.d(
                    StringLookup.lookup(""),
                    StringLookup.lookup("")
                )
                return root
            }

            return bindPreviewImage(container, data)
        }

        override fun getCount(): Int = list.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        /**
         * In host mode, the shared player is detached from this page's root if it was attached
         * there, and the global kernel is released only when this activity owns it. Outside host
         * mode, removing any page releases every GSY video, including one playing on a
         * neighbouring page.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (usingPolicyHost) {
                (`object` as? ViewGroup)?.also { PolicyVideoPlayerHost.detachFrom(it) }
                if (isGsyKernelOwnedByThisPage()) GSYVideoManager.releaseAllVideos()
            } else {
                GSYVideoManager.releaseAllVideos()
            }
            // Removes the same root that instantiateItem added and returned.
            container.removeView(`object` as View)
        }
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Without an intent or a non-blank media URL, there is nothing to show, so the activity
        // closes before any view model is created.
        val intentMedia = readMediaDataFromIntent(intent) ?: run {
            finish()
            return
        }
        // The view model comes from ViewModelProvider, so it is tied to this activity's lifecycle.
        // preview gets the intent item first, and the list fallback below runs only if mediaList
        // is still null or empty afterwards.
        vm = ViewModelProvider(this)[PreviewMediaVM::class.java].apply { preview(intentMedia) }

        if (vm?.mediaList.isNullOrEmpty()) {
            // A non-empty session list wins over the single intent item. Its index is clamped:
            // index 5 with 3 items becomes 2, and -1 becomes 0.
            val session = PreviewMediaSession.take()
            val list = session?.list?.takeIf { it.isNotEmpty() }
            if (list != null) {
                vm?.mediaList = list.toMutableList()
                vm?.currentIndex = session!!.index.coerceIn(0, list.size - 1)
            } else {
                // Single-item fallback, so the pager always has at least the launching item.
                vm?.mediaList = mutableListOf(intentMedia)
                vm?.currentIndex = 0
            }
        }

        val resolvedUrl = intentMedia.mediaUrl?.trim().orEmpty()
        // Decided only from the launching item: host mode is on when it is a video and the host
        // already has an active session for its trimmed URL. Every page consults this flag later.
        usingPolicyHost = intentMedia.isVideo &&
            PolicyVideoPlayerHost.hasActiveSession(resolvedUrl)

        XLog.d(
            StringLookup.lookup(""),
            StringBuilder(StringLookup.lookup("")).append(intentMedia.isVideo)
                .append(StringLookup.lookup("")).append(usingPolicyHost)
                .append(StringLookup.lookup("")).append(resolvedUrl.length).toString()
        )
    }

    /**
     * Adds len dots to binding.guide, each marked selected only when its index equals curIndex.
     * For example, len 3 and curIndex 1 gives three dots with the middle one selected.
     */
    private fun addGuideView(len: Int, curIndex: Int) {
        guideView.clear()
        for (i in 0 until len) {
            val view = View(this).apply {
                setBackgroundResource(R.drawable.selector_guide_bg)
                isSelected = i == curIndex
            }
            val lp = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.gudieview_width),
                resources.getDimensionPixelSize(R.dimen.gudieview_heigh)
            )
            // The 10 is a raw pixel left margin, not converted from dp, so the spacing looks
            // smaller on denser screens.
            lp.setMargins(10, 0, 0, 0)
            binding.guide.addView(view, lp)
            guideView.add(view)
        }
    }

    /**
     * Shows a progress dialog and builds the file name and values. Below Android 10, it hands off
     * to the legacy file path; on 10 and above, it inserts a row into the downloads collection and
     * streams the file into that row's uri.
     */
    private fun startDownloadToMediaStore(mediaItem: PreviewMediaVM.MediaData) {
        val resolver: ContentResolver = BaseApp.inst().contentResolver
        val originUrl = previewUrlOf(mediaItem, mediaItem.mediaUrl)
        downloadDialog = ProgressDialog(this).apply {
            setInfo(BaseApp.inst().getString(R.string.downloading))
        }
        downloadDialog?.setCanceledOnTouchOutside(false)
        // Cancelling the dialog sets the shared interrupt flag in Common, which is the only route
        // shown here for stopping a download in progress.
        downloadDialog?.setOnCancelListener {
            Common.setInterruptDownload(true)
        }
        downloadDialog?.show()

        val fileParams = createContentValues(originUrl, mediaItem.isVideo)

        val fallbackToLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        if (fallbackToLegacy) {
            startDownloadToLegacyFile(originUrl, mediaItem, fileParams)
            return
        }

        // The insert can throw SecurityException or return null. Either way, the user sees a save
        // failure, the dialog closes, and no download starts.
        val uri = try {
            resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, fileParams.third)
        } catch (error: SecurityException) {
            (BaseApp.inst()).toast(getString(R.string.save_failure), Toast.LENGTH_SHORT)
            releaseDownloadManagerRes()
            return
        }
        if (uri == null) {
            (BaseApp.inst()).toast(getString(R.string.save_failure), Toast.LENGTH_SHORT)
            releaseDownloadManagerRes()
            return
        }
        // A null legacy destination tells subscribeDownload that this save went through
        // MediaStore.
        subscribeDownload(originUrl, mediaItem, fileParams, uri, null)
    }

    /** Below Android 10, saving to the public downloads folder needs the legacy write permission. */
    private fun ensureLegacyWritePermission(onGranted: Runnable) {
        // Permission fast path: if the permission is already granted, the save starts at once
        // without asking again.
        if (ContextCompat.checkSelfPermission(
                this,
                StringLookup.lookup("")
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            onGranted.run()
            return
        }
        // onGranted runs only when the returned denied list is non-null and empty; any denial
        // shows a tip instead of saving.
        XXPermissions.with(this)
            .permission(PermissionLists.getWriteExternalStoragePermission())
            .request { _, denied ->
                if (denied != null && denied.isEmpty()) {
                    onGranted.run()
                } else {
                    (BaseApp.inst()).toast(getString(R.string.open_permissions_tips), Toast.LENGTH_SHORT)
                }
            }
    }

    /**
     * Writes to the full public-downloads path that createContentValues built for pre-Android 10
     * devices.
     */
    private fun startDownloadToLegacyFile(
        originUrl: String,
        mediaItem: PreviewMediaVM.MediaData,
        fileParams: Triple<String, String, ContentValues>
    ) {
        val dest = File(fileParams.second)
        val parent = dest.parentFile
        // The parent folder is created if missing. If it cannot be created, the save stops here
        // with a failure toast, and no download is started.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            (BaseApp.inst()).toast(getString(R.string.save_failure), Toast.LENGTH_SHORT)
            releaseDownloadManagerRes()
            return
        }
        subscribeDownload(originUrl, mediaItem, fileParams, null, dest)
    }

    private fun subscribeDownload(
        originUrl: String,
        mediaItem: PreviewMediaVM.MediaData,
        fileParams: Triple<String, String, ContentValues>,
        uri: Uri?,
        legacyDest: File?
    ) {
        // Receives either the legacy file path or the MediaStore uri, never both; Uri.EMPTY stands
        // in when the uri is null.
        val downloadMediaFlow = Common.downloadFile(originUrl, legacyDest?.absolutePath, uri ?: Uri.EMPTY)
            ?: return

        val activity = this
        // Both result callbacks are posted to the UI handler and do nothing once the activity is
        // finishing or destroyed, so no toast or view update runs against a dead activity.
        downloadMediaFlow.subscribe({ ok ->
            Common.UIHandler.post {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@post
                }
                // Written as true == ok, so a null result is treated like false and reported as a
                // cancelled save.
                if (true == ok) {
                    // Only a legacy file needs a media scan to become visible to other apps. A
                    // MediaStore row is already indexed when it is inserted.
                    legacyDest?.let { dest ->
                        MediaScannerConnection.scanFile(
                            activity,
                            arrayOf(dest.absolutePath),
                            null,
                            null
                        )
                    }
                    // Setting the flag before the refresh hides the download button for the item
                    // that was just saved.
                    activity.downloadedSucceeded = true
                    activity.refreshDownloadButtonVisibility(mediaItem)
                    (BaseApp.inst()).toast(String.format(getString(R.string.save_custom_dir), fileParams.second),
                        Toast.LENGTH_SHORT
                    )
                } else {
                    (BaseApp.inst()).toast(getString(R.string.save_cancel), Toast.LENGTH_SHORT)
                }
                // The dialog is dismissed on success and on cancel. The error branch below
                // dismisses it too.
                activity.releaseDownloadManagerRes()
            }
        }, { throwable ->
            Common.UIHandler.post {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@post
                }
                (BaseApp.inst()).toast(StringBuilder(getString(R.string.save_failure))
                        .append(throwable.message.orEmpty())
                        .toString(),
                    Toast.LENGTH_SHORT
                )
                activity.releaseDownloadManagerRes()
            }
        })
    }

    /**
     * Builds an image page: a pinch-zoom view fills the root, and a centred retry label starts
     * hidden. A tap on the label restarts the thumbnail-then-original load.
     */
    private fun bindPreviewImage(
        container: ViewGroup,
        mediaItem: PreviewMediaVM.MediaData
    ): View {
        val ctx = container.context
        val root = FrameLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        val pinchImageView = PinchImageView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        val retryText = TextView(ctx).apply {
            text = ctx.getString(R.string.preview_image_retry)
            setTextColor(Color.WHITE)
            // Semi-transparent black (alpha 0x99, about 60%) behind the retry text.
            setBackgroundColor(0x99000000.toInt())
            // 16dp converted to pixels; at a density of 2.0, this is 32px on each side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            visibility = View.GONE
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
        }

        val loadExtra = previewImageLoadExtra(mediaItem)
        val primaryUrl = previewUrlOf(mediaItem, mediaItem.mediaUrl)
        val thumbUrl = previewUrlOf(mediaItem, mediaItem.thumbnail)
        // The thumbnail is shown first only when it differs from the main image.
        val hdFallbackUrl = thumbUrl.takeIf { it.isNotBlank() && it != primaryUrl }

        // Loads the full image. The retry label shows only when this last load fails.
        fun loadOrigin() {
            pinchImageView.loadPreviewImg(
                primaryUrl,
                imageLoadScene = StringLookup.lookup(""),
                imageLoadExtra = loadExtra
            ) { ok ->
                retryText.visibility = if (ok) View.GONE else View.VISIBLE
            }
        }

        // If a distinct, non-blank thumbnail exists, it is loaded first, and the original follows
        // whether or not the thumbnail loaded. Without one, for example when the thumbnail equals
        // the main URL, the original loads directly.
        fun loadPrimary() {
            retryText.visibility = View.GONE
            if (hdFallbackUrl != null) {
                pinchImageView.loadPreviewImg(
                    hdFallbackUrl,
                    imageLoadScene = StringLookup.lookup(""),
                    imageLoadExtra = loadExtra
                ) { _ ->
                    loadOrigin()
                }
            } else {
                loadOrigin()
            }
        }

        retryText.setOnClickListener { loadPrimary() }
        // A tap on the image closes the preview. The cast assumes the view's context is the
        // activity itself.
        pinchImageView.setOnClickListener { view ->
            (view.context as Activity).finish()
        }
        root.addView(pinchImageView)
        root.addView(retryText)
        container.addView(root)
        // Starts the first load as soon as the page is built.
        loadPrimary()
        return root
    }

    override fun onInitView(binding: ActivityPreviewBinding) {
        // Refills mediaItems in place. If the view model has neither a list nor a single item, it
        // returns before an adapter is set.
        val baseList = mediaItems.apply { clear() }
        val sourceList = vm?.mediaList?.takeIf { it.isNotEmpty() }
            ?: vm?.mediaData?.let { mutableListOf(it) }
            ?: return
        baseList.addAll(sourceList)
        // baseList is non-empty at this point, so the range 0..size-1 is valid. A stale index of 7
        // with 4 items becomes 3.
        val startIndex = (vm?.currentIndex ?: 0).coerceIn(0, baseList.size - 1)

        // The adapter gets its own copy; mediaItems and the copy share order, so positions line
        // up.
        adapter = MediaPagerAdapter(baseList.toMutableList())
        binding.pager.adapter = adapter
        // Dots appear only for 2 to 20 items. With 1 item or 21 or more, guideView stays empty and
        // the dot update in onPageSelected does nothing.
        if (baseList.size in 2..20) {
            addGuideView(baseList.size, startIndex)
        }
        // false jumps straight to the start page without a smooth scroll.
        binding.pager.setCurrentItem(startIndex, false)
        refreshDownloadButtonVisibility(baseList[startIndex])
        binding.pager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) = Unit
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) = Unit
                // Each page change clears the saved flag and records the index in the view model.
                // The global GSY kernel is paused unless host mode is on and another activity owns
                // it, so the shared player keeps running.
                override fun onPageSelected(position: Int) {
                    downloadedSucceeded = false
                    vm?.currentIndex = position
                    if (!usingPolicyHost || isGsyKernelOwnedByThisPage()) {
                        GSYVideoManager.onPause()
                    }
                    pauseAllPlayers()
                    baseList.getOrNull(position)?.let { refreshDownloadButtonVisibility(it) }
                    guideView.forEachIndexed { index, view ->
                        view.isSelected = index == position
                    }
                }
            }
        )
        // Saves the page that is on screen. Below Android 10, the save waits for the legacy write
        // permission.
        binding.download.setOnClickListener {
            val mediaItem = currentMediaItem() ?: return@setOnClickListener
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ensureLegacyWritePermission { startDownloadToMediaStore(mediaItem) }
            } else {
                startDownloadToMediaStore(mediaItem)
            }
        }
    }

    /**
     * Shows the GSY fullscreen button and opens window fullscreen on click; when the player
     * is not hosted by an Activity, falls back to sensor landscape orientation.
     */
    private fun wireGsyFullscreenButton(player: StandardGSYVideoPlayer) {
        val activity = this
        val fs = player.fullscreenButton
        if (fs != null) {
            fs.visibility = View.VISIBLE
            fs.isClickable = true
            fs.isEnabled = true
            // On ACTION_DOWN, every ancestor up the tree is asked not to intercept, so the
            // ViewPager cannot claim the tap. Returning false lets the click listener still fire.
            fs.setOnTouchListener { view, motionEvent ->
                if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                    XLog.d(
                        StringLookup.lookup(""),
                        StringLookup.lookup("")
                    )
                    var parent = view.parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        parent = (parent as? View)?.parent
                    }
                }
                return@setOnTouchListener false
            }
            fs.setOnClickListener { _ ->
                XLog.w(
                    StringLookup.lookup(""),
                    StringBuilder(StringLookup.lookup("")).append(player.context.javaClass.simpleName)
                        .append(StringLookup.lookup("")).append(player.isLockLand)
                        .append(StringLookup.lookup("")).append(player.isAutoFullWithSize).toString()
                )
                try {
                    val ctx = player.context
                    // If the player's context is not an Activity, window fullscreen is skipped and
                    // the activity is only rotated to sensor landscape.
                    if (ctx !is Activity) {
                        XLog.e(
                            StringLookup.lookup(""),
                            StringBuilder(StringLookup.lookup("")).append(ctx.javaClass.simpleName)
                                .append(StringLookup.lookup("")).toString()
                        )
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        return@setOnClickListener
                    }
                    // Opens GSY's window fullscreen player on this activity.
                    val viewFs = player.startWindowFullscreen(activity, true, true)
                    XLog.d(
                        StringLookup.lookup(""),
                        StringBuilder(StringLookup.lookup("")).append(viewFs != null)
                            .append(StringLookup.lookup("")).append(requestedOrientation).toString()
                    )
                } catch (ex: Exception) {
                    XLog.e(
                        StringLookup.lookup(""),
                        StringBuilder(StringLookup.lookup("")).append(ex.message)
                            .toString(),
                        ex
                    )
                }
            }
            XLog.d(
                StringLookup.lookup(""),
                StringBuilder(StringLookup.lookup("")).append(fs.visibility == View.VISIBLE)
                    .append(StringLookup.lookup("")).append(fs.isClickable)
                    .append(StringLookup.lookup("")).append(player.context.javaClass.simpleName)
                    .toString()
            )
        } else {
            XLog.e(
                StringLookup.lookup(""),
                StringLookup.lookup("")
            )
        }
    }

    /**
     * Blocks interception only for the direct parent, from ACTION_DOWN until ACTION_UP or
     * ACTION_CANCEL. Returning false leaves the event to normal handling.
     */
    private fun disallowViewPagerIntercept(videoRoot: View) {
        videoRoot.setOnTouchListener { v, ev ->
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    private fun releaseAllPlayers() {
    }

    private fun pauseAllPlayers() {
    }

    /**
     * In host mode, the shared player is paused, and GSY is paused only if this activity owns its
     * kernel. Otherwise GSY is always paused.
     */
    override fun onPause() {
        if (usingPolicyHost) {
            PolicyVideoPlayerHost.pause()
            if (isGsyKernelOwnedByThisPage()) GSYVideoManager.onPause()
        } else {
            pauseAllPlayers()
            GSYVideoManager.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // While a call suppresses resume, all playback stays paused and nothing below runs.
        if (PolicyVideoPlayerHost.suppressResumeForCall) {
            PolicyVideoPlayerHost.pauseAllPlayback(false)
            return
        }
        if (usingPolicyHost) {
            // Reattaches the shared player to the remembered page before resuming it, in case it
            // was moved elsewhere while this activity was in the background.
            policyHostContainer?.let { PolicyVideoPlayerHost.attachTo(it) }
            PolicyVideoPlayerHost.resume()
            if (isGsyKernelOwnedByThisPage()) GSYVideoManager.onResume()
        } else {
            // Outside host mode, GSY resumes only if its kernel belongs to this activity.
            // Otherwise the host is paused, so it does not play behind this screen.
            if (isGsyKernelOwnedByThisPage()) {
                GSYVideoManager.onResume()
            } else {
                PolicyVideoPlayerHost.pause()
            }
        }
    }

    /**
     * Walks the ContextWrapper chain from the kernel listener's context. For example, a listener
     * view whose context wraps this activity returns true. It returns false when there is no
     * listener, the listener is not a View, or the chain ends without reaching this activity.
     */
    private fun isGsyKernelOwnedByThisPage(): Boolean {
        val listener = GSYVideoManager.instance()?.listener() as? android.view.View ?: return false
        var ctx: android.content.Context? = listener.context
        while (ctx != null) {
            if (ctx === this) return true
            ctx = (ctx as? android.content.ContextWrapper)?.baseContext
        }
        return false
    }

    override fun onDestroy() {
        // The shared player is detached before landscape fullscreen is disabled, and the container
        // reference is dropped.
        if (usingPolicyHost) {
            policyHostContainer?.let { PolicyVideoPlayerHost.detachFrom(it) }
            PolicyVideoPlayerHost.disableLandscapeFullscreen()
            policyHostContainer = null
            if (isGsyKernelOwnedByThisPage()) GSYVideoManager.releaseAllVideos()
        } else {
            GSYVideoManager.releaseAllVideos()
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Clearing the adapter makes ViewPager call destroyItem for the live pages.
        binding.pager.adapter = null
        releaseDownloadManagerRes()
        super.onDestroy()
        XLog.d(
            StringLookup.lookup(""),
            StringBuilder(StringLookup.lookup("")).append(usingPolicyHost).toString()
        )
    }

    override fun onBack() {
        // Back presses are handled in order: leave host fullscreen, leave GSY window fullscreen,
        // restore portrait. The activity closes only when none of them applied.
        if (usingPolicyHost && PolicyVideoPlayerHost.exitFullscreen(this)) {
            XLog.d(StringLookup.lookup(""), StringLookup.lookup(""))
            return
        }
        val backFromWindowFull = GSYVideoManager.backFromWindowFull(this)
        XLog.d(
            StringLookup.lookup(""),
            StringBuilder(StringLookup.lookup("")).append(backFromWindowFull)
                .append(StringLookup.lookup("")).append(requestedOrientation).toString()
        )
        if (backFromWindowFull) {
            return
        }
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            XLog.d(StringLookup.lookup(""), StringLookup.lookup(""))
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        super.onBack()
    }

    private fun currentMediaItem(): PreviewMediaVM.MediaData? {
        // Returns null when the pager position has no matching item, for example when mediaItems
        // is empty.
        return mediaItems.getOrNull(binding.pager.currentItem)
    }

    /**
     * Adds only non-blank target and sender ids, keeping their insertion order. Returns null
     * instead of an empty map when neither is present.
     */
    private fun previewImageLoadExtra(mediaData: PreviewMediaVM.MediaData): Map<String, String>? {
        val extra = LinkedHashMap<String, String>()
        mediaData.targetUid?.takeIf { it.isNotBlank() }?.let { extra[StringLookup.lookup("")] = it }
        mediaData.sendId?.takeIf { it.isNotBlank() }?.let { extra[StringLookup.lookup("")] = it }
        return extra.takeIf { it.isNotEmpty() }
    }

    /**
     * The button shows only when the item's URL is non-empty, starts with a fixed prefix, and has
     * not just been saved.
     */
    private fun refreshDownloadButtonVisibility(mediaItem: PreviewMediaVM.MediaData) {
        val url = previewUrlOf(mediaItem, mediaItem.mediaUrl)
        val isNetwork = !TextUtils.isEmpty(url) && url.startsWith(
            StringLookup.lookup("")
        )
        binding.download.visibility =
            if (isNetwork && !downloadedSucceeded) View.VISIBLE else View.GONE
    }

    private fun releaseDownloadManagerRes() {
        // Can be called more than once; it does nothing when there is no dialog or the dialog is
        // not showing.
        if (downloadDialog != null && downloadDialog!!.isShowing) downloadDialog!!.dismiss()
    }

    companion object {
        private const val EXTRA_TARGET_UID = ""
        private const val EXTRA_SEND_ID = ""
        private const val EXTRA_KEEP_ORIGINAL_URL = ""
        private const val EXTRA_MEDIA_KEY = ""
        private const val EXTRA_MEDIA_URL = ""
        private const val EXTRA_THUMBNAIL = ""
        private const val EXTRA_IS_VIDEO = ""

        /**
         * Cuts the URL at the first marker, if present, and takes the text after the last dot as
         * the extension, using a type-based default otherwise. For example, clip.mp4 gives mp4,
         * and a URL ending in a dot gives the default. Returns the file name, the destination (a
         * full path below Android 10, or the downloads folder name on 10 and above) and the
         * values.
         */
        private fun createContentValues(
            rawUrl: String,
            isVideo: Boolean
        ): Triple<String, String, ContentValues> {
            val originUrl = if (rawUrl.contains(
                    StringLookup.lookup("")
                )
            ) {
                rawUrl.substring(0, rawUrl.indexOf(StringLookup.lookup("")))
            } else {
                rawUrl
            }
            val suffixRaw = originUrl.lastIndexOf('.').let { dotIndex ->
                if (dotIndex >= 0 && dotIndex < originUrl.length - 1) originUrl.substring(dotIndex + 1) else ""
            }.ifEmpty {
                if (isVideo) {
                    StringLookup.lookup("")
                } else {
                    StringLookup.lookup("")
                }
            }
            val mime = if (isVideo) StringLookup.lookup("") else StringLookup.lookup("")
            // A millisecond timestamp in the name keeps repeated saves of the same item apart.
            val fileName = StringLookup.lookup("") + System.currentTimeMillis() + StringLookup.lookup("") + suffixRaw
            val values = ContentValues().apply {
                put(StringLookup.lookup(""), fileName)
                put(StringLookup.lookup(""), mime)
                put(StringLookup.lookup(""), 0)
            }
            val destPath = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val legacyPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
                    .absolutePath
                values.put(StringLookup.lookup(""), legacyPath)
                legacyPath
            } else {
                values.put(StringLookup.lookup(""), Environment.DIRECTORY_DOWNLOADS)
                Environment.DIRECTORY_DOWNLOADS
            }
            return Triple(fileName, destPath, values)
        }

        private fun readMediaDataFromIntent(intent: Intent?): PreviewMediaVM.MediaData? {
            if (intent == null) return null
            val mediaUrl = intent.getStringExtra(StringLookup.lookup(""))?.trim().orEmpty()
            if (mediaUrl.isEmpty()) return null
            // A blank or missing key falls back to the media URL, so every item has a key.
            val key = intent.getStringExtra(StringLookup.lookup(""))?.takeIf { it.isNotBlank() } ?: mediaUrl
            return PreviewMediaVM.MediaData(key).apply {
                this.mediaUrl = mediaUrl
                thumbnail = intent.getStringExtra(StringLookup.lookup(""))
                isVideo = intent.getBooleanExtra(StringLookup.lookup(""), false)
                targetUid = intent.getStringExtra(StringLookup.lookup(""))
                sendId = intent.getStringExtra(StringLookup.lookup(""))
                keepOriginalUrl = intent.getBooleanExtra(StringLookup.lookup(""), false)
            }
        }

        /**
         * Writes the same seven fields that readMediaDataFromIntent reads back, so the keys on
         * both sides must stay in step.
         */
        fun buildIntent(context: Context, mediaData: PreviewMediaVM.MediaData): Intent {
            return Intent(context, PreviewMediaActivity::class.java).apply {
                putExtra(StringLookup.lookup(""), mediaData.key)
                putExtra(StringLookup.lookup(""), mediaData.mediaUrl)
                putExtra(StringLookup.lookup(""), mediaData.thumbnail)
                putExtra(StringLookup.lookup(""), mediaData.isVideo)
                putExtra(StringLookup.lookup(""), mediaData.targetUid)
                putExtra(StringLookup.lookup(""), mediaData.sendId)
                putExtra(StringLookup.lookup(""), mediaData.keepOriginalUrl)
            }
        }

        /**
         * Sends the same fields through ARouter, so a routed launch yields the same MediaData in
         * readMediaDataFromIntent.
         */
        fun navigate(mediaData: PreviewMediaVM.MediaData) {
            ARouter.getInstance()
                .build(StringLookup.lookup(""))
                .withString(StringLookup.lookup(""), mediaData.key)
                .withString(StringLookup.lookup(""), mediaData.mediaUrl)
                .withString(StringLookup.lookup(""), mediaData.thumbnail)
                .withBoolean(StringLookup.lookup(""), mediaData.isVideo)
                .withString(StringLookup.lookup(""), mediaData.targetUid)
                .withString(StringLookup.lookup(""), mediaData.sendId)
                .withBoolean(StringLookup.lookup(""), mediaData.keepOriginalUrl)
                .navigation()
        }

        private const val TAG_FS = ""
    }
}
