/*
 * Passes a media list and start index from one offer call to the next take call, which empties the
 * slot so each offer is consumed once.
 */
package io.openim.android.ouicore.im

import io.openim.android.ouicore.vm.PreviewMediaVM

object PreviewMediaSession {

  class Snapshot(
    val list: List<PreviewMediaVM.MediaData>,
    val index: Int,
  )

  @Volatile
  private var snapshot: Snapshot? = null

  @Synchronized
  fun offer(list: List<PreviewMediaVM.MediaData>, index: Int) {
    snapshot = Snapshot(list, index)
  }

  @Synchronized
  fun take(): Snapshot? {
    val s = snapshot ?: return null
    snapshot = null
    return s
  }
}
