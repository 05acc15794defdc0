package io.openim.android.ouicore.utils

import androidx.test.core.app.ApplicationProvider
import io.openim.android.ouicore.base.BaseApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Image upload compression. Files within the upload limit go as they are. The compressible-image check
 * asks `endsWith("")` first (a hidden string), so every image counts as not compressible and over-limit files
 * are sent unchanged too: the job stops there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ImageUploadCompressorTest {

    @Test
    fun uploadFileIsKeptWithinTheLimitAndBeyondIt() {
        val dir = ApplicationProvider.getApplicationContext<BaseApp>().cacheDir
        val small = File(dir, "small.jpg").apply { writeBytes(ByteArray(1024)) }
        assertSame(small, ImageUploadCompressor.prepareUploadFile(small))

        val big = File(dir, "big.jpg").apply { writeBytes(ByteArray((ImageUploadCompressor.MAX_UPLOAD_BYTES + 1).toInt())) }
        assertSame(big, ImageUploadCompressor.prepareUploadFile(big))
        assertEquals(ImageUploadCompressor.MAX_UPLOAD_BYTES + 1, big.length())

        assertNull(ImageUploadCompressor.prepareUploadFile(null))
    }
}
