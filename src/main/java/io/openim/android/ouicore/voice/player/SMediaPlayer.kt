package io.openim.android.ouicore.voice.player

import android.media.MediaPlayer
import io.openim.android.ouicore.voice.listener.PlayerListener

/** One voice playback on a [MediaPlayer], reporting to its [PlayerListener]. */
class SMediaPlayer(val mediaPlayer: MediaPlayer, private val listener: PlayerListener?) {
    init {
        mediaPlayer.setOnPreparedListener { listener?.LoadSuccess(this) }
        mediaPlayer.setOnBufferingUpdateListener { _, percent -> listener?.Loading(this, percent) }
        mediaPlayer.setOnCompletionListener { listener?.onCompletion(this) }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            listener?.onError(IllegalStateException("MediaPlayer error $what/$extra"))
            true
        }
    }

    /** Loads [source] (a local path or a URL) and prepares it asynchronously. */
    fun load(source: String) {
        try {
            mediaPlayer.setDataSource(source)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    fun start() = mediaPlayer.start()

    val isPlaying: Boolean get() = mediaPlayer.isPlaying
}
