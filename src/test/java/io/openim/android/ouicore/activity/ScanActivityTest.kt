package io.openim.android.ouicore.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import com.king.zxing.util.CodeUtils
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Scanning a QR code from an image picked in the gallery. The decoded text goes to ScanUtils, whose
 * prefix checks are hidden strings (""), so every text takes the URL branch: for plain text that branch logs the
 * MalformedURLException that names the text, and the job stops there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {

    private fun pick(image: Bitmap): ScanActivity {
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        val file = File(activity.cacheDir, "picked.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.findViewById<View>(R.id.rightIV)!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun qrImageIsDecodedAndImageWithoutCodeIsReported() {
        pick(CodeUtils.createQRCode("hello-scan", 400))
        assertTrue(ShadowLog.getLogs().any { "hello-scan" in it.msg.orEmpty() || "hello-scan" in it.throwable?.message.orEmpty() })

        val blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val activity = pick(blank)
        assertEquals(activity.getString(R.string.scan_qr_not_found), ShadowToast.getTextOfLatestToast())
    }
}
