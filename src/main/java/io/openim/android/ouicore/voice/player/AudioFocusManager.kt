/*
 * Requests and releases music-stream audio focus on behalf of the shared SPlayer, and reacts when
 * the system changes that focus. requestAudioFocus registers this object as the listener, so later
 * focus changes arrive in onAudioFocusChange. Those callbacks restore or halve the player's
 * volume, pause it, or stop it through SPlayer.instance(). A full loss also abandons focus, and a
 * flag records pauses caused by a transient loss.
 */
package io.openim.android.ouicore.voice.player

import android.content.Context
import android.media.AudioManager

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.voice.SPlayer

class AudioFocusManager(application: Context) : AudioManager.OnAudioFocusChangeListener {
    /**
     * The system service name comes from StringLookup, and the result is cast to AudioManager.
     */
    private val audioManager: AudioManager = application.getSystemService(StringLookup._se_v1("").intern()) as AudioManager
    /**
     * True from a transient loss until the next AUDIOFOCUS_GAIN callback.
     */
    private var isPausedByFocusLossTransient = false
    fun requestAudioFocus(): Boolean {
        // Asks for lasting focus (AUDIOFOCUS_GAIN) on STREAM_MUSIC with this object as the
        // listener; only AUDIOFOCUS_REQUEST_GRANTED yields true, and any other result gives false.
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(this)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        val tag = StringLookup._se_v1("").intern()
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                SPlayer.instance()?.mediaPlayer?.setVolume(1.0f, 1.0f)
                isPausedByFocusLossTransient = false
                XLog.d(tag, StringLookup._se_v1("").intern())
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                SPlayer.instance()?.stop()
                // After stopping playback, this releases focus and unregisters this listener.
                abandonAudioFocus()
                XLog.d(tag, StringLookup._se_v1("").intern())
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                SPlayer.instance()?.pause()
                isPausedByFocusLossTransient = true
                XLog.d(tag, StringLookup._se_v1("").intern())
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Ducks to half volume; the AUDIOFOCUS_GAIN branch sets it back to 1.0.
                SPlayer.instance()?.mediaPlayer?.setVolume(0.5f, 0.5f)
                XLog.d(tag, StringLookup._se_v1("").intern())
            }
        }
    }

    companion object {
        private const val TAG = ""
    }
}
