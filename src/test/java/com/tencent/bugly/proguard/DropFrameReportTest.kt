package com.tencent.bugly.proguard

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tencent.bugly.common.thread.ThreadManager
import com.tencent.rmonitor.base.meta.BaseInfo
import com.tencent.rmonitor.base.meta.DropFrameResultMeta
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener
import com.tencent.rmonitor.base.plugin.listener.ListenerManager
import com.tencent.rmonitor.base.reporter.ReporterMachine
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Frame-drop monitoring: the scene plugin tracks frames while the app is in the foreground; going to the
 * background hands the scene's frame-drop record to the drop-frame reporter, which tells the listeners and queues
 * a report of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DropFrameReportTest {

    private class Frame(private val ms: Long) : FrameEvent() {
        override fun getDurationNanos() = ms * 1_000_000L
        override fun isTracked() = true
    }

    @Test
    fun reportsTheDroppedFramesOfASceneWhenTheAppGoesToTheBackground() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val appBefore = BaseInfo.app
        BaseInfo.app = app
        // what LifecycleCallback.init does, undone at the end: init keeps the first Application of the process for good
        app.registerActivityLifecycleCallbacks(LifecycleCallback.INSTANCE)
        try {
            followsTheFramesOfAScene()
        } finally {
            app.unregisterActivityLifecycleCallbacks(LifecycleCallback.INSTANCE)
            BaseInfo.app = appBefore
        }
    }

    private fun followsTheFramesOfAScene() {
        val heard = ArrayList<DropFrameResultMeta>()
        val listener = object : IDropFrameListener {
            override fun onRecordData(meta: DropFrameResultMeta?): Any? { heard.add(meta!!); return null }
        }
        ListenerManager.dropFrameListener.addListener(listener)
        val reportsBefore = ReporterMachine.pendingReports().size

        val plugin = ScenePlugin()
        plugin.start()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        val tracker = ScenePlugin.getSceneManager(plugin).tracker
        assertNotNull(tracker)
        assertTrue(tracker.isStarted)
        plugin.onEnterScene("Home")
        assertEquals("Home", tracker.meta.scene)

        val frames = longArrayOf(16, 50, 250, 4000)
        frames.forEach { tracker.onFrame(Frame(it)) }
        activity.pause().stop()
        shadowOf(ThreadManager.getMonitorThreadLooper()).idle()

        // 16 ms: bucket 0, no hitch; 50 ms: bucket 2, 33 ms hitch; 250 ms: 233 ms hitch, 4000 ms: 3983 ms, both last bucket.
        val threshold = tracker.jankThresholdMs
        assertEquals(1, heard.size)
        val meta = heard[0]
        assertEquals("Home", meta.scene)
        assertEquals(4316L, meta.totalDuration)
        assertEquals(33L + 233L + 3983L, meta.hitchesDuration)
        assertEquals(frames.filter { it > threshold }.sum(), meta.suspendDuration)
        assertArrayEquals(longArrayOf(1, 0, 1, 0, 0, 2), meta.refreshCount)
        assertArrayEquals(longArrayOf(16, 0, 50, 0, 0, 4250), meta.refreshDuration)
        // the tracker starts the scene afresh
        assertEquals(0L, tracker.meta.totalDuration)
        assertEquals("Home", tracker.meta.scene)

        assertEquals(reportsBefore + 1, ReporterMachine.pendingReports().size)

        ListenerManager.dropFrameListener.removeListener(listener)
        plugin.stop()
    }
}
