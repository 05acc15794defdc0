package io.openim.android.ouicalling

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.livekit.android.room.Room
import io.openim.android.ouicalling.vm.CallViewModel
import io.openim.android.ouicore.base.BaseApp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The call's LiveKit room on the WebRTC stand-ins: nothing is published before the room is connected, and a
 * room server that can't be reached ends in the error that CallingVM hangs up on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CallViewModelTest {
    private fun newCall() = CallViewModel("ws://127.0.0.1:9", "token", ApplicationProvider.getApplicationContext<BaseApp>())

    @Test
    fun microphoneIsNotTurnedOnBeforeTheRoomConnects() {
        val call = newCall()
        assertEquals(Room.State.DISCONNECTED, call.room.state)
        call.setMicEnabled(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, call.micEnabled.value)
        call.release()
    }

    @Test
    fun unreachableRoomServerReportsAnError() {
        val call = newCall()
        call.connect(false)
        val deadline = System.currentTimeMillis() + 15_000
        while (call.mutableError.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertNotNull(call.mutableError.value)
        assertEquals(false, call.micEnabled.value)
        call.release()
    }
}
