/** Stand-in for RFix's init-result recorder (outside code, not served): keeps the last init outcome. */
package com.tencent.rfix.lib.report;

import android.content.Context;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class InitResultRecorder {
  public static boolean lastSuccess;
  public static long lastCost;

  public static void record(Context context, RFixLoadResult result, boolean success, long cost) {
    lastSuccess = success;
    lastCost = cost;
  }
}
