/*
 * Shows the signed-in user's avatar at full size, with a title-bar menu to replace it or save it
 * to the gallery. Replacing goes from the album picker to a UCrop crop into the cache directory,
 * then to a local preview and a view-model upload. The upload observer passes the returned object
 * name to the profile update, and the update-success observer sends that same value to the IM SDK
 * and fetches the user again. Saving pulls a bitmap from whatever drawable the image view holds
 * and writes it as a PNG. The field uploadedAvatarUrl carries the uploaded name from the first
 * observer to the second.
 */
package com.telrotro.app.ui.mine

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import apkmanager.stringen.v1.H7f96fc5e
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAvatarPreviewBinding
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyFile
import com.telrotro.shybase.utils.loadPreviewImg
import com.telrotro.shybase.utils.showToast
import com.yalantis.ucrop.UCrop
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfoReq
import java.io.File
import kotlinx.coroutines.launch

/**
 * 个人头像预览页面 - 展示用户个人头像大图，支持修改头像
 */
class AvatarPreviewActivity : ShyBaseActivity<PersonalProfileViewModel, ActivityAvatarPreviewBinding>() {

    /** 菜单是否可见 */
    private var isMenuVisible = false

    /** 新上传的头像 URL */
    private var uploadedAvatarUrl = ""

    /**
     * 检查存储权限的助手
     */
    private val hasStorage by lazy {
        // Created lazily, so the helper is built on the first tap of the change-avatar menu item,
        // after the activity exists.
        HasPermissions.forMediaAlbum(this)
    }

