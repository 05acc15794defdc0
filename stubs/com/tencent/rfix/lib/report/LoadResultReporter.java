/** Stand-in for RFix's load-result reporter (outside code, not served): reports each new load result once. */
package com.tencent.rfix.lib.report;

import android.content.Context;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class LoadResultReporter {
  private final Context context;
  private RFixLoadResult reported;

  public LoadResultReporter(Context context) { this.context = context; }

  public void report(RFixLoadResult result) {
    if (result == null || result == reported) return;
    reported = result;
    StatReporter.report(context, result.status, result.loaderType, result.costTime);
  }
}
