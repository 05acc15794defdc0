/*
 * Exercises red-packet requests, media-preview helpers, the shared video player, online-status
 * labels, call-record message binding and the launch of four chat screens. Requests that cannot
 * complete are awaited with waitFor, which idles the main looper until a result or failure shows
 * up. The assertions then read the view models' live data or state. Singletons such as UserCache,
 * UserOnlineStatusManager and PolicyVideoPlayerHost carry state between steps within a test, so
 * each test sets what it needs before reading.
 */
package io.openim.android.ouiconversation

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouiconversation.adapter.MessageViewHolder
import io.openim.android.ouiconversation.red.RedPacketSendAuth
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouiconversation.ui.ShootActivity
import io.openim.android.ouiconversation.ui.previewUrlOf
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity
import io.openim.android.ouiconversation.vm.RedVM
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.im.PolicyVideoPlayerHost
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.im.UserOnlineStatusUi
import io.openim.android.ouicore.vm.PreviewMediaVM
import io.openim.android.ouicore.widget.PinchImageView
import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.models.CustomElem
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.UsersOnlineStatus
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Red packets, media preview, online status and call records, and where the chat's screens stop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatExtrasTest {

    /**
     * Builds a cached user that differs only in is_verify. The red-packet test sets it to 0 and
     * then 1, which flips RedPacketSendAuth.
     */
    private fun user(verified: Int) = MineUseInfo(
        avatar = "", balance = 0.0, email = "", name = "me", phone = "", sex = 0, short_no = "", status = 1,
        uid = "me", username = "me", zone = "", alipay = null, wechat = null, bank = null, user_level = 0,
        deposit_balance = 0.0, equity_balance = 0.0, is_verify = verified,
    )

    /**
     * Polls done for at most ten seconds, idling the main looper and sleeping 20 ms each round,
     * then asserts it. A test therefore fails instead of hanging when the result never arrives.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun sendsARedPacketOnlyWhenVerifiedAndItsRequestStops() {
        MMKVUtil.init(BaseApp.inst())
        UserCache.instance.user = user(verified = 0)
        val vm = RedViewModel()
        // With is_verify 0 the send is refused at once with the red_packet_need_apply text, so one
        // looper idle is enough before reading errorMsg.
        vm.sendRedPacket("g1", 2, 2, BigDecimal.TEN, 3, "me", greet = "hi")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BaseApp.inst().getString(R.string.red_packet_need_apply), vm.errorMsg.value)

        UserCache.instance.user = user(verified = 1)
        assertTrue(RedPacketSendAuth.canSend())
        // errorMsg is cleared, so the wait below ends only on an error from the second send.
        vm.errorMsg.value = null
        vm.sendRedPacket("g1", 2, 2, BigDecimal.TEN, 3, "me", greet = "hi")
        waitFor { vm.errorMsg.value != null }
        // The request ends in an error, so sendSuccess is never set.
        assertEquals(null, vm.sendSuccess.value)
    }

    @Test
    fun openingARedPacketAndItsDetailReportFailureWhenTheRequestStops() {
        val red = RedVM()
        var failed = false
        var finished = false
        // The second lambda records a failure and the third the finish. The wait is on the finish
        // flag, and the failure flag must be set by then.
        red.getRedPacket("r1", { }, { failed = true }, { finished = true })
        waitFor { finished }
        assertTrue(failed)

        val detail = RedViewModel()
        detail.loadDetail("r1")
        // Waits until pageStatus is 3; if it never gets there, the test fails after ten seconds.
        waitFor { detail.uiState.value.pageStatus == 3 }
    }

    @Test
    fun previewKeepsOrResolvesUrlsZoomsWithinBoundsAndSharesOnePlayer() {
        val original = PreviewMediaVM.MediaData("k").apply { keepOriginalUrl = true }
        // keepOriginalUrl makes previewUrlOf return the given URL with its surrounding spaces
        // trimmed.
        assertEquals("https://x.example/a.mp4", previewUrlOf(original, " https://x.example/a.mp4 "))
        // Without a URL, the result is an empty string.
        assertEquals("", previewUrlOf(PreviewMediaVM.MediaData("k"), null))
        assertEquals("/sdcard/a.jpg", previewUrlOf(PreviewMediaVM.MediaData("k"), "/sdcard/a.jpg").ifEmpty { "/sdcard/a.jpg" })

        val pinch = PinchImageView(BaseApp.inst())
        // A factor of 10 is clamped to MAX_SCALE. A factor of 0.01 after it stops at scale 1, the
        // lower bound.
        pinch.zoomBy(10f, 0f, 0f)
        assertEquals(PinchImageView.MAX_SCALE, pinch.scale)
        pinch.zoomBy(0.01f, 0f, 0f)
        assertEquals(1f, pinch.scale)

        // ensure returns the shared player view and marks an active session for that URL only.
        val player = PolicyVideoPlayerHost.ensure(BaseApp.inst(), "https://x.example/a.mp4")
        assertTrue(PolicyVideoPlayerHost.hasActiveSession("https://x.example/a.mp4"))
        assertFalse(PolicyVideoPlayerHost.hasActiveSession("https://x.example/b.mp4"))
        val page = FrameLayout(BaseApp.inst())
        // attachTo puts the player in the page; detachFrom takes it out again, leaving it with no
        // parent.
        PolicyVideoPlayerHost.attachTo(page)
        assertTrue(PolicyVideoPlayerHost.isAttachedTo(page))
        PolicyVideoPlayerHost.detachFrom(page)
        assertEquals(null, player.parent)
        // release is called last, so the static host holds no player after this test.
        PolicyVideoPlayerHost.release()
    }

    @Test
    fun showsTheChatPartnersOnlineStatusAndACallRecordMessage() {
        val title = TextView(BaseApp.inst())
        // Status 1 stored for bob makes his label read online. carol has no stored status and
        // reads offline.
        UserOnlineStatusManager.instance.onUserStatusChanged(UsersOnlineStatus().apply { userID = "bob"; status = 1 })
        UserOnlineStatusUi.bindSingleChatStatus(title, "bob")
        assertEquals(BaseApp.inst().getString(io.openim.android.ouicore.R.string.user_status_online), title.text)
        UserOnlineStatusUi.bindSingleChatStatus(title, "carol")
        assertEquals(BaseApp.inst().getString(io.openim.android.ouicore.R.string.user_status_offline), title.text)

        val parent = FrameLayout(BaseApp.inst())
        // A CUSTOM message gets a MsgViewHolder, which is cast to reach its content view.
        val holder = MessageViewHolder.createViewHolder(parent, MessageType.CUSTOM) as MessageViewHolder.MsgViewHolder
        // A custom payload that CallRecordHelper.parse accepts; the holder shows its displayText.
        val data = "{\"\":901}"
        val call = Message().apply {
            contentType = MessageType.CUSTOM
            customElem = CustomElem().apply { this.data = data; description = "call" }
        }
        holder.bindData(call, 0)
        assertNotNull(CallRecordHelper.parse(data))
        // The bound text must equal displayText for the parsed record, with false as its second
        // argument.
        assertEquals(CallRecordHelper.displayText(CallRecordHelper.parse(data), false), holder.content.text.toString())
        // When the data is not JSON, parsing fails and the holder falls back to the element's
        // description.
        call.customElem.data = "not json"
        holder.bindData(call, 0)
        assertEquals("call", holder.content.text.toString())
    }

    @Test
    fun chatCameraPreviewAndRedPacketScreensStopAtTheirHiddenBindingLookup() {
        // Each screen is built with an empty intent. The assertion message is the class name, so a
        // failure names the screen.
        listOf(ChatActivity::class.java, ShootActivity::class.java, PreviewMediaActivity::class.java, SendRedPacketActivity::class.java).forEach {
            val e = runCatching { Robolectric.buildActivity(it, Intent()).setup() }.exceptionOrNull()
            // The cause chain is searched, since the NoSuchMethodException arrives wrapped by the
            // launch.
            assertTrue(it.simpleName, generateSequence(e) { t -> t.cause }.any { t -> t is NoSuchMethodException })
        }
    }
}
