package io.openim.android.ouiconversation.vm

import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import io.openim.android.ouiconversation.input.ChatPasteImageDraft
import androidx.lifecycle.MutableLiveData
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.UpLoadImage
import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.models.AtTextElem
import io.openim.android.sdk.models.SoundElem
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.enums.GroupRole
import io.openim.android.sdk.enums.MessageStatus
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.VideoElem
import java.io.File

/** The chat screen's ViewModel: one conversation's messages, sending, upload progress and the input rules. */
class ChatVM : BaseViewModel() {
    var userID: String? = null
    var groupID: String? = null
    val isSingleChat: Boolean get() = groupID.isNullOrBlank()
    var conversationID: String? = null
        private set

    val messages = State<MutableList<Message>>(mutableListOf())
    val inputMsg = MutableLiveData("")
    val groupInfo = MutableLiveData<GroupInfo?>()
    val selfMember = MutableLiveData<GroupMembersInfo?>()
    val error = MutableLiveData<String?>()
    /** Path of an image pasted into the input box; the chat screen sends it as an image message. */
    val pastedImagePath = MutableLiveData<String?>()

    /** clientMsgID → upload percent of a placeholder message. */
    val uploadProgress = HashMap<String, Int>()
    private val uploadCancelActions = HashMap<String, () -> Unit>()
    /** The newest page came from the IM (what showed before may be the first-screen cache). */
    private var historyLoaded = false

    private val im get() = OpenIMClient.getInstance()

    private val msgListener = object : OnAdvanceMsgListener {
        override fun onRecvNewMessage(msg: Message?) {
            msg?.let { onNewMessage(it) }
        }
    }

    /** Opens the conversation with [userID] (one-to-one) or [groupID] and loads its newest messages. */
    fun open(userID: String?, groupID: String?) {
        this.userID = userID
        this.groupID = groupID
        ChatSessionRegistry.chatVm = this
        IMEvent.getInstance().addAdvanceMsgListener(msgListener)
        conversationID = if (isSingleChat) im.conversationManager.getConversationIDBySessionType(userID, ConversationType.SINGLE_CHAT)
        else im.conversationManager.getConversationIDBySessionType(groupID, ConversationType.GROUP_CHAT)
        ChatFirstScreenCache.get(conversationID)?.let { messages.value = it.toMutableList() }
        if (!isSingleChat) loadGroup()
        loadHistory()
    }

    /** Loads [count] messages older than the oldest shown (the newest on first load). */
    fun loadHistory(count: Int = 20) {
        val id = conversationID ?: return
        val first = !historyLoaded
        val oldest = messages.value?.firstOrNull()
        im.messageManager.getHistoryMessageList(object : OnBase<List<Message>> {
            override fun onSuccess(data: List<Message>?) {
                val list = data.orEmpty().toMutableList()
                if (first) {
                    historyLoaded = true
                    messages.value = list
                    ChatFirstScreenCache.save(id, list)
                } else {
                    messages.value!!.addAll(0, list)
                    messages.update()
                }
                im.conversationManager.markConversationMessageAsRead(id, null)
            }

            override fun onError(code: Int, error: String?) {
                this@ChatVM.error.value = error
            }
        }, id, if (first) null else oldest, count)
    }

