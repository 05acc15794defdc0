/*
 * Keeps one app-wide voice player that owns at most one MediaPlayer. init stores a single instance
 * built on the application context. Each play releases the previous player and makes a fresh one,
 * which is only prepared; the listener starts it.
 */
package io.openim.android.ouicore.voice

import android.content.Context
import android.media.MediaPlayer
import io.openim.android.ouicore.voice.listener.PlayerListener
import io.openim.android.ouicore.voice.player.SMediaPlayer

/** 语音消息播放器（单例），播放时持有当前的 [mediaPlayer]。 */
class SPlayer private constructor(private val context: Context) {
    var mediaPlayer: MediaPlayer? = null
        private set

    private var cacheDirPath: String? = null

    fun setCacheDirPath(dir: String) {
        cacheDirPath = dir
    }

    /** Stops what plays and plays [source] (a local path or a URL), telling [listener]. */
    fun play(source: String, listener: PlayerListener?): SMediaPlayer {
        // Releases the old player first, so only one plays and mediaPlayer never refers to a
        // released one.
        stop()
        val player = MediaPlayer()
        mediaPlayer = player
        return SMediaPlayer(player, listener).also { it.load(source) }
    }

    fun pause() {
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
    }

    fun stop() {
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        mediaPlayer = null
    }

    companion object {
        @Volatile
        private var sInstance: SPlayer? = null

        fun init(context: Context) {
            // Later calls are ignored; instance() returns null until this has run.
            if (sInstance == null) sInstance = SPlayer(context.applicationContext)
        }

        fun instance(): SPlayer? = sInstance
    }
}
