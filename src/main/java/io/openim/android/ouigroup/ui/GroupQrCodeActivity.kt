/*
 * Shows a group's QR business card and lets the user save it to the gallery or send it as a
 * picture message to friends they pick. onInitView builds the card from intent extras and encodes
 * the group ID into a QR bitmap. It wires two actions: the scan area saves a snapshot of the card
 * layout, and the title-bar button opens a confirm dialog that saves the snapshot with an OnResult
 * callback set. That callback stores the saved file's path in `path` and opens friend selection
 * through `launcher`. The launcher's handler copies and uploads the image, then sendPictureAndText
 * sends the image and an optional note to each chosen user, so a save must finish before the
 * selection result arrives.
 */
package io.openim.android.ouigroup.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import apkmanager.stringen.v1.StringLookup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.king.zxing.util.CodeUtils
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.BusinessImageUpload
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.SafeOnMsgSendCallback
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.ouicore.utils.ImageSaver
import io.openim.android.ouicore.utils.OnResult
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.ouigroup.databinding.ActGroupQrLayoutBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.UserInfo
import io.openim.android.ouicore.activity.SelectFriendActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import io.openim.android.ouigroup.R as GroupR

/**
 * 群聊二维码名片
 */
class GroupQrCodeActivity : ShyBaseActivity<BaseViewModel, ActGroupQrLayoutBinding>() {
    /**
     * Created once in onInitView; a non-null value is what allows both the save action and the
     * share action to run.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Callback handed to ImageSaver; when it is null a save only stores the image, and when it is
     * set a successful save continues into the share flow.
     */
    private var onResult: OnResult? = null
    /**
     * Drops a pending share callback so that a plain save from the scan area does not carry on
     * into friend selection left over from an earlier dialog confirm; with false, onResult is left
     * as it is.
     */
    private fun clearSaveCallback(isNull: Boolean) {
        if (isNull) onResult = null
    }


    companion object {
        private const val LOG_GROUP_CARD = ""

        private const val QR_EXPIRY_INLINE_DATE_PATTERN = ""

        /**
         * Request code that onRequestPermissionsResult matches to recognise the storage-permission
         * reply.
         */
        private const val REQUEST_WRITE_PERMISSION = 100

        /**
         * Returns the source file unchanged when its name already matches the looked-up pattern.
         * Otherwise it copies the bytes into the app cache directory under a name built around the
         * current time in milliseconds. Returns null when src is not an existing regular file or
         * when the copy throws IOException; a partly written cache file is left in place in that
         * case.
         */
        private fun asJpgFileForBusinessUpload(context: Context, src: File): File? {
            val tag = StringLookup._se_v1("").intern()
            if (src.isFile() && src.exists()) {
                //文件名已符合要求则直接使用原文件
                if (Regex(StringLookup._se_v1("").intern()).matches(src.name)) {
                    return src
                }
                try {
                    val out = File(
                        context.cacheDir,
                        StringLookup._se_v1("").intern() + System.currentTimeMillis() + StringLookup._se_v1("").intern()
                    )
                    FileInputStream(src).use { input ->
                        FileOutputStream(out).use { output ->
                            val buffer = ByteArray(16 * 1024)
                            var bytesRead = 0
                            // Copies in 16 KB chunks; the loop ends when read returns -1 at end of
                            // stream, or 0.
                            while ((input.read(buffer).also { bytesRead = it }) > 0) {
                                output.write(buffer, 0, bytesRead)
                            }
                            output.flush()
                            XLog.d(tag, StringLookup._se_v1("").intern() + out.getName() + StringLookup._se_v1("").intern())
                        }
                    }
                    return out
                } catch (e: IOException) {
                    XLog.e(tag, e.message, e)
                }
            }
            return null
        }

        /**
         * Decodes only the image header (inJustDecodeBounds), so no pixel memory is allocated. It
         * falls back to 1 by 1 when decoding fails and the bounds come back non-positive, so
         * PictureInfo never gets zero or negative sizes. For example, an unreadable path gives (1,
         * 1) and an 800x1000 JPEG gives (800, 1000).
         */
        private fun readImageSize(absolutePath: String?): kotlin.Pair<Int, Int> {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(absolutePath, opts)
            val w = opts.outWidth
            val h = opts.outHeight
            return if (w <= 0 || h <= 0) {
                1 to 1
            } else {
                w to h
            }
        }
    }