    /** PictureSelector 选图结果 */
    private val pictureSelectorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only the first item is read, and launchPictureSelectorAlbum limits selection to
                // one. An empty list or an unresolved path ends here with no message to the user.
                val selectedMedia = PictureSelector.obtainSelectorList(result.data)
                if (selectedMedia.isNullOrEmpty()) return@registerForActivityResult
                val localPath = PictureSelectorHelper.resolveAbsolutePath(this, selectedMedia[0])
                if (localPath.isNullOrBlank()) return@registerForActivityResult
                startAvatarCrop(localPath)
            }
        }

    /**
     * UCrop 裁剪结果启动器
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            // A missing output URI from UCrop ends the flow without preview or upload.
            val resultUri = UCrop.getOutput(result.data!!)
            if (resultUri != null) {
                lifecycleScope.launch {
                    // copyFile runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed. A null or empty path skips both the preview and the upload.
                    copyFile(this@AvatarPreviewActivity, resultUri)?.let { filePath ->
                        if (filePath.isNotEmpty()) {
                            // The cropped file is shown at once, before the upload finishes. Any
                            // later UserCache emission collected in initObserve reloads the view
                            // from the user's avatar URL.
                            binding.ivAvatar.loadPreviewImg(
                                filePath, true,
                                H7f96fc5e._se_v1("").intern(),
                                mapOf(H7f96fc5e._se_v1("").intern() to UserCache.instance.user?.uid.orEmpty())
                            )
                            // The upload result comes back through the avatarUploaded observer in
                            // initObserve, which continues the chain.
                            viewModel.uploadImage(File(filePath))
                        }
                    }
                }
            }
        }
    }

    /**
     * 存储权限请求启动器
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // A denial only shows a toast, and the save is not retried.
            saveAvatarToGallery()
        } else {
            showToast(getString(R.string.toast_need_storage_for_save))
        }
    }

    /**
     * 检查权限并保存头像到相册
     */
    private fun checkPermissionAndSave() {
        // Android 10+ (API 29+) 使用 MediaStore API，不需要存储权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // This uses the same version test as the MediaStore branch in saveBitmapToGallery, so
            // the two checks must change together.
            saveAvatarToGallery()
            return
        }

        // 低版本需要先申请权限
        val permission = H7f96fc5e._se_v1("").intern()
        // If permission is already granted, the save runs directly; otherwise
        // requestPermissionLauncher runs the save only after the user grants it.
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            saveAvatarToGallery()
        } else {
            requestPermissionLauncher.launch(permission)
        }
    }

    /**
     * 从 Drawable 中提取 Bitmap，处理 TransitionDrawable、LayerDrawable 等复杂类型
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // 尝试从 drawable 中提取 BitmapDrawable
        val bitmapDrawable = extractBitmap(drawable)
        // A bitmap found anywhere in the drawable tree is saved at its own pixel size, not at the
        // view's size.
        if (bitmapDrawable != null) {
            // 硬件位图用 toSoftwareBitmap 复制成软件 Bitmap
            return bitmapDrawable.toSoftwareBitmap()
        }

        // 兜底：用 Canvas 绘制（针对 ColorDrawable 等无 bitmap 的 Drawable）
        val w = binding.ivAvatar.width.takeIf { it > 0 }
            ?: drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val h = binding.ivAvatar.height.takeIf { it > 0 }
            ?: drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        // Bounds must be set before drawing, because draw paints only within the drawable's
        // bounds.
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 遍历 Drawable 层级结构，提取第一个 BitmapDrawable
     */
    private fun extractBitmap(drawable: Drawable?): Bitmap? {
        // This is a depth-first search: lower-index layers are searched first, and the first
        // bitmap found is returned.
        if (drawable == null) return null

        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        // TransitionDrawable: 遍历所有子层，提取第一个有效的 Bitmap
        if (drawable is android.graphics.drawable.TransitionDrawable) {
            // During a crossfade, a bitmap in layer 0 is returned before any bitmap in a later
            // layer.
            for (i in 0 until drawable.numberOfLayers) {
                val bmp = extractBitmap(drawable.getDrawable(i))
                if (bmp != null) return bmp
            }
        }

        // LayerDrawable: 遍历所有子层，提取第一个有效的 Bitmap
        if (drawable is android.graphics.drawable.LayerDrawable) {
            for (i in 0 until drawable.numberOfLayers) {
                val bmp = extractBitmap(drawable.getDrawable(i))
                if (bmp != null) return bmp
            }
        }

        // DrawableWrapper: 解包后继续提取
        if (drawable is DrawableWrapper) {
            // Wrappers are unwrapped recursively, so nested wrappers around a BitmapDrawable still
            // yield its bitmap.
            return extractBitmap(drawable.drawable)
        }

        // Null makes drawableToBitmap fall back to drawing onto a canvas.
        return null
    }

    /**
     * hideMenu and showMenu keep isMenuVisible matched to the popup's visibility, because
     * toggleMenu and the root click read the flag, not the view.
     */
    private fun hideMenu() {
        binding.menuPopup.visibility = View.GONE
        isMenuVisible = false
    }

    private fun launchPictureSelectorAlbum() {
        try {
            // This opens an image-only gallery with one selection allowed and returns the result
            // to pictureSelectorLauncher. A failure to build or launch is only logged.
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .setMaxSelectNum(1)
                .forResult(pictureSelectorLauncher)
        } catch (t: Exception) {
            XLog.e(t.message)
        }
    }

    private fun openAvatarAlbum() {
        // launchPictureSelectorAlbum runs only from the granted callback.
        hasStorage.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchPictureSelectorAlbum()
            }
        })
    }

    private fun saveAvatarToGallery() {
        // No drawable means nothing is loaded yet, so the save stops with a toast.
        val drawable = binding.ivAvatar.drawable ?: run {
            showToast(getString(R.string.toast_save_failed_no_bitmap))
            return
        }

        // Exceptions from converting the drawable are caught here; saveBitmapToGallery catches its
        // own write errors.
        try {
            val bitmap = drawableToBitmap(drawable)
            saveBitmapToGallery(bitmap)
        } catch (t: Exception) {
            XLog.e(t)
            showToast(getString(R.string.toast_save_failed_with_reason, t.message ?: ""))
        }
    }

    /**
     * 将 Bitmap 保存到系统相册
     */
    private fun saveBitmapToGallery(bitmap: Bitmap) {
        // Both branches name the file as prefix, then current milliseconds, then suffix, so each
        // save creates a new entry.
        val suffix = H7f96fc5e._se_v1("").intern()
        val prefix = H7f96fc5e._se_v1("").intern()

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore API
                val contentValues = android.content.ContentValues().apply {
                    // Three values are set: the generated name, a fixed pair, and the standard
                    // Pictures directory.
                    put(
                        H7f96fc5e._se_v1("").intern(),
                        "$prefix${System.currentTimeMillis()}$suffix"
                    )
                    put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                    put(
                        H7f96fc5e._se_v1("").intern(),
                        android.os.Environment.DIRECTORY_PICTURES
                    )
                }

                // The insert creates the gallery entry first, and the bytes are written to the
                // returned URI afterwards.
                val uri = contentResolver.insert(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )

                // A null URI from the insert shows the failure toast and returns before the
                // success toast.
                if (uri == null) {
                    showToast(getString(R.string.toast_save_failed))
                    return
                }
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }
            } else {
                // Android 9 及以下使用传统文件保存方式
                val picturesDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES
                )

                // A failed mkdirs is not checked here; it shows up as an exception from
                // FileOutputStream, which the catch below reports.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs()
                }

                val imageFile = java.io.File(
                    picturesDir,
                    "$prefix${System.currentTimeMillis()}$suffix"
                )

                java.io.FileOutputStream(imageFile).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
            }

            // Reached only when a branch finishes without throwing or returning early.
            showToast(getString(R.string.toast_avatar_saved))

        } catch (t: Exception) {
            XLog.e(t)
            showToast(getString(R.string.toast_save_failed_with_reason, t.message ?: ""))
        }
    }

    private fun showMenu() {
        binding.menuPopup.visibility = View.VISIBLE
        isMenuVisible = true
    }

    /**
     * 启动 UCrop 裁剪器
     */
    private fun startAvatarCrop(sourceUri: String) {
        // Input that starts with either of the two prefixes is parsed as a URI, and anything else
        // is treated as a plain file path.
        val sourceFileUri = if (sourceUri.startsWith(H7f96fc5e._se_v1("").intern()) || sourceUri.startsWith(H7f96fc5e._se_v1("").intern())) {
            Uri.parse(sourceUri)
        } else {
            Uri.fromFile(File(sourceUri))
        }

        // The timestamped name gives each crop a new cache file, so an earlier result is not
        // overwritten.
        val destinationUri = Uri.fromFile(
            File(
                cacheDir,
                "${H7f96fc5e._se_v1("").intern()}${System.currentTimeMillis()}${H7f96fc5e._se_v1("").intern()}"
            )
        )

        // The output is capped at 1080 in each dimension. For example, a 4000x3000 crop is scaled
        // down to fit within 1080x1080.
        val uCrop = UCrop.of(sourceFileUri, destinationUri)
            .withMaxResultSize(1080, 1080)

        // No circular overlay, no bottom controls, and the crop frame keeps a fixed aspect ratio.
        val options = UCrop.Options().apply {
            setCircleDimmedLayer(false)
            setHideBottomControls(true)
            setFreeStyleCropEnabled(false)
        }

        uCrop.withOptions(options)
        cropLauncher.launch(uCrop.getIntent(this))
    }

    /**
     * 将可能为 GPU 纹理（硬件加速）的 bitmap 转为软件 bitmap（ARGB_8888）。
     */
    private fun Bitmap.toSoftwareBitmap(): Bitmap {
        // HARDWARE config exists only from API 26. Copying to ARGB_8888 gives a bitmap backed by
        // ordinary pixel memory; if the copy returns null, the original bitmap is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && this.config == Bitmap.Config.HARDWARE
        ) {
            this.copy(Bitmap.Config.ARGB_8888, false)?.let { return it }
        }
        return this
    }

    private fun toggleMenu() {
        if (isMenuVisible) hideMenu() else showMenu()
    }

    /**
     * The observers run in a fixed order: upload done, then profile update, then update success,
     * then SDK sync and refetch.
     */
    override fun initObserve() {
        viewModel.avatarUploaded.observe(this) { image ->
            uploadedAvatarUrl = image.object_name
            showToast(getString(R.string.toast_avatar_upload_ok))
            viewModel.updateUserinfo(faceURL = image.object_name)
        }

        // 更新用户信息成功后，同步头像到 IM SDK。
        viewModel.updateUserInfoSuccess.observe(this) {
            showToast(getString(R.string.toast_avatar_update_ok))
            // The SDK callbacks ignore both success and error, so the user sees only the toast
            // above.
            val req = UserInfoReq().apply { faceURL = uploadedAvatarUrl }
            OpenIMClient.getInstance().userInfoManager.setSelfInfo(
                SafeOnBase.bindLifecycle<AvatarPreviewActivity, String>(
                    this,
                    onSuccess = { _, _ -> },
                    onError = { _, _, _ -> }
                ), req
            )
            viewModel.fetchUserInfo()
        }

        // The cache is collected only while the activity is at least STARTED, so stopping pauses
        // collection and restarting it re-renders from the latest cached user. Null users are
        // skipped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect { cachedUser ->
                    cachedUser?.let { user ->
                        binding.ivAvatar.loadPreviewImg(
                            user.avatarDisplayUrl(),
                            true,
                            H7f96fc5e._se_v1("").intern(),
                            mapOf(H7f96fc5e._se_v1("").intern() to user.uid)
                        )
                    }
                }
            }
        }
    }

    /**
     * Renders from the cached user right away, so the avatar appears before the flow collector
     * delivers a value.
     */
    override fun ActivityAvatarPreviewBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.avatar_title)
        immersiveTitle.ivTitleBarRight.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_more)
        }

        // 从 UserCache 获取缓存数据展示头像
        val cachedUser = UserCache.instance.user
        if (cachedUser != null) {
            val avatarUrl = cachedUser.avatarDisplayUrl()
            ivAvatar.loadPreviewImg(
                avatarUrl,
                true,
                H7f96fc5e._se_v1("").intern(),
                mapOf(H7f96fc5e._se_v1("").intern() to cachedUser.uid)
            )
        }

        immersiveTitle.ivTitleBarRight.click {
            toggleMenu()
        }

        // A tap anywhere on the root closes the menu, but only when it is open.
        root.setOnClickListener {
            if (isMenuVisible) hideMenu()
        }

        // The menu is hidden before either action, so the popup is not left open over the picker
        // or after a save.
        menuChangeAvatar.click {
            hideMenu()
            openAvatarAlbum()
        }

        menuSaveAvatar.click {
            hideMenu()
            checkPermissionAndSave()
        }
    }
}
