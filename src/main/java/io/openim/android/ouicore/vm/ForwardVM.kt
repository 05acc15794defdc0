package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.im.SafeOnMsgSendCallback
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo

/** A forward: the message that the starting screen prepares, sent to the target that the picker chooses. */
class ForwardVM : BaseViewModel() {
    /** The message to forward. */
    var forwardMsg: Message? = null

    /** What the picker shows of it. */
    var preview: String? = null

    /** The user or group that the message was last forwarded to. */
    val forwardedTo = State<String?>(null)

    /** Shares a link: the message carries the whole [link], the picker shows [content]. */
    fun prepareShareText(link: String, content: String) {
        forwardMsg = OpenIMClient.getInstance().messageManager.createTextMessage(link)
        preview = content
    }

    /** Sends the prepared message to [userId], or to [groupId] when that is given; false when nothing is prepared. */
    fun forward(userId: String?, groupId: String? = null): Boolean {
        val msg = forwardMsg ?: return false
        OpenIMClient.getInstance().messageManager.sendMessage(
            SafeOnMsgSendCallback.bindViewModel(
                this,
                { vm, _ -> (vm as ForwardVM).forwardedTo.value = groupId ?: userId },
                { vm, _, error -> (vm as ForwardVM).postToast(error) },
            ),
            msg, if (groupId == null) userId else null, groupId, OfflinePushInfo(),
        )
        return true
    }
}

/** Hands the forward to the picker screen, which takes it from [VmHandoff]. */
fun ForwardVM.handoffForward() {
    VmHandoff.put(this)
}
