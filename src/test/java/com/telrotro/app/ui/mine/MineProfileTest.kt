/*
 * Robolectric tests under BaseApp that check the Mine tab's rows, the profile name rule and the
 * profile view model, and that save a QR bitmap to the gallery. Each test idles the main looper so
 * that results posted from background work land before the assertions run. The QR test works in
 * three steps: the Gallery provider is registered under the MediaStore authority and records every
 * insert, the shadow resolver sends the first inserted row's Uri to an in-memory stream, and the
 * saved image's bytes can then be counted there.
 */
package com.telrotro.app.ui.mine

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.utils.ImageSaver
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.app.vm.MineViewModel
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.json
import io.openim.android.ouicore.base.BaseApp
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The Mine tab, the profile, the avatar and the QR card through what their screens call.
 * Every request stops at its hidden media type (`"".toMediaType()`), so the view models report an error and no
 * success event; the screens themselves stop at their binding lookup (see README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MineProfileTest {

    /**
     * Decoded with the shared json instance, so the test holds the same model the app parses; only
     * is_verify changes between calls, for example user(1) for a verified account.
     */
    private fun user(isVerify: Int) = json.decodeFromString<MineUseInfo>(
        """{"avatar":"","balance":0,"email":"","name":"ann","phone":"","sex":0,"short_no":"","status":1,"uid":"u1",
           "username":"ann","zone":"","alipay":null,"wechat":null,"bank":null,"user_level":0,"deposit_balance":0,
           "equity_balance":0,"is_verify":$isVerify}""",
    )

    @Test
    fun mineRowsOpenTheirScreensAndShowTheVerificationState() {
        val app = BaseApp.inst()
        // The rows come back in a fixed order, and index 1 is the verification row whose content
        // follows is_verify.
        val rows = MineViewModel().functions(app, user(isVerify = 1))
        assertEquals(
            listOf(
                GxtWalletActivity::class.java, VerificationStatusActivity::class.java, ShippingAddressActivity::class.java,
                SettingsActivity::class.java,
            ),
            rows.map { it.targetActivity },
        )
        assertEquals(app.getString(R.string.mine_verified), rows[1].content)
        // With no user at all, the verification row shows the unverified text.
        assertEquals(app.getString(R.string.mine_unverified), MineViewModel().functions(app, null)[1].content)
    }

    @Test
    fun profileEditsAndAvatarUploadStopAtTheRequest() {
        // A name that is blank after trimming is refused and gives null.
        assertNull(LockedProfileName.submitName(BaseApp.inst(), "   "))
        // Surrounding spaces are trimmed, so " Ann " is stored as "Ann".
        assertEquals("Ann", LockedProfileName.submitName(BaseApp.inst(), " Ann "))

        val vm = PersonalProfileViewModel()
        vm.fetchUserInfo()
        shadowOf(Looper.getMainLooper()).idle()
        // 3 is the error page state that the other view-model tests also expect after a failed
        // load.
        assertEquals(3, vm.uiState.value.pageStatus)

        vm.updateUserinfo(nickname = "Ann", sex = 2)
        // The file gets three bytes so that a real file exists when the upload reads it.
        vm.uploadImage(File(BaseApp.inst().cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        shadowOf(Looper.getMainLooper()).idle()
        // Neither edit produced a success event or a pending IM nickname sync; only the error
        // message is set.
        assertNull(vm.updateUserInfoSuccess.value)
        assertNull(vm.avatarUploaded.value)
        assertNull(vm.imSyncNicknameOnSuccess)
        assertFalse(vm.errorMsg.value.isNullOrEmpty())
    }

    /** The system gallery (MediaStore), which the Robolectric host lacks: it takes each inserted image row. */
    class Gallery : ContentProvider() {
        /**
         * Each insert's values are kept in arrival order, so the list size is the insert count.
         */
        val rows = mutableListOf<ContentValues?>()
        override fun onCreate() = true
        /**
         * The returned Uri carries the row's index before the row is added, so the first insert
         * returns the given Uri plus "/0".
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = uri.buildUpon().appendPath("${rows.size}").build().also { rows += values }
        /**
         * Queries give no cursor, so nothing reads inserted rows back.
         */
        override fun query(u: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun qrCardIsDrawnAndSavedToTheGallery() {
        // Created under MediaStore.AUTHORITY so that the resolver sends the saver's MediaStore
        // inserts to this provider.
        val gallery = Robolectric.buildContentProvider(Gallery::class.java).create(MediaStore.AUTHORITY).get()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val image = ByteArrayOutputStream()
        // This is the Uri the first insert returns, so the bitmap the saver writes lands in image.
        shadowOf(host.contentResolver).registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("0").build(), image)
        val qr: Bitmap = CodeUtils.createQRCode("u1", 400, null)
        assertEquals(400, qr.width)
        ImageSaver.saveImageToGallery(host, qr)
        // The save's toast is posted, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, gallery.rows.size)
        // A row count of 1 with a non-empty stream shows that one row was inserted and the bitmap
        // was written to it.
        assertTrue(image.size() > 0)
        assertEquals(host.getString(R.string.toast_image_saved_to_gallery), ShadowToast.getTextOfLatestToast())
    }
}
