/*
 * Checks that the page-launch monitor, once enabled, records an activity's creation, spans, full
 * launch and custom name in records keyed by the activity's hash code. It also checks that the
 * activity view monitor adds a layout listener after create and removes it on destroy.
 */
package com.tencent.rmonitor.pagelaunch

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tencent.bugly.proguard.ActivityViewMonitorPlugin
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Page-launch monitoring: an activity's launch is recorded with its spans once the monitor is enabled; the view
 * monitor lets go of an activity's layout listener when the activity is destroyed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageLaunchMonitorTest {

    @Test
    fun recordsTheLaunchOfAnActivityAndItsSpans() {
        // Lifecycle callbacks are registered and the monitor is enabled before the activity is
        // built, so that its creation is recorded.
        LifecycleCallback.init(ApplicationProvider.getApplicationContext())
        val monitor = PageLaunchMonitor.getInstance()
        monitor.enable()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Records are keyed by the activity's hashCode.
        val info = monitor.pageRecords[activity.hashCode()]
        assertNotNull(info)
        assertEquals(Activity::class.java.name, info!!.activityName)
        assertTrue(info.createUptimeMillis > 0)

        monitor.startSpan(activity, "inflate", null)
        monitor.endSpan(activity, "inflate")
        monitor.reportActivityFullLaunch(activity)
        // Reporting the full launch sets a fully-drawn time no earlier than the creation time.
        assertTrue(info.fullyDrawnUptimeMillis >= info.createUptimeMillis)
        assertTrue(monitor.addOrUpdateCustomName(activity, "home"))
        // The custom name is looked up by hash code together with the class name.
        assertEquals("home", monitor.getCustomName(activity.hashCode(), Activity::class.java.name))
        // The monitor is a singleton, so it is disabled again for the tests that follow.
        monitor.disable()
    }

    @Test
    fun viewMonitorDropsTheListenerOfADestroyedActivity() {
        // These lifecycle callbacks are called directly and not through the application's
        // registration.
        val watcher = ActivityViewMonitorPlugin.getInstance().lifecycleCallback
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        watcher.onPostCreate(activity)
        assertEquals(1, watcher.layoutListeners.size())
        watcher.onDestroy(activity)
        assertEquals(0, watcher.layoutListeners.size())
    }
}
