package com.telrotro.app.vm

import android.app.Application
import android.media.AudioManager
import android.os.Looper
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.telrotro.app.R
import com.telrotro.app.ui.meeting.MeetingConfig
import com.telrotro.app.ui.meeting.MeetingFloatWindow
import com.telrotro.app.ui.meeting.MeetingSession
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.model.MeetingJoinMode
import com.telrotro.shybase.model.MeetingRole
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicore.base.BaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * The meeting room and the host's controls through MeetingRoomViewModel and MeetingSession, as the
 * room screen and its sheets call them. No LiveKit server can be had, so the room's connect times out (its WebRTC is
 * a stand-in: no media flows), and every meeting request stops before it is sent (ImHttp has no client, see README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MeetingRoomViewModelTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startRoom(role: String): MeetingRoomViewModel {
        MMKVUtil.init(app)
        val vm = MeetingRoomViewModel()
        vm.attach(app)
        vm.start("Standup", "", "555", role, "meeting-token", "ws://localhost:1", "lk-token", 3L, true)
        idle()
        return vm
    }

    private fun windowViews() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    @After
    fun releaseSession() = MeetingSession.release()

    /** The room's state, mic (a listener may close it but not open it unasked), speaker, hand, float, leave. */
    @Test
    fun roomControlsFollowTheListenerRules() {
        val vm = startRoom(MeetingRole.LISTENER)
        val state = vm.uiState.value
        assertEquals("555", state.roomNumber)
        assertEquals("Standup", state.title)
        assertTrue(state.micEnabled)
        assertEquals(3L, vm.getSelfMemberId())
        // No LiveKit server listens here: the room's connect fails and hands its error to the screen.
        val finished = mutableListOf<String>()
        vm.finished.observeForever { finished += it }
        finished.clear()
        val deadline = System.currentTimeMillis() + 20_000
        while (finished.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertEquals(1, finished.size)
        assertTrue(finished[0].isNotBlank())
        assertFalse(vm.uiState.value.connected)

        vm.toggleMic()
        assertFalse(vm.uiState.value.micEnabled)
        vm.toggleMic()
        assertFalse(vm.uiState.value.micEnabled)
        assertEquals(app.getString(R.string.meeting_speak_need_hand), vm.toast.value)

        vm.toggleSpeaker()
        assertFalse(vm.uiState.value.speakerOn)
        assertFalse(app.getSystemService(AudioManager::class.java)!!.isSpeakerphoneOn)

        val toasts = ShadowToast.shownToastCount()
        vm.raiseHand()
        idle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertFalse(vm.uiState.value.handRaised)

        MeetingSession.minimized = true
        MeetingFloatWindow.show()
        assertEquals(1, windowViews().size)
        vm.leave()
        idle()
        assertTrue(windowViews().isEmpty())
        assertEquals("", vm.uiState.value.roomNumber)
    }

    /** A room-info poll that fails (here every request stops) is passed over: nothing reaches the crash handler. */
    @Test
    fun failedInfoPollsDoNotCrashTheApp() {
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val crashes = mutableListOf<Throwable>()
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes += e }
        try {
            MMKVUtil.init(app)
            MeetingSession.startPolling()
            repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MeetingConfig.POLL_INFO_MS)) }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }

    /** The host's requests each run until the request stops; a hand without an id is never sent. */
    @Test
    fun hostControlsSendTheirRequestsAndKeepStateWhenTheyFail() {
        val vm = startRoom(MeetingRole.HOST)
        // The role comparisons are hidden strings: only a blank role counts as host or admin.
        assertFalse(vm.isHostOrAdmin())

        val toasts = ShadowToast.shownToastCount()
        vm.approveHand(MeetingHandRequest(memberId = 4), true)
        idle()
        assertEquals(toasts, ShadowToast.shownToastCount())

        vm.setJoinMode(MeetingJoinMode.APPROVE)
        vm.approveJoin(4L, true)
        vm.approveHand(MeetingHandRequest(id = 9, memberId = 4), false)
        vm.forceMute(4L)
        vm.kick(4L)
        vm.setAdmin(4L, true)
        vm.muteAll()
        vm.endMeeting()
        idle()
        assertEquals(toasts + 8, ShadowToast.shownToastCount())
        assertEquals("", vm.uiState.value.joinMode)

        vm.leave(app.getString(R.string.meeting_ended))
        assertEquals(app.getString(R.string.meeting_ended), vm.finished.value)
    }
}
