package io.openim.android.ouicore.voice.listener

import io.openim.android.ouicore.voice.player.SMediaPlayer

/** What [io.openim.android.ouicore.voice.SPlayer] tells about one playback. */
interface PlayerListener {
    /** Prepared: the listener starts it. */
    fun LoadSuccess(mediaPlayer: SMediaPlayer?)

    fun Loading(mediaPlayer: SMediaPlayer?, progress: Int)

    fun onCompletion(mediaPlayer: SMediaPlayer?)

    fun onError(e: Exception?)
}
