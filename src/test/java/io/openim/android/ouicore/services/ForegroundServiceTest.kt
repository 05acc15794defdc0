package io.openim.android.ouicore.services

import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The keep-alive service: binding gives nothing; starting it asks the notification manager by a hidden name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ForegroundServiceTest {
    @Test
    fun startStopsAtTheHiddenNotificationServiceName() {
        val controller = Robolectric.buildService(ForegroundService::class.java).create()
        assertNull(controller.get().onBind(null))
        assertThrows(NullPointerException::class.java) { controller.startCommand(0, 1) }
    }
}
