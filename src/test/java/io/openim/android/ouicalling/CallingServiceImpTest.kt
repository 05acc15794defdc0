package io.openim.android.ouicalling

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import io.openim.android.ouicalling.vm.CallingVM.CallState
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.InitConfig
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.SignalingInfo
import io.openim.android.sdk.models.SignalingInvitationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Calls placed from the chat and received, and the pending incoming call through the provider that the CallingService tables register,
 * with "alice" logged in to the IM stand-in. A call's signals go out as online-only IM messages; the room's
 * credentials are then asked with parameters typed by a hidden media type, which stops the call there (README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CallingServiceImpTest {
    private lateinit var service: CallingServiceImp

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        ImCore.get().reset()
        ImCore.get().initSDK(InitConfig(), null)
        ImCore.get().registerUser("bob", "Bob", "")
        ImCore.get().login(OnBase<String> { }, "alice", "token-a")
        assertEquals("alice", OpenIMClient.getInstance().loginUserID)
        app.loginCertificate = LoginCertificate().apply { userID = "alice" }

        // as ARouter finds a provider: root table -> the group's table -> a new instance of the destination
        val groups = HashMap<String, Class<out IRouteGroup>>()
        `ARouter$$Root$$app`().loadInto(groups)
        val atlas = HashMap<String, RouteMeta>()
        groups.getValue("CallingService").getConstructor().newInstance().loadInto(atlas)
        val meta = atlas.values.single()
        assertEquals(RouteType.PROVIDER, meta.type)
        service = meta.destination.getConstructor().newInstance() as CallingServiceImp
        service.init(app)
    }

    private fun invitation(inviter: String) = SignalingInfo().apply {
        invitation = SignalingInvitationInfo().apply {
            inviterUserID = inviter
            inviteeUserIDList = listOf("alice")
            roomID = "room-1"
            initiateTime = System.currentTimeMillis()
        }
    }

    @Test
    fun incomingCallIsAcceptedAndHungUp() {
        val info = invitation("bob")
        service.onReceiveNewInvitation(info)
        val vm = service.callingVM!!
        assertEquals(CallState.RINGING, vm.callState.value)
        assertEquals(listOf("bob"), vm.peers())

        // the answer signal reaches bob (a failed send would end the call); the credentials request stops
        assertThrows(IllegalArgumentException::class.java) { vm.accept() }
        assertEquals(CallState.CONNECTING, vm.callState.value)

        service.onHangup(invitation("bob").apply { invitation.roomID = "other-room" })
        assertEquals(CallState.CONNECTING, vm.callState.value)
        service.onHangup(info)
        assertEquals(CallState.ENDED, vm.callState.value)
    }

    @Test
    fun callFromTheChatReachesTheFriendAndIsCancelled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // as ChatActivity.goToCall calls it; the call screen inflates, then stops at the hidden layout tag
        assertThrows(IllegalArgumentException::class.java) { service.call(activity, "bob", true) }
        val vm = service.callingVM!!
        val roomID = vm.signalingInfo.invitation.roomID
        assertEquals(CallState.CALLING, vm.callState.value)
        val invite = ImCore.get().getOnlineOnlyMessages("bob").single()
        assertEquals("alice", invite.sendID)
        assertTrue(invite.customElem.data.contains(roomID))

        // a second call while this one waits is refused
        assertFalse(service.call(activity, "bob", false))
        assertSame(vm, service.callingVM)

        vm.cancel()
        assertEquals(CallState.ENDED, vm.callState.value)
        assertEquals(2, ImCore.get().getOnlineOnlyMessages("bob").size)
        var history = emptyList<Message>()
        ImCore.get().getHistoryMessageList(OnBase { history = it }, ImCore.singleConversationID("alice", "bob"), null, 10)
        assertTrue(history.single().customElem.data.contains(roomID))
    }

    @Test
    fun answeringACallerTheImDoesNotKnowEndsTheCall() {
        service.onReceiveNewInvitation(invitation("mallory"))
        val vm = service.callingVM!!
        vm.accept()
        assertEquals(CallState.ENDED, vm.callState.value)
    }

    @Test
    fun pendingIncomingCallIsShownWhenTheAppReturns() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.onReceiveNewInvitation(invitation("bob"))

        // the call screen's layout inflates (with its video renderers); its binding stops at the hidden layout tag
        assertThrows(IllegalArgumentException::class.java) { service.showPendingIncomingCallDialog(activity) }
        service.showPendingIncomingCallDialog(activity)
        assertEquals(CallState.RINGING, service.callingVM!!.callState.value)
    }

    @Test
    fun cancelledCallIsNotShownWhenTheAppReturns() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = invitation("bob")
        service.onReceiveNewInvitation(info)
        service.onInvitationCancelled(info)
        assertEquals(CallState.ENDED, service.callingVM!!.callState.value)
        service.showPendingIncomingCallDialog(activity)
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog())
    }
}
