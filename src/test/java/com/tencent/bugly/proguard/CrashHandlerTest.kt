/*
 * Checks that a thread the crash handler keeps alive after a crash finishes once its looper has
 * been asked to quit.
 */
package com.tencent.bugly.proguard

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A thread kept looping after a crash the handler let through ends once its looper quits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashHandlerTest {

    @Test
    fun aRecoveredThreadEndsWhenItsLooperQuits() {
        val handler = CrashHandler(ApplicationProvider.getApplicationContext(), null, null, null)
        val thread = Thread {
            // Quitting the looper before the crash is handled means the loop the handler resumes
            // returns at once.
            Looper.prepare()
            Looper.myLooper()!!.quitSafely()
            handler.handleMainLooperCrash(Thread.currentThread(), IllegalStateException("recovered"))
        }
        // As a daemon, a thread that never ends cannot keep the test JVM running; join waits at
        // most five seconds for it.
        thread.isDaemon = true
        thread.start()
        thread.join(5_000)
        assertFalse(thread.isAlive)
    }
}
