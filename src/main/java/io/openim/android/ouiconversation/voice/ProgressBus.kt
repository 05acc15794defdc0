/*
 * Carries voice playback state of message-list items to whoever observes events. post uses
 * postValue, so it may be called from any thread. When several events arrive before delivery,
 * observers see only the latest one.
 */
package io.openim.android.ouiconversation.voice

import androidx.lifecycle.MutableLiveData

/** Voice playback events of the message list: which message plays, pauses or failed. */
object ProgressBus {
    val events = MutableLiveData<ProgressEvent>()

    fun post(event: ProgressEvent) {
        events.postValue(event)
    }
}

/**
 * type is PLAY, PAUSE or ERROR. An error event keeps the default progress of 0.
 */
data class ProgressEvent(val type: Int, val clientMsgID: String?, val progress: Float = 0f) {
    companion object {
        const val PLAY = 1
        const val PAUSE = 2
        const val ERROR = 3

        fun playEvent(clientMsgID: String?, progress: Float) = ProgressEvent(PLAY, clientMsgID, progress)
        fun pauseEvent(clientMsgID: String?, progress: Float) = ProgressEvent(PAUSE, clientMsgID, progress)
        fun errorEvent(clientMsgID: String?) = ProgressEvent(ERROR, clientMsgID)
    }
}
