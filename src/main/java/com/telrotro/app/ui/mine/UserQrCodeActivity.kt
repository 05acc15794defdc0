/*
 * Shows the signed-in user's uid as a QR code, which the user can save to the shared pictures
 * collection or pass to a share chooser. initView builds the bitmap once and stores it in
 * qrBitmap. The save and share handlers both read that field, and they stop without doing anything
 * if it is null. Both handlers use createMediaStoreUri to insert an image row and writeBitmapToUri
 * to fill that row with PNG data. onDestroy recycles the bitmap.
 */
package com.telrotro.app.ui.mine

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.databinding.ActUserQrLayoutBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import java.io.File
import java.io.FileOutputStream

/**
 * 用户二维码页：
 * - 展示根据 uid 生成的二维码，支持保存到相册与分享
 * - 普通用户添加好友受限时隐藏扫码入口
 */
class UserQrCodeActivity : ShyBaseActivity<BaseViewModel, ActUserQrLayoutBinding>() {

    /**
     * Set in initView and cleared in onDestroy; while it is null, save and share return at once.
     */
    private var qrBitmap: Bitmap? = null

    override fun ActUserQrLayoutBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.my_qr_code_title)

        val uid = LoginManager.getInstance()?.uid
        // The QR text is a looked-up prefix with the uid appended by string concatenation.
        val uidQrContent = StringLookup._se_v1("").intern() + uid
        // Encodes that text as a 400-pixel bitmap and keeps it so that saving and sharing reuse
        // the same image.
        qrBitmap = CodeUtils.createQRCode(uidQrContent, 400, null)
        qrIv.setImageBitmap(qrBitmap)

        // 普通用户添加好友受限时，同时隐藏“扫码”入口
        val hideScan = this@UserQrCodeActivity.shouldHideOrdinaryUserAddFriendPhoneQr()
        tvScan.visibility = if (hideScan) View.GONE else View.VISIBLE
        // When the scan entry is hidden, no click listener is attached, so the navigation cannot
        // run even if the view is shown later.
        if (!hideScan) {
            tvScan.click {
                ARouter.getInstance().build(StringLookup._se_v1("").intern())
                    .navigation()
            }
        }

        tvSave.click {
            saveQrCodeToGallery()
        }
        tvShare.click {
            shareQrCode()
        }
    }

    /**
     * Inserts an image row and returns its content Uri, or null if the resolver rejects the
     * insert. The first two values are always put. The Pictures relative path is added only when
     * setRelativePath is true.
     */
    private fun createMediaStoreUri(fileName: String, setRelativePath: Boolean): Uri? {
        val values = ContentValues().apply {
            put(StringLookup._se_v1("").intern(), fileName)
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            if (setRelativePath) {
                put(StringLookup._se_v1("").intern(), Environment.DIRECTORY_PICTURES)
            }
        }
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Returns the result of compress, or false when no output stream can be opened; use closes the
     * stream in both cases.
     */
    private fun writeBitmapToUri(bitmap: Bitmap, uri: Uri): Boolean =
        contentResolver.openOutputStream(uri)?.use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } ?: false

    private fun saveQrCodeToGallery() {
        val bitmap = qrBitmap ?: return
        try {
            // Putting the millisecond timestamp between the looked-up prefix and suffix gives each
            // save a new name.
            val fileName = StringLookup._se_v1("").intern() + System.currentTimeMillis() + StringLookup._se_v1("").intern()
            // From Android 10 the image goes through MediaStore; a failed insert or write shows
            // the failure toast and returns early.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val uri = createMediaStoreUri(fileName, setRelativePath = true)
                if (uri != null && writeBitmapToUri(bitmap, uri)) {
                    showToast(getString(R.string.toast_qr_saved))
                    return
                }
                showToast(getString(R.string.toast_save_failed))
                return
            }
            // Older versions write the PNG directly into the public Pictures directory and then
            // send a broadcast carrying the file's Uri.
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val file = File(picturesDir, fileName)
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            sendBroadcast(Intent(StringLookup._se_v1("").intern(), Uri.fromFile(file)))
            showToast(getString(R.string.toast_qr_saved))
        } catch (e: Exception) {
            XLog.e(e)
            showToast(getString(R.string.toast_save_failed))
        }
    }

    private fun shareQrCode() {
        val bitmap = qrBitmap ?: return
        try {
            val fileName = StringLookup._se_v1("").intern() + System.currentTimeMillis() + StringLookup._se_v1("").intern()
            // Sharing writes through MediaStore on every Android version, but the relative path is
            // set only on Android 10 and above.
            val uri = createMediaStoreUri(fileName, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            if (uri != null && writeBitmapToUri(bitmap, uri)) {
                val share = Intent(StringLookup._se_v1("").intern()).apply {
                    type = StringLookup._se_v1("").intern()
                    putExtra(StringLookup._se_v1("").intern(), uri)
                    // Gives the app chosen from the chooser read access to the content Uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(share, getString(R.string.share_qr_code)))
            } else {
                showToast(getString(R.string.toast_share_failed))
            }
        } catch (e: Exception) {
            XLog.e(e)
            showToast(getString(R.string.toast_share_failed))
        }
    }

    /**
     * Recycles the bitmap before the base teardown, and clears the field so that any later save or
     * share returns early.
     */
    override fun onDestroy() {
        qrBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        qrBitmap = null
        super.onDestroy()
    }
}
