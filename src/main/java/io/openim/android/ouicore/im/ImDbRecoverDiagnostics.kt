/*
 * Records one local-database recovery attempt for diagnostics: begin stamps a time-based recoverId
 * and raises inProgress, later probe and toast calls log what happened, and end logs the trigger
 * and lowers the flag. Every log line passes through event, which prefixes the current recover id,
 * picks a tag from the event name and detail text, and writes to both the sync and connection
 * diagnostic loggers. The toast helpers map a storage snapshot's low-storage flag to a string
 * resource plus a text. State lives in volatile fields so other threads see the latest values.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.R

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 本地库错误后的 recover / toast / probe 诊断。
 */
object ImDbRecoverDiagnostics {
  /**
   * Only begin sets this and end never clears it, so events logged after end still carry the last
   * id.
   */
  @Volatile
  var recoverId: String = ""
    private set

  @Volatile
  var inProgress: Boolean = false
    private set

  @Volatile
  var lastProbe: ImStorageProbe.Snapshot? = null
    private set

  /**
   * Walks the cause chain and returns true if any link is one of the three network exceptions; for
   * example, a RuntimeException caused by a SocketTimeoutException gives true.
   */
  fun isBenignNetworkUncaught(throwable: Throwable): Boolean {
    var cur: Throwable? = throwable
    while (cur != null) {
      when (cur) {
        is UnknownHostException,
        is SocketTimeoutException,
        is ConnectException ->
          return true
      }
      cur = cur.cause
    }
    return false
  }

  /**
   * A null probe counts as not low storage and picks the readonly variant.
   */
  fun failToast(probe: ImStorageProbe.Snapshot?): Pair<Int, String> =
    if (probe?.isLowStorage == true) {
      R.string.im_toast_local_db_recover_failed to StringLookup._se_v1("").intern()
    } else {
      R.string.im_toast_local_db_recover_failed_readonly to StringLookup._se_v1("").intern()
    }

  fun startToast(probe: ImStorageProbe.Snapshot): Pair<Int, String> =
    if (probe.isLowStorage) {
      R.string.im_toast_local_db_disk_io to StringLookup._se_v1("").intern()
    } else {
      R.string.im_toast_local_db_disk_io_readonly to StringLookup._se_v1("").intern()
    }

  /**
   * The id is a millisecond timestamp, so two begins in the same millisecond share an id.
   */
  fun begin(code: Int, error: String?, simulated: Boolean, loginStatus: String): String {
    recoverId = System.currentTimeMillis().toString()
    inProgress = true
    val msg = clip(error)
    event(
      "",
      StringLookup._se_v1("").intern() + code + "" + simulated + "" + loginStatus + "" + msg,
    )
    return recoverId
  }

  /** 去掉换行并截断到 160 个字符；空白时返回占位串。 */
  private fun clip(error: String?): String {
    if (error.isNullOrBlank()) {
      return StringLookup._se_v1("").intern()
    }
    // Line breaks become spaces before truncation so the error stays on one log line.
    return error.replace('\n', ' ').replace('\r', ' ').take(160)
  }

  fun probe(snapshot: ImStorageProbe.Snapshot) {
    lastProbe = snapshot
    event(StringLookup._se_v1("").intern(), snapshot.toDiagLine())
  }

  fun toastShown(stringName: String) {
    val detail = StringLookup._se_v1("").intern() + stringName
    event(StringLookup._se_v1("").intern(), detail)
  }

  fun toastSkipped(reason: String, uiSize: Int) {
    val detail = StringLookup._se_v1("").intern() + reason + StringLookup._se_v1("").intern() + uiSize
    event(StringLookup._se_v1("").intern(), detail)
  }

  fun end(trigger: String, uiSize: Int) {
    val detail = StringLookup._se_v1("").intern() + trigger + StringLookup._se_v1("").intern() + uiSize
    event(StringLookup._se_v1("").intern(), detail)
    // Cleared only after the end event is written.
    inProgress = false
  }

  fun event(event: String, detail: String = "") {
    val rid = recoverId.ifBlank { StringLookup._se_v1("").intern() }
    val separator = StringLookup._se_v1("").intern()
    val line = (StringLookup._se_v1("").intern() + rid + separator + detail).trim()
    // The first matching branch wins, so the detail-based checks must stay ahead of the plain
    // event-name check.
    val tag = when {
      event == StringLookup._se_v1("").intern() &&
        detail.contains(StringLookup._se_v1("").intern()) -> StringLookup._se_v1("").intern()
      event == StringLookup._se_v1("").intern() && (
        detail.contains(StringLookup._se_v1("").intern()) ||
          detail.contains(StringLookup._se_v1("").intern()) ||
          detail.contains(StringLookup._se_v1("").intern())
        ) -> StringLookup._se_v1("").intern()
      event == StringLookup._se_v1("").intern() -> StringLookup._se_v1("").intern()
      else -> StringLookup._se_v1("").intern()
    }
    ImSyncDiagnosticLogger.conv(tag, event + separator + line)
    ImConnDiagnosticLogger.write(tag, event, line)
  }
}
