package com.telrotro.app.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.telrotro.app.R
import com.telrotro.app.ui.meeting.MeetingFormat
import com.telrotro.app.ui.meeting.MeetingShareHelper
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.meeting.MeetingLocalStore
import com.telrotro.shybase.model.MeetingHistoryItem
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.DatePickerHelper
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.json
import io.openim.android.ouicore.base.BaseApp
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
import java.util.Calendar
import java.util.TimeZone

/**
 * The meeting home, creating, history and joining through the view models and helpers that their screens
 * call. Every meeting request stops before it is sent: ImHttp has no client (its init stops on a hidden media type,
 * see README), so each test checks what the view model does up to the request and with its failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MeetingViewModelsTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The home's list falls back to the rooms stored on this device when the history request fails; sharing. */
    @Test
    fun meetingHomeListsStoredRoomsJoinsByNumberAndShares() {
        // A room with a start time can't be stored: that field's serializer has a hidden serial name (README).
        val room = MeetingRoom(roomNumber = "123456789", title = "Weekly", status = "ACTIVE")
        MeetingLocalStore.save(app, room)
        val vm = MeetingListViewModel()
        vm.load(app)
        idle()
        assertEquals(1, vm.uiState.value.pageStatus)
        assertEquals(listOf(room), vm.uiState.value.rooms)

        assertNull(MeetingFormat.resolveJoinRoomNumber(" \n "))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MeetingShareHelper.share(activity, room)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("Weekly"))
        assertTrue(text.contains(MeetingFormat.formatRoomNumberDisplay("123456789")))
    }

    /** A blank title is not sent; a titled meeting is submitted and its failed request ends the submission. */
    @Test
    fun createMeetingNeedsATitleAndEndsItsSubmissionWhenTheRequestFails() {
        val vm = MeetingCreateViewModel()
        vm.setTitle("   ")
        vm.submit(app)
        idle()
        assertFalse(vm.uiState.value.submitting)
        assertNull(vm.isLoading.value)

        vm.setTitle("Weekly")
        vm.setDefaultMute(false)
        vm.setDefaultAutoJoin(false)
        vm.submit(app)
        idle()
        val state = vm.uiState.value
        assertFalse(state.submitting)
        assertFalse(state.defaultMute)
        assertFalse(state.defaultAutoJoin)
        assertEquals(false, vm.isLoading.value)
        assertNull(vm.created.value)
    }

    /** The start day picked for a new meeting, as its screen asks for it, stays that day on a device west of UTC. */
    @Test
    fun pickedStartDayStaysThatDayWestOfUtc() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val vm = MeetingCreateViewModel()
            val day = Calendar.getInstance().apply { timeInMillis = vm.uiState.value.startAtMillis }
            DatePickerHelper.showDateTime(activity, day) { picked -> vm.setStartAt(picked) }
            idle()
            val fragments = activity.supportFragmentManager
            fragments.fragments.filterIsInstance<MaterialDatePicker<*>>().single().requireView()
                .findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
            idle()
            fragments.fragments.filterIsInstance<MaterialTimePicker>().single().requireView()
                .findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button)!!.performClick()
            idle()
            val picked = Calendar.getInstance().apply { timeInMillis = vm.uiState.value.startAtMillis }
            assertEquals(day.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** A failed history page is marked failed and keeps no rows; a history row becomes a room to re-join. */
    @Test
    fun historyPageFailureIsMarkedAndItemsMapToRooms() {
        val vm = MeetingHistoryViewModel()
        vm.load(1)
        idle()
        val state = vm.uiState.value
        assertEquals(1, state.recordsPage)
        assertNull(state.records)
        assertTrue(state.loadFailed)

        val room = MeetingFormat.toRoom(MeetingHistoryItem(id = 7, roomNumber = "555", name = "Standup", startedAt = "1700000000"))
        assertEquals("Standup", room.title)
        assertEquals("1700000000", room.startAt)
        assertEquals(7L, room.id)
        // The date and time patterns are hidden strings, so only the range's own separator shows here.
        val schedule = MeetingFormat.displayHistorySchedule(MeetingHistoryItem(startedAt = "1700000000", endedAt = "1700003600"))
        assertTrue(schedule.endsWith("-" + MeetingFormat.formatTimeLabel(1_700_003_600_000L)))
    }

    /** Joining needs a nickname; the join request then fails, so no waiting (and no approval poll) starts. */
    @Test
    fun joinNeedsANicknameAndStopsAtTheJoinRequest() {
        MMKVUtil.init(app)
        val vm = MeetingJoinViewModel()
        vm.bind("555", "Standup", "1700000000")
        vm.applyJoin()
        assertEquals(app.getString(R.string.meeting_join_nickname_hint), vm.toast.value)

        UserCache.instance.user = json.decodeFromString<MineUseInfo>(
            """{"avatar":"","balance":0,"email":"","name":"Ann","phone":"","sex":0,"short_no":"","status":1,
               "uid":"u1","username":"u1","zone":"","alipay":null,"wechat":null,"bank":null,"user_level":0,
               "deposit_balance":0,"equity_balance":0,"is_block_msg":0}""",
        )
        val joiner = MeetingJoinViewModel()
        joiner.bind("555", "Standup", "1700000000")
        assertEquals("Ann", joiner.uiState.value.nickname)
        joiner.applyJoin()
        idle()
        assertFalse(joiner.uiState.value.waiting)
        assertNull(joiner.enterRoom.value)
        assertTrue(!joiner.errorMsg.value.isNullOrBlank())

        joiner.pollWaiting()
        idle()
        assertNull(joiner.enterRoom.value)
        UserCache.instance.clear()
    }
}
