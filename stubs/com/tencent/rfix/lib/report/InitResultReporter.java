/** Stand-in for RFix's init-result reporter (outside code, not served): reports the init outcome as statistics. */
package com.tencent.rfix.lib.report;

import android.content.Context;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class InitResultReporter {
  public static void report(Context context, RFixLoadResult result, RFixParams params, boolean success, long cost) {
    StatReporter.report(context, params.getAppId(), success, cost);
  }
}
