/*
 * Keeps one process-wide playback snapshot, trimmed URL plus non-negative position. update
 * replaces it, ignoring blank URLs; get returns it only for the same trimmed URL; clear drops it.
 */
package io.openim.android.ouicore.im

object PolicyVideoPlaybackSession {

  data class Snapshot(val url: String, val positionMs: Long, val shouldPlay: Boolean)

  @Volatile
  private var snapshot: Snapshot? = null

  @Synchronized
  fun update(url: String?, positionMs: Long, shouldPlay: Boolean = true) {
    val safeUrl = url?.trim().orEmpty()
    if (safeUrl.isEmpty()) {
      return
    }
    snapshot = Snapshot(
      url = safeUrl,
      positionMs = positionMs.coerceAtLeast(0L),
      shouldPlay = shouldPlay,
    )
  }

  @Synchronized
  fun get(url: String?): Snapshot? {
    val safeUrl = url?.trim().orEmpty()
    val current = snapshot ?: return null
    if (safeUrl.isEmpty() || current.url != safeUrl) {
      return null
    }
    return current
  }

  @Synchronized
  fun clear(url: String? = null) {
    // A null url clears unconditionally; otherwise only a matching trimmed URL clears, so a blank
    // url never does.
    if (url != null && snapshot?.url != url.trim()) {
      return
    }
    snapshot = null
  }
}
