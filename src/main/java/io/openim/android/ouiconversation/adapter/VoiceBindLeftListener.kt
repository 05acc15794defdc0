/*
 * Drives playback of one voice message from player callbacks. A successful load starts the player,
 * posts a play event and starts MessageViewHolder's progress polling. Completion posts a pause
 * event and failure posts an error event, and both then reset MessageViewHolder's shared playback
 * state. Every event is keyed by the message's clientMsgID.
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
class VoiceBindLeftListener internal constructor(
    private val message: Message,
) : PlayerListener {

    override fun LoadSuccess(mediaPlayer: SMediaPlayer?) {
        // A null player means there is nothing to start, so no play event is posted and no
        // progress polling begins.
        if (mediaPlayer == null) return

        VoiceMsgLog.d(H7f96fc5e._se_v1("").intern() + message.clientMsgID)
        // The player is started before the play event and progress polling are triggered.
        mediaPlayer.start()

        // ✅ 通过 ProgressBus 通知 UI 切换到 Play 状态
        ProgressBus.post(ProgressEvent.playEvent(message.clientMsgID, 0f))

        // ✅ 启动进度检测
        MessageViewHolder.startProgressUpdate()
    }

    override fun Loading(mediaPlayer: SMediaPlayer?, progress: Int) {
        // 可选：处理缓冲进度
    }

    override fun onCompletion(mediaPlayer: SMediaPlayer?) {
        // ✅ 播放完成，通知 UI 切换回 Pause 外观
        ProgressBus.post(ProgressEvent.pauseEvent(message.clientMsgID, 0f))

        // 重置播放状态
        MessageViewHolder.resetVoicePlaybackState()
    }

    override fun onError(e: Exception?) {
        VoiceMsgLog.e(H7f96fc5e._se_v1("").intern() + message.clientMsgID, e)
        // The failure is recorded with a type taken from the exception before the user sees the
        // toast and the error event is posted.
        MessageViewHolder.VoiceView.logPlayFail(message, MessageViewHolder.VoiceView.playFailType(e), e)
        // ✅ 播放错误，提示并通知 UI
        showToast(BaseApp.inst().getString(R.string.voice_play_failed))
        ProgressBus.post(ProgressEvent.errorEvent(message.clientMsgID))

        // 重置播放状态
        MessageViewHolder.resetVoicePlaybackState()
    }
}
