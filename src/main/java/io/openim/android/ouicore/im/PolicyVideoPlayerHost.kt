package io.openim.android.ouicore.im

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import io.openim.android.ouicore.base.BaseApp
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.lang.ref.WeakReference

/**
 * One inline video player shared by the policy pages and the media preview: it moves between containers so a
 * video keeps playing when a page hands it on, and remembers its position in [PolicyVideoPlaybackSession].
 */
object PolicyVideoPlayerHost {
    private var player: StandardGSYVideoPlayer? = null
    private var url: String? = null
    private var landscapeActivity: WeakReference<Activity>? = null
    var isPlaying = false
        private set

    /** Set while a call is on: pages don't resume playback. */
    @Volatile
    var suppressResumeForCall = false

    /** The player for [url], made (or remade for another url) with [context]. */
    fun ensure(context: Context, url: String): StandardGSYVideoPlayer {
        val current = player
        if (current != null && this.url == url) return current
        release()
        this.url = url
        return StandardGSYVideoPlayer(context.applicationContext).also {
            GSYVideoOptionBuilder().setUrl(url).setLockLand(true).build(it)
            player = it
        }
    }

    /** The player for [url] in the app's context (the policy tab's form); [autoPlay] plays it at once. */
    fun ensure(url: String, autoPlay: Boolean): StandardGSYVideoPlayer =
        ensure(BaseApp.inst(), url).also { if (autoPlay) resume() }

    fun currentUrl(): String? = url

    fun hasActiveSession(url: String?): Boolean =
        player != null && !url.isNullOrBlank() && url.trim() == this.url?.trim()

    fun attachTo(container: ViewGroup) {
        val p = player ?: return
        if (p.parent === container) return
        (p.parent as? ViewGroup)?.removeView(p)
        container.addView(p, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun detachFrom(container: ViewGroup) {
        val p = player ?: return
        if (p.parent === container) container.removeView(p)
    }

    fun isAttachedTo(container: ViewGroup): Boolean = player?.parent === container

    fun resume() {
        if (player != null && !suppressResumeForCall) isPlaying = true
    }

    fun pause() {
        isPlaying = false
        url?.let { PolicyVideoPlaybackSession.update(it, 0L, false) }
    }

    /** Pauses the shared player; with [clearSession] its remembered position is dropped too. */
    fun pauseAllPlayback(clearSession: Boolean) {
        pause()
        if (clearSession) PolicyVideoPlaybackSession.clear(url)
    }

    fun release() {
        player?.let { (it.parent as? ViewGroup)?.removeView(it); it.release() }
        player = null
        url = null
        isPlaying = false
    }

    fun enableLandscapeFullscreen(activity: Activity) {
        landscapeActivity = WeakReference(activity)
    }

    fun disableLandscapeFullscreen() {
        landscapeActivity = null
    }

    /** Leaves landscape fullscreen on [activity]; false when it was not in it. */
    fun exitFullscreen(activity: Activity): Boolean {
        if (landscapeActivity?.get() !== activity) return false
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return false
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return true
    }
}
