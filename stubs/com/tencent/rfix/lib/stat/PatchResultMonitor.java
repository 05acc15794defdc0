/** Stand-in for RFix's patch-result monitor (outside code, not served): reports the result as statistics. */
package com.tencent.rfix.lib.stat;

import android.content.Context;
import com.tencent.rfix.lib.report.StatReporter;

public class PatchResultMonitor {
  public static void onPatchResult(Context context, boolean success, long cost, String status) {
    StatReporter.report(context, success, cost, status);
  }
}
