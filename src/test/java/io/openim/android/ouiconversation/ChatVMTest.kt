/*
 * Runs chat flows through ChatVM, SendMsgViewModel and the input and voice helpers against the
 * in-process IM. setUp empties and re-initialises the IM, registers me, bob and carol, and logs in
 * as me. Each chat is a ChatVM taken from a shared ViewModelStore, keyed by the partner or group
 * ID, and then opened. One key therefore yields one view model per test, and the store is cleared
 * after each test. Incoming messages are injected as sent by another user, and most results are
 * read straight from the view model's messages list. waitFor idles the main looper for uploads
 * that finish later.
 */
package io.openim.android.ouiconversation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.UpLoadImage
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import io.openim.android.ouiconversation.adapter.MessageViewHolder
import io.openim.android.ouiconversation.adapter.VoiceBindLeftListener
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.upload.ChatAttachmentChannel
import io.openim.android.ouiconversation.upload.ChatAttachmentMimeRouter
import io.openim.android.ouiconversation.vm.ChatFirstScreenCache
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouiconversation.voice.ProgressBus
import io.openim.android.ouiconversation.voice.ProgressEvent
import io.openim.android.ouiconversation.widget.TailInputEditText
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.MessageStatus
import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.Message
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Chat jobs through ChatVM and the helpers the chat screen and its input panel call, against the in-process IM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatVMTest {
    /**
     * A getter, so each use reads the client as it is after setUp has re-initialised it.
     */
    private val im get() = OpenIMClient.getInstance()

    @Before
    fun setUp() {
        // Reset and init run before registration and login, so every test starts with the same
        // three users and me logged in.
        ImCore.get().reset()
        ImCore.get().initSDK(null, null)
        listOf("me", "bob", "carol").forEach { ImCore.get().registerUser(it, it, null) }
        ImCore.get().login(null, "me", "token")
        // The app's certificate names the same user, so code that reads the logged-in ID from
        // BaseApp agrees with the IM login.
        BaseApp.inst().loginCertificate = LoginCertificate().apply { userID = "me" }
        // The first-screen cache is cleared, so a test never sees messages cached by an earlier
        // one.
        ChatFirstScreenCache.clearAll()
    }

    private fun text(s: String) = im.messageManager.createTextMessage(s)

    /**
     * Each text becomes a message from bob to me, in the order given.
     */
    private fun fromBob(vararg texts: String) = texts.forEach {
        ImCore.get().sendFromOtherUser(null, "bob", text(it), "me", null)
    }

    /**
     * One store per test instance; JUnit builds a new instance for each test.
     */
    private val store = ViewModelStore()

    /** Each chat is closed after the test, as its screen's ViewModelStore would close it, so it stops listening. */
    @After
    fun closeChats() = store.clear()

    /**
     * The key is the user ID, or the group ID when there is none. Asking twice for the same
     * partner returns the same ChatVM, and open is called on it each time.
     */
    private fun chatWith(userID: String?, groupID: String? = null) =
        ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[userID ?: groupID!!, ChatVM::class.java].apply { open(userID, groupID) }

    /**
     * Creates a group owned by the logged-in user, with the given members. The ID is set only
     * inside the callback, so an empty ID is returned unless createGroup calls back before it
     * returns.
     */
    private fun group(vararg members: String): String {
        var id = ""
        im.groupManager.createGroup(object : OnBase<GroupInfo> {
            override fun onSuccess(data: GroupInfo?) {
                id = data!!.groupID
            }
        }, GroupInfo().apply { groupName = "Team" }, members.toList())
        return id
    }

    /**
     * Text and mention messages carry their text in different elements, so each row yields
     * whichever is set, or null.
     */
    private fun contents(vm: ChatVM) = vm.messages.value!!.map { it.textElem?.content ?: it.atTextElem?.text }

    @Test
    fun opensAChatWithItsHistoryPagesOlderOnesAndCachesTheFirstScreen() {
        // bob sends 25 messages. Opening the chat loads only the newest 20 (6 to 25), and
        // loadHistory then adds the older 5 in front.
        fromBob(*(1..25).map { "$it" }.toTypedArray())
        val vm = chatWith("bob")
        assertEquals((6..25).map { "$it" }, contents(vm))
        assertSame(vm, ChatSessionRegistry.chatVm)
        vm.loadHistory()
        assertEquals((1..25).map { "$it" }, contents(vm))

        // Once IMEvent is initialised, a new message from bob is appended to the open chat, while
        // one from carol is not.
        IMEvent.getInstance().init()
        fromBob("26")
        assertEquals("26", contents(vm).last())
        ImCore.get().sendFromOtherUser(null, "carol", text("elsewhere"), "me", null)
        assertEquals(26, vm.messages.value!!.size)
        // The cached first screen keeps 20 messages, although the list now holds 26.
        assertEquals(20, ChatFirstScreenCache.get(vm.conversationID)!!.size)
        // An empty conversation ID is not stored: get returns null for it.
        ChatFirstScreenCache.save("", listOf(text("x")))
        assertNull(ChatFirstScreenCache.get(""))
    }

    @Test
    fun sendsTextWithAMentionInAGroupButNotBlankTextNorWhileMuted() {
        // me creates the group, which is why isAdminOrCreator holds below.
        val gid = group("bob", "carol")
        val vm = chatWith(null, gid)
        assertFalse(vm.isSingleChat)
        assertTrue(vm.isAdminOrCreator())
        // The mention list makes the message an AT_TEXT with bob in its at-user list. Its status
        // already reads SUCCEEDED on the next lines.
        assertTrue(vm.sendText("hi @bob", listOf(MemberInfo(userID = "bob", nickname = "bob"))))
        val sent = vm.messages.value!!.last()
        assertEquals(MessageType.AT_TEXT, sent.contentType)
        assertEquals(listOf("bob"), sent.atTextElem.atUserList)
        assertEquals(MessageStatus.SUCCEEDED, sent.status)
        // Whitespace-only text is refused, and sendText returns false.
        assertFalse(vm.sendText("  ", emptyList()))
        assertNull(vm.inputMuteHintRes())

        // bob is muted while me, the owner, is still logged in; then the chat is opened again as
        // bob.
        im.groupManager.changeGroupMemberMute(null, gid, "bob", 600)
        ImCore.get().logout(null)
        ImCore.get().login(null, "bob", "token")
        BaseApp.inst().loginCertificate = LoginCertificate().apply { userID = "bob" }
        // The same store key gives back the ChatVM used above, and open is called on it again with
        // bob now logged in.
        val muted = chatWith(null, gid)
        assertFalse(muted.isAdminOrCreator())
        assertEquals(R.string.chat_input_muted_self, muted.inputMuteHintRes())
    }

    /** A mention whose text the user deletes before sending leaves the input's mention list. */
    @Test
    fun aDeletedMentionIsNoLongerMentioned() {
        EmojiManager.install(GoogleEmojiProvider())
        val input = TailInputEditText(BaseApp.inst())
        input.insertMention(MemberInfo(userID = "bob", nickname = "bob"))
        assertEquals(listOf("bob"), input.mentionList.map { it.userID })
        // Deleting all the text also empties mentionList.
        input.text!!.delete(0, input.text!!.length)
        assertTrue(input.mentionList.isEmpty())
    }

    @Test
    fun sendsAnImageThroughAPlaceholderWhoseUploadStopsAtItsHiddenApi() {
        val vm = chatWith("bob")
        // A path with no file behind it gives no placeholder.
        assertNull(vm.createPlaceholderImageMessage("/no/such.jpg", 10, 10))
        val file = File.createTempFile("pic", ".jpg").apply { writeBytes(ByteArray(32)) }
        // The placeholder is added to the chat with status SENDING, and updateUploadProgress
        // records 40 against its clientMsgID.
        val msg = vm.createPlaceholderImageMessage(file.path, 10, 20)!!
        vm.updateUploadProgress(msg, 40)
        assertEquals(40, vm.uploadProgress[msg.clientMsgID])
        assertEquals(MessageStatus.SENDING, vm.messages.value!!.single().status)

        val upload = SendMsgViewModel()
        val task = upload.uploadImageTask(file, null, false)
        // The result starts as a non-null value, so assertNull proves the task's live data really
        // delivered null after the failed upload.
        var result: UpLoadImage? = UpLoadImage("", "")
        task.liveData.observeForever { result = it }
        // The upload is awaited through errorMsg, which is set when the upload fails.
        waitFor { upload.errorMsg.value != null }
        assertNull(result)

        val clipboard = BaseApp.inst().getSystemService(ClipboardManager::class.java)!!
        // With only plain text on the clipboard, there is no picture to paste.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "just text"))
        assertFalse(vm.pastePictureFromClipboard(BaseApp.inst()))
        // Without an uploaded image (null), nothing is sent. With one, a PICTURE message is
        // appended.
        assertFalse(vm.sendPastedImage(file.path, null))
        assertTrue(vm.sendPastedImage(file.path, UpLoadImage("obj/paste.jpg", "https://files.example/paste.jpg")))
        assertEquals(MessageType.PICTURE, vm.messages.value!!.last().contentType)
        // The pasted picture is removed from index 1, after the placeholder, so the placeholder is
        // again the only row.
        vm.messages.value!!.removeAt(1)

        // The placeholder gets an uploaded URL and its cancel action is dropped, so sendMsg sends
        // it in place. The list keeps one row, now SUCCEEDED, and its progress entry is gone.
        msg.pictureElem.sourcePicture.url = "obj/pic.jpg"
        vm.clearUploadCancelAction(msg)
        vm.sendMsg(msg, false, false)
        assertEquals(1, vm.messages.value!!.size)
        assertEquals(MessageStatus.SUCCEEDED, vm.messages.value!!.single().status)
        assertNull(vm.uploadProgress[msg.clientMsgID])
    }

    @Test
    fun routesAFileByTypeAndCancelsItsUploadOnlyWhenOneRuns() {
        // The channel is chosen from the file name's extension; the second argument is left empty.
        assertEquals(ChatAttachmentChannel.IMAGE, ChatAttachmentMimeRouter.resolve("a.png", ""))
        assertEquals(ChatAttachmentChannel.VIDEO, ChatAttachmentMimeRouter.resolve("a.mp4", ""))
        val vm = chatWith("bob")
        val file = File.createTempFile("doc", ".pdf").apply { writeText("pdf") }
        // The placeholder keeps the given file name. Cancelling it later removes it, leaving the
        // list empty.
        val msg = vm.createPlaceholderFileMessage(file.path, file.name)
        assertEquals(file.name, msg.fileElem.fileName)
        var cancelled = false
        vm.registerUploadCancelAction(msg) { cancelled = true }
        // A message with no registered cancel action is not cancelled, so cancelUpload returns
        // false. For the placeholder, the action runs and the row is removed.
        assertFalse(vm.cancelUpload(text("other")))
        assertTrue(vm.cancelUpload(msg))
        assertTrue(cancelled)
        assertTrue(vm.messages.value!!.isEmpty())
    }

    @Test
    fun aReceivedFileOpensThroughTheAppsFileProvider() {
        val app = BaseApp.inst()
        val file = File(Constants.file_DIR, "report.pdf").apply { parentFile!!.mkdirs(); writeText("pdf") }
        val msg = text("x").apply { fileElem = FileElem().apply { filePath = file.path } }
        // openFile starts a chooser whose wrapped intent carries a content URI; its authority is
        // the package name.
        GetFilePathFromUri.openFile(app, msg)
        val chooser = shadowOf(app).nextStartedActivity
        // The chooser wraps the view intent in EXTRA_INTENT, and that intent's data is the file's
        // URI.
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data!!
        assertEquals("content", uri.scheme)
        assertEquals(app.packageName, uri.authority)
    }

    @Test
    fun sendsARecordedVoiceOnlyAfterItsUploadAndReportsAFailedPlayback() {
        val vm = chatWith("bob")
        val file = File.createTempFile("voice", ".m4a").apply { writeBytes(ByteArray(64)) }
        // A voice without an uploaded file (null) is not sent. With one, a VOICE message with
        // duration 3 is sent and already reads SUCCEEDED.
        assertFalse(vm.sendVoice(file.path, 3, null))
        assertTrue(vm.sendVoice(file.path, 3, UpLoadImage("obj/voice.m4a", "https://files.example/voice.m4a")))
        val sent = vm.messages.value!!.single()
        assertEquals(MessageType.VOICE, sent.contentType)
        assertEquals(3, sent.soundElem.duration)
        assertEquals(MessageStatus.SUCCEEDED, sent.status)

        var event: ProgressEvent? = null
        // ProgressBus is observed before the error so the ERROR event is caught. The looper is
        // idled afterwards because the event is posted.
        ProgressBus.events.observeForever { event = it }
        VoiceBindLeftListener(sent).onError(IllegalStateException("bad file"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProgressEvent.ERROR, event?.type)
        assertEquals(sent.clientMsgID, event?.clientMsgID)
        // The playback error also clears the playing message ID.
        assertNull(MessageViewHolder.playingMsgID)
    }

    /**
     * Checks reference identity with ===, not equals.
     */
    private fun assertSame(expected: Any?, actual: Any?) = assertTrue(expected === actual)

    /**
     * The same bounded wait: up to ten seconds, idling the looper every 20 ms, then asserting.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