    private fun loadGroup() {
        val gid = groupID ?: return
        im.groupManager.getGroupsInfo(object : OnBase<List<GroupInfo>> {
            override fun onSuccess(data: List<GroupInfo>?) {
                groupInfo.value = data?.firstOrNull()
            }
        }, listOf(gid))
        val self = BaseApp.inst().loginUserId() ?: return
        im.groupManager.getGroupMembersInfo(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>?) {
                selfMember.value = data?.firstOrNull()
            }
        }, gid, listOf(self))
    }

    /** A message from the other side arrived: shown when it belongs to this chat. */
    fun onNewMessage(msg: Message) {
        val mine = if (isSingleChat) msg.groupID.isNullOrBlank() && (msg.sendID == userID || msg.recvID == userID)
        else msg.groupID == groupID
        if (!mine) return
        messages.value!!.add(msg)
        messages.update()
        conversationID?.let { im.conversationManager.markConversationMessageAsRead(it, null) }
    }

    fun isAdminOrCreator(): Boolean {
        val role = selfMember.value?.roleLevel ?: return false
        return role == GroupRole.OWNER || role == GroupRole.ADMIN
    }

    /** The hint shown instead of typing, or null when the user may write here. */
    fun inputMuteHintRes(): Int? {
        if (isSingleChat) return null
        if ((selfMember.value?.muteEndTime ?: 0L) > System.currentTimeMillis()) return R.string.chat_input_muted_self
        if (groupInfo.value?.status == GROUP_STATUS_MUTED && !isAdminOrCreator()) return R.string.chat_input_muted_group
        return null
    }

    /**
     * Sends [msg]. [isResend] marks a failed message sent again; with [append] false the message
     * replaces the shown one of the same clientMsgID (an uploaded placeholder) instead of being added.
     */
    @JvmOverloads
    fun sendMsg(msg: Message, isResend: Boolean = false, append: Boolean = true) {
        msg.status = MessageStatus.SENDING
        if (append && !isResend) messages.value!!.add(msg) else replace(msg)
        messages.update()
        im.messageManager.sendMessage(object : OnMsgSendCallback {
            override fun onSuccess(data: Message?) {
                replace(data ?: msg)
                messages.update()
            }

            override fun onError(code: Int, error: String?) {
                msg.status = MessageStatus.FAILED
                replace(msg)
                messages.update()
                this@ChatVM.error.value = error
            }
        }, msg, if (isSingleChat) userID else null, groupID, null)
    }

    /** Sends the input text, as an @-message when it mentions members; false when there is nothing to send. */
    fun sendText(text: String, mentions: List<MemberInfo>): Boolean {
        if (text.isBlank()) return false
        val msg = im.messageManager.createTextMessage(text)
        if (mentions.isNotEmpty() && !isSingleChat) {
            msg.contentType = MessageType.AT_TEXT
            msg.atTextElem = AtTextElem().apply {
                this.text = text
                atUserList = mentions.map { it.userID }
            }
        }
        sendMsg(msg)
        return true
    }

    /** Sends a recorded voice once its file is uploaded; a failed upload ([upload] without an object) sends nothing. */
    fun sendVoice(path: String, duration: Long, upload: UpLoadImage?): Boolean {
        if (upload == null || upload.object_name.isEmpty()) return false
        sendMsg(im.messageManager.createSoundMessageByURL(SoundElem().apply {
            sourceUrl = FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url)
            soundPath = path
            this.duration = duration
            dataSize = File(path).length()
        }))
        return true
    }

    /** Sends a pasted image once its file is uploaded, through the paste draft; a failed upload sends nothing. */
    fun sendPastedImage(path: String, upload: UpLoadImage?): Boolean {
        if (upload == null || upload.object_name.isEmpty()) return false
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(path, it) }
        val url = FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url)
        val picture = PictureInfo().apply { this.url = url; width = size.outWidth; height = size.outHeight; this.size = File(path).length() }
        sendMsg(ChatPasteImageDraft(conversationID.orEmpty(), path, picture, picture, picture, url).createSendMessage())
        return true
    }

    private fun replace(msg: Message) {
        val list = messages.value!!
        val i = list.indexOfFirst { it.clientMsgID == msg.clientMsgID }
        if (i >= 0) list[i] = msg else list.add(msg)
    }

    private fun placeholder(msg: Message): Message {
        msg.sessionType = if (isSingleChat) ConversationType.SINGLE_CHAT else ConversationType.GROUP_CHAT
        msg.recvID = if (isSingleChat) userID else null
        msg.groupID = groupID
        messages.value!!.add(msg)
        messages.update()
        return msg
    }

    /** An image message shown while its file uploads; null when the file is missing. */
    fun createPlaceholderImageMessage(path: String, width: Int, height: Int): Message? {
        val file = File(path)
        if (!file.exists()) return null
        val info = PictureInfo().apply { this.width = width; this.height = height; size = file.length(); url = path }
        return placeholder(im.messageManager.createImageMessageByURL(path, info, info, info))
    }

    fun createPlaceholderFileMessage(path: String, name: String): Message =
        placeholder(im.messageManager.createFileMessageByURL(FileElem().apply {
            filePath = path; fileName = name; fileSize = File(path).length()
        }))

    fun createPlaceholderVideoMessage(path: String, snapshotPath: String?, duration: Long, width: Int, height: Int): Message {
        return placeholder(im.messageManager.createVideoMessageByURL(VideoElem().apply {
            videoPath = path; this.duration = duration; snapshotWidth = width; snapshotHeight = height
            this.snapshotPath = snapshotPath; videoSize = File(path).length()
        }))
    }

    fun updateUploadProgress(msg: Message, percent: Int) {
        uploadProgress[msg.clientMsgID ?: return] = percent
        messages.update()
    }

    fun clearUploadProgress(clientMsgID: String?) {
        uploadProgress.remove(clientMsgID ?: return)
    }

    fun registerUploadCancelAction(msg: Message, cancel: () -> Unit) {
        uploadCancelActions[msg.clientMsgID ?: return] = cancel
    }

    fun clearUploadCancelAction(msg: Message) {
        uploadCancelActions.remove(msg.clientMsgID)
        uploadProgress.remove(msg.clientMsgID)
    }

    /** Cancels a placeholder's upload and takes it off the list; false when it has no upload running. */
    fun cancelUpload(msg: Message): Boolean {
        val cancel = uploadCancelActions.remove(msg.clientMsgID) ?: return false
        cancel()
        uploadProgress.remove(msg.clientMsgID)
        messages.value!!.removeAll { it.clientMsgID == msg.clientMsgID }
        messages.update()
        return true
    }

    /** Takes an image from the clipboard for sending; false when the clipboard holds none. */
    fun pastePictureFromClipboard(context: Context): Boolean {
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip ?: return false
        if (clip.itemCount == 0) return false
        val uri = clip.getItemAt(0).uri ?: return false
        val path = GetFilePathFromUri.getFileAbsolutePath(context, uri) ?: return false
        if (!MediaFileUtil.isImageType(path)) return false
        pastedImagePath.value = path
        return true
    }

    override fun onCleared() {
        IMEvent.getInstance().removeAdvanceMsgListener(msgListener)
        ChatFirstScreenCache.save(conversationID, messages.value.orEmpty())
        uploadCancelActions.values.forEach { it() }
        uploadCancelActions.clear()
        if (ChatSessionRegistry.chatVm === this) ChatSessionRegistry.chatVm = null
        super.onCleared()
    }

    companion object {
        /** GroupInfo.status of a group where only the owner and administrators may write. */
        const val GROUP_STATUS_MUTED = 3
    }
}
