/*
 * Follows the same callback flow as VoiceBindLeftListener for one voice message. Load success
 * starts the player, posts a play event and starts progress polling. Completion posts a pause
 * event with progress 0f. Errors are logged, recorded, shown as a toast and posted as an error
 * event. Both completion and error end by resetting MessageViewHolder's shared playback state.
 */
package io.openim.android.ouiconversation.adapter

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.utils.showToast

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.voice.ProgressBus
import io.openim.android.ouiconversation.voice.ProgressEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.VoiceMsgLog
import io.openim.android.ouicore.voice.listener.PlayerListener
import io.openim.android.ouicore.voice.player.SMediaPlayer
import io.openim.android.sdk.models.Message

/**
 * 播放语音
 */
class VoiceBindRightListener internal constructor(
    private val message: Message,
) : PlayerListener {

    override fun LoadSuccess(mediaPlayer: SMediaPlayer?) {
        // Without a player there is nothing to start, so no UI events are posted.
        if (mediaPlayer == null) return

        VoiceMsgLog.d(H7f96fc5e._se_v1("").intern() + message.clientMsgID)
        mediaPlayer.start()

        ProgressBus.post(ProgressEvent.playEvent(message.clientMsgID, 0f))

        MessageViewHolder.startProgressUpdate()
    }

    override fun Loading(mediaPlayer: SMediaPlayer?, progress: Int) {
        // 可选：处理缓冲进度
    }

    override fun onCompletion(mediaPlayer: SMediaPlayer?) {
        ProgressBus.post(ProgressEvent.pauseEvent(message.clientMsgID, 0f))
        MessageViewHolder.resetVoicePlaybackState()
    }

    override fun onError(e: Exception?) {
        VoiceMsgLog.e(H7f96fc5e._se_v1("").intern() + message.clientMsgID, e)
        // playFailType derives a failure type from the exception, and that type is logged together
        // with the raw exception.
        MessageViewHolder.VoiceView.logPlayFail(message, MessageViewHolder.VoiceView.playFailType(e), e)

        showToast(BaseApp.inst().getString(R.string.voice_play_failed))

        ProgressBus.post(ProgressEvent.errorEvent(message.clientMsgID))
        MessageViewHolder.resetVoicePlaybackState()
    }
}
