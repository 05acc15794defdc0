package com.telrotro.app.ui.mine

import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.utils.ImLogDeviceInfo
import com.telrotro.app.vm.ImLogViewerVM
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogFilter
import io.openim.android.ouicore.utils.ActivityManager
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The diagnostic logs through what the log screens call. The log folders' names are hidden, so the SDK's
 * log folder is the files directory itself; the screens stop at their binding lookup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ImLogScreensTest {

    @Test
    fun viewerOpensByIntentAndStopsAtItsBindingLookup() {
        val controller = Robolectric.buildActivity(ImLogViewerActivity::class.java)
        val stop = runCatching { controller.setup() }.exceptionOrNull()
        assertTrue(generateSequence(stop) { it.cause }.any { it is NoSuchMethodException })
        ActivityManager.remove(controller.get())
    }

    @Test
    fun logsAreListedAndTheirDetailAndExportStopAtHiddenNames() {
        val app = BaseApp.inst()
        MMKVUtil.init(app)
        val log = File(app.filesDir, "sdk_20260101.log").apply { writeText("10:00 INFO connect ok\n10:01 ERROR sync failed\n10:02 WARN slow sync\n") }
        File(app.filesDir, "empty.log").createNewFile()
        val entries = ImLogExporter.listLogEntries()
        assertEquals(listOf(log.name), entries.map { it.name }.distinct())
        assertTrue(ImLogExporter.isLogFile(log))
        assertFalse(ImLogExporter.isLogFile(File(app.cacheDir, "other.log")))

        // A log's detail: reading opens the file in a hidden mode, so the screen reads "" and says it is not found
        assertThrows(IllegalArgumentException::class.java) { ImLogExporter.readLogText(log) }
        val errors = ImLogFilter.filter(log.readText(), ImLogFilter.Level.ERROR, "")
        assertEquals("10:01 ERROR sync failed", errors.text)
        assertEquals(3, errors.totalLines)
        val found = ImLogFilter.filter(log.readText(), ImLogFilter.Level.ALL, "SYNC")
        assertEquals(2, found.matchedLines)
        val marked = ImLogFilter.highlightKeyword(found.text, "sync", Color.YELLOW) as Spanned
        assertEquals(2, marked.getSpans(0, marked.length, BackgroundColorSpan::class.java).size)
        assertEquals(0, ImLogFilter.filter(log.readText(), ImLogFilter.Level.INFO, "sync").matchedLines)

        // Export and upload: the export folder's and the zip's names are hidden, so both are the files folder itself:
        // its files are cleared first, the log among them, and the zip can't be written
        val info = ImLogDeviceInfo.build(app)
        assertTrue(info.contains(app.packageName) && info.contains(app.filesDir.absolutePath))
        assertNull(ImLogExporter.createExportZipForFile(app, File(app.cacheDir, "other.log"), info))
        assertNull(ImLogExporter.createExportZipForFile(app, log, info))
        assertFalse(log.exists())
        log.writeText("10:03 INFO again\n")
        var error: Throwable? = null
        ImLogViewerVM().uploadLogZip(app, log, info, "", { }, { error = it })
        shadowOf(Looper.getMainLooper()).idle()
        for (i in 0 until 50) if (error == null) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(error is IOException)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ImLogExporter.shareExportFile(host, null, "")
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