    /**
     * Absolute path of the last saved card image. The OnResult callback sets it before friend
     * selection starts, and launcher's handler reads it afterwards.
     */
    private var path: String? = null

    override fun onInitView(view: ActGroupQrLayoutBinding) {
        // Pads the bottom of the root by the navigation-bar height so the card is not drawn under
        // the bar; left, top and right padding keep their current values.
        ViewCompat.setOnApplyWindowInsetsListener(view.layRoot) { v, insets ->
            val bars = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())
            v?.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bars?.bottom ?: 0)
            insets!!
        }
        val groupID = intent.getStringExtra(StringLookup._se_v1("").intern())
        val groupName = intent.getStringExtra(StringLookup._se_v1("").intern())
        val groupFaceUrl = intent.getStringExtra(StringLookup._se_v1("").intern())

        XLog.d(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + groupID + StringLookup._se_v1("").intern() + groupName
        )
        // Groups that Constants.isGfGroup accepts get the official-avatar drawable as the default
        // image passed to GlideAvatarUtils; all other groups get the generic group drawable.
        val defAvatar: Int
        if (Constants.isGfGroup(groupID)) {
            defAvatar = R.drawable.ic_avatar_official
        } else {
            defAvatar = R.drawable.icon_group_default
        }
        GlideAvatarUtils.loadImg(view.avatarView, groupFaceUrl, defAvatar)
        view.immersiveTitle.tvTitleBarTitle.text = getString(GroupR.string.group_qr_card_title)
        view.immersiveTitle.ivTitleBarRight.visibility = View.VISIBLE
        view.immersiveTitle.ivTitleBarRight.setImageResource(R.drawable.ic_more)
        // The title-bar action does nothing until qrBitmap exists. It snapshots shadowLayout into
        // the static GroupCardConfirmDialog.bitmap, which onDestroy clears, and shows a confirm
        // dialog.
        view.immersiveTitle.ivTitleBarRight.setOnClickListener {
            XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + (qrBitmap != null))
            if (qrBitmap != null) {
                val layoutBitmap = viewToBitmap(view.shadowLayout);
                GroupCardConfirmDialog.bitmap = layoutBitmap
                val alertDialog = CommonDialog(this)
                alertDialog.show()
                alertDialog.mainView.tips.text = getString(GroupR.string.group_dialog_send_card_tip)
                alertDialog.mainView.confirm.text = getString(GroupR.string.group_dialog_send_share)
                alertDialog.mainView.cancel.setOnClickListener {
                    XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                    alertDialog.dismiss()
                }
                // Confirm sets onResult before saving, so a successful save continues into friend
                // selection. The dialog is dismissed only inside suc, so it stays open if no
                // success is reported.
                alertDialog.mainView.confirm.setOnClickListener {
                    if (qrBitmap != null) {
                        //保存成功后跳转选择好友界面
                        onResult = object : OnResult {
                            override fun suc(uri: Uri?) {
                                // Turns the content URI of the saved image into a file path;
                                // launcher's handler treats an empty path as an invalid image.
                                path = ImageSaver.uriToAbsolutePath(this@GroupQrCodeActivity, uri)
                                XLog.d(
                                    StringLookup._se_v1("").intern(),
                                    StringLookup._se_v1("").intern() + uri + StringLookup._se_v1("").intern() + path + StringLookup._se_v1("").intern()
                                )
                                // 99 and the title string go to SelectFriendActivity.start; the
                                // chosen users come back through launcher.
                                launcher.launch(
                                    SelectFriendActivity.start(
                                        this@GroupQrCodeActivity,
                                        99,
                                        getString(GroupR.string.group_select_friends_multi)
                                    )
                                )
                                alertDialog.dismiss()
                            }
                        }
                        // The card is snapshotted again at confirm time instead of reusing
                        // layoutBitmap. viewToBitmap returns null if the layout has no size yet,
                        // and saveBitmapToGallery then only logs.
                        val bitmap = viewToBitmap(view.shadowLayout);
                        XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + (bitmap != null))
                        saveBitmapToGallery(bitmap)
                    }
                }

            }
        }
        view.nameTv.text = groupName
        // The shown expiry is today plus 7 days, formatted with the China locale. Calendar.add
        // rolls over the month end, so a card opened on the 28th of a 30-day month shows the 5th
        // of the next month. The date is display text only, and the encoded QR content below holds
        // no date.
        val date =
            SimpleDateFormat(
                StringLookup._se_v1("").intern(),
                Locale.CHINA
            ).format(Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, 7)
            }.getTime())
        view.qrDescTv.text = getString(GroupR.string.group_qr_valid_until_fmt, date)
        // Encodes a looked-up prefix plus the group ID into a 400-pixel QR image with no centre
        // logo.
        qrBitmap = CodeUtils.createQRCode(StringLookup._se_v1("").intern() + groupID, 400, null);
        view.qrIv.setImageBitmap(qrBitmap);
        //保存二维码到本地
        view.scanLayout.setOnClickListener {
            if (qrBitmap != null) {
                XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                // Plain save: clearing the share callback means ImageSaver only stores the image.
                clearSaveCallback(true)

                val bitmap = viewToBitmap(view.shadowLayout)
                saveBitmapToGallery(bitmap)
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. It reads the selected users from a JSON extra, checks send
     * permission and the saved path, prepares and uploads the file, then calls sendPictureAndText.
     * Each failed check logs and shows the scan_image_invalid toast, while a cancelled or empty
     * result is only logged.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val tag = StringLookup._se_v1("").intern()
            XLog.d(
                tag,
                StringLookup._se_v1("").intern() + result.resultCode + StringLookup._se_v1("").intern() + (result.data != null)
            )
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val jsonStr = result.data!!.getStringExtra(StringLookup._se_v1("").intern());
                val note = result.data!!.getStringExtra(StringLookup._se_v1("").intern())
                val type: Type =
                    object : TypeToken<ArrayList<UserInfo>?>() {}.type
                // Gson returns null for a null JSON string, so a missing extra ends in the
                // isNullOrEmpty branch.
                val userInfos = Gson().fromJson<ArrayList<UserInfo>?>(jsonStr, type)
                if (userInfos.isNullOrEmpty()) {
                    XLog.w(tag, StringLookup._se_v1("").intern())
                } else {
                    XLog.d(
                        tag,
                        StringLookup._se_v1("").intern() + userInfos.size + StringLookup._se_v1("").intern() + userInfos.get(0).userID + StringLookup._se_v1("").intern() + TextUtils.isEmpty(
                            this@GroupQrCodeActivity.path
                        ) + StringLookup._se_v1("").intern() + TextUtils.isEmpty(note)
                    )
                    // When UserCache.canSendMsg() is false the share stops here with only a log
                    // entry.
                    if (!UserCache.canSendMsg()) {
                        XLog.d(tag, StringLookup._se_v1("").intern())
                        return@registerForActivityResult
                    }
                    if (TextUtils.isEmpty(this@GroupQrCodeActivity.path)) {
                        XLog.e(tag, StringLookup._se_v1("").intern())
                        this@GroupQrCodeActivity.toast(
                            getString(R.string.scan_image_invalid),
                            Toast.LENGTH_SHORT
                        )
                    } else {
                        // The emptiness check above guarantees a non-empty path here; the file
                        // itself may still be gone, which the next check handles.
                        val savedFile = File(this@GroupQrCodeActivity.path!!)
                        if (savedFile.isFile() && savedFile.exists()) {
                            val imgPathForIm =
                                asJpgFileForBusinessUpload(this@GroupQrCodeActivity, savedFile)
                            if (imgPathForIm == null) {
                                XLog.e(tag, StringLookup._se_v1("").intern())
                                this@GroupQrCodeActivity.toast(
                                    getString(R.string.scan_image_invalid),
                                    Toast.LENGTH_SHORT
                                )
                            } else {
                                val imagePath = imgPathForIm.absolutePath
                                // Width, height and receiver count are computed before the upload
                                // and captured by the success lambda.
                                val sz = readImageSize(imagePath)
                                val imgWidth = sz.first
                                val imgHeight = sz.second
                                val sentReceiversCount = userInfos.size
                                XLog.d(
                                    tag,
                                    StringLookup._se_v1("").intern() + imgPathForIm.name + StringLookup._se_v1("").intern() + imgPathForIm.length() + StringLookup._se_v1("").intern() + sentReceiversCount
                                )

                                // On success, the upload result is passed to sendPictureAndText.
                                // On failure, the error is logged and its message is shown, with a
                                // looked-up fallback text when the throwable or its message is
                                // missing.
                                BusinessImageUpload.uploadForImPictureMessage(
                                    this@GroupQrCodeActivity,
                                    imgPathForIm,
                                    { uploadInfo ->
                                        sendPictureAndText(
                                            this@GroupQrCodeActivity,
                                            imgWidth,
                                            imgHeight,
                                            imgPathForIm,
                                            sentReceiversCount,
                                            userInfos,
                                            imagePath,
                                            note,
                                            uploadInfo
                                        )
                                    },
                                    {
                                        XLog.e(
                                            StringLookup._se_v1("").intern(),
                                            StringLookup._se_v1("").intern() + (it?.message ?: StringLookup._se_v1("").intern()),
                                            it
                                        )
                                        this@GroupQrCodeActivity.toast(
                                            if (it == null || TextUtils.isEmpty(it.message)) StringLookup._se_v1("").intern() else it.message!!,
                                            Toast.LENGTH_SHORT
                                        )
                                    }
                                )
                            }
                        } else {
                            XLog.e(tag, StringLookup._se_v1("").intern() + this@GroupQrCodeActivity.path)
                            this@GroupQrCodeActivity.toast(
                                getString(R.string.scan_image_invalid),
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                }

            } else {
                XLog.d(tag, StringLookup._se_v1("").intern() + result.resultCode)
            }
        }

    /**
     * Clears the static snapshot so the card bitmap is not held after this activity is destroyed.
     */
    override fun onDestroy() {
        GroupCardConfirmDialog.bitmap = null
        super.onDestroy()
    }

    /**
     * Needs an upload result with a non-empty object_name, which becomes the URL of one
     * PictureInfo used for the source, big and snapshot pictures alike. It creates and sends one
     * image message per selected user with sendMessageNotOss. Every outcome is counted down so a
     * single summary toast can follow the last one. If note is not empty, one text message per
     * user is also sent; those results are only logged, and text sends are not ordered after image
     * sends.
     */
    private fun sendPictureAndText(
        activity: GroupQrCodeActivity,
        imgWidth: Int,
        imgHeight: Int,
        imageFile: File,
        sentReceiversCount: Int,
        userInfos: ArrayList<UserInfo>,
        imagePath: String,
        note: String?,
        uploadInfo: UpLoadImage?
    ) {
        val tag = StringLookup._se_v1("").intern()
        if (uploadInfo == null || TextUtils.isEmpty(uploadInfo.object_name)) {
            XLog.e(tag, StringLookup._se_v1("").intern())
            activity.toast(activity.getString(R.string.scan_image_invalid), Toast.LENGTH_SHORT)
        } else {
            XLog.d(
                tag,
                StringLookup._se_v1("").intern() + (if (uploadInfo.object_name.length > 40) uploadInfo.object_name.substring(
                    0,
                    40
                ) + StringLookup._se_v1("").intern() else uploadInfo.object_name)
            )
            val pictureInfo = PictureInfo();
            pictureInfo.url = uploadInfo.object_name;
            pictureInfo.size = imageFile.length();
            pictureInfo.width = imgWidth;
            pictureInfo.height = imgHeight
            XLog.d(
                tag,
                StringLookup._se_v1("").intern() + imgWidth + StringLookup._se_v1("").intern() + imgHeight + StringLookup._se_v1("").intern() + imageFile.length()
            )

            //倒计时发送结果
            val latch = AtomicInteger(sentReceiversCount)
            // Only successful image sends increase this. The latch starts at the receiver count,
            // and each image outcome lowers it exactly once, whether the message was null, the
            // send succeeded or it failed.
            val successCount = AtomicInteger(0)
            // A weak reference lets SDK callbacks reach the activity without keeping it alive; the
            // summary is skipped if it is finishing or destroyed.
            val weakRef = WeakReference<GroupQrCodeActivity>(activity)
            //每发送完一个成员的图片后 latch-1，为0时提示发送结果
            val pictureLatchTipRun = Runnable {
                // Only the call that brings the counter to exactly 0 shows the summary. With 3
                // receivers and one send error, the third completion sees 0 and successCount is 2,
                // not 3, so the partial-result toast appears. The failed send has already shown
                // its own error toast.
                val remaining = latch.decrementAndGet()
                if (remaining == 0) {
                    val act = weakRef.get()
                    if (act == null || act.isFinishing || act.isDestroyed) {
                        return@Runnable
                    }
                    val sc = successCount.get()
                    if (sc == sentReceiversCount) {
                        act.toast(act.getString(R.string.send_succ), Toast.LENGTH_SHORT)
                    } else {
                        act.toast(act.getString(GroupR.string.group_card_send_partial), Toast.LENGTH_SHORT)
                    }
                }
            }


            // A separate image message is created for each receiver from the same path and
            // PictureInfo.
            for (user in userInfos) {
                val userId = user.userID
                val client = OpenIMClient.getInstance()
                val msgPic = client.messageManager.createImageMessageByURL(
                    imagePath, pictureInfo, pictureInfo, pictureInfo
                )
                // A null message still counts down the latch, so the summary can still appear.
                if (msgPic == null) {
                    XLog.e(
                        tag, StringLookup._se_v1("").intern() + imagePath
                    )
                    pictureLatchTipRun.run()
                } else {
                    XLog.d(
                        tag,
                        StringLookup._se_v1("").intern() + msgPic.clientMsgID + StringLookup._se_v1("").intern() + userId
                    )
                    // The callbacks are bound to this activity through
                    // SafeOnMsgSendCallback.bindLifecycle. onError casts the owner back to this
                    // activity to toast the SDK error text with its code, or only the code when
                    // the text is empty.
                    val sendCb = SafeOnMsgSendCallback.bindLifecycle(
                        activity,
                        onSuccess = { _, m ->
                            successCount.incrementAndGet()
                            val sourcePicture = m.pictureElem?.sourcePicture
                            val originUrl =
                                if (sourcePicture != null) sourcePicture.url else StringLookup._se_v1("").intern()
                            XLog.d(
                                StringLookup._se_v1("").intern(),
                                StringLookup._se_v1("").intern() + userId + StringLookup._se_v1("").intern() + m.serverMsgID + StringLookup._se_v1("").intern() + m.clientMsgID + StringLookup._se_v1("").intern() + originUrl
                            )
                            pictureLatchTipRun.run()
                        },
                        onError = { owner, code, e ->
                            XLog.e(
                                StringLookup._se_v1("").intern(),
                                StringLookup._se_v1("").intern() + userId + StringLookup._se_v1("").intern() + code + StringLookup._se_v1("").intern() + e
                            )
                            (owner as GroupQrCodeActivity).toast(
                                if (TextUtils.isEmpty(e)) code.toString() else e + StringLookup._se_v1("").intern() + code + StringLookup._se_v1("").intern(),
                                Toast.LENGTH_SHORT
                            )
                            pictureLatchTipRun.run()
                        },
                        onProgress = { _, p ->
                            XLog.d(
                                StringLookup._se_v1("").intern(),
                                StringLookup._se_v1("").intern() + userId + StringLookup._se_v1("").intern() + p + StringLookup._se_v1("").intern()
                            )
                        }
                    )
                    // The image goes out through sendMessageNotOss with the uploaded object name
                    // already set as the picture URL, and no group ID.
                    client.messageManager
                        .sendMessageNotOss(sendCb, msgPic, userId, null, OfflinePushInfo())

                }
            }

            // Notes are sent only when non-empty and in a second loop, so each receiver gets the
            // image send started before the text.
            if (!TextUtils.isEmpty(note)) {
                XLog.d(tag, StringLookup._se_v1("").intern() + note?.length + StringLookup._se_v1("").intern())
                for (user in userInfos) {
                    val userId = user.userID
                    val msgText =
                        OpenIMClient.getInstance().messageManager.createTextMessage(note)
                    val sendCb = SafeOnMsgSendCallback.bindLifecycle(
                        activity,
                        onSuccess = { _, m ->
                            XLog.d(
                                StringLookup._se_v1("").intern(),
                                StringLookup._se_v1("").intern() + userId + StringLookup._se_v1("").intern() + m.serverMsgID
                            )
                        },
                        onError = { _, code, e ->
                            XLog.e(
                                StringLookup._se_v1("").intern(),
                                StringLookup._se_v1("").intern() + userId + StringLookup._se_v1("").intern() + e
                            )
                        }
                    )
                    // Text messages use plain sendMessage with no group ID and a default
                    // OfflinePushInfo; they do not touch the latch.
                    OpenIMClient.getInstance().messageManager
                        .sendMessage(sendCb, msgText, userId, null, OfflinePushInfo())
                }
            }
        }
    }

    /**
     * A null bitmap is logged and ignored. On API 28 and below without the permission, this only
     * requests it and returns, and the save then happens in onRequestPermissionsResult. In every
     * other case the bitmap is saved at once with the current onResult.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        val tag = StringLookup._se_v1("").intern()
        if (bitmap == null) {
            XLog.e(tag, StringLookup._se_v1("").intern())
            return
        }

        //Android 9 及以下需要先申请存储写权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            val permission = StringLookup._se_v1("").intern()
            val shouldRequestPermission = ContextCompat.checkSelfPermission(
                this, permission
            ) != PackageManager.PERMISSION_GRANTED
            if (shouldRequestPermission) {
                XLog.d(tag, StringLookup._se_v1("").intern())
                ActivityCompat.requestPermissions(
                    this, arrayOf(permission), REQUEST_WRITE_PERMISSION
                )
            } else {
                XLog.d(tag, StringLookup._se_v1("").intern())
                ImageSaver.saveImageToGallery(this, bitmap, onResult)
            }
        } else {
            XLog.d(tag, StringLookup._se_v1("").intern())
            ImageSaver.saveImageToGallery(this, bitmap, onResult)
        }
    }

    /**
     * Only one permission is requested, so only the first grant result is checked. On grant, the
     * save is retried with qrBitmap and the pending onResult; on denial, a toast asks for storage
     * access.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //授权后再尝试保存
                if (qrBitmap != null) ImageSaver.saveImageToGallery(this, qrBitmap!!, onResult)
            } else {
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                toast(getString(GroupR.string.group_toast_need_storage), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Returns null for a view not yet measured (width or height 0). Otherwise it draws the view
     * into a new ARGB_8888 bitmap of the same pixel size; a 1080x1400 layout takes 1080*1400*4 =
     * 6,048,000 bytes.
     */
    fun viewToBitmap(view: View): Bitmap? {
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
