/*
 * Routes call diagnostic events to DiagnosticFileLogger: each logging method resolves three
 * strings through StringLookup and passes them, with the caller's event and detail, to write. The
 * object keeps no mutable state of its own, so its methods need no call order.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringLookup
import java.io.File

object CallDiagnosticLogger {
  private const val DIR = ""
  private const val PREFIX = ""

  /**
   * detail defaults to an empty string, so an event can be logged on its own.
   */
  fun d(event: String, detail: String = "") {
    DiagnosticFileLogger.write(
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern(),
      event,
      detail,
    )
  }

  fun w(event: String, detail: String = "") {
    DiagnosticFileLogger.write(
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern(),
      event,
      detail,
    )
  }

  fun e(event: String, detail: String = "") {
    DiagnosticFileLogger.write(
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern(),
      event,
      detail,
    )
  }

  /**
   * Delegates to DiagnosticFileLogger.dirPath with one looked-up string.
   */
  fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringLookup._se_v1("").intern())

  /**
   * A null file is handed on unchanged, and the answer comes from isLogFile.
   */
  fun isCallDiagLogFile(file: File?): Boolean =
    DiagnosticFileLogger.isLogFile(
      file,
      StringLookup._se_v1("").intern(),
      StringLookup._se_v1("").intern(),
    )
}
