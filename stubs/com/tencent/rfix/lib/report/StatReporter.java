/** Stand-in for RFix's statistics reporter (outside code, not served): submits the values to the tree's ReportManager. */
package com.tencent.rfix.lib.report;

import android.content.Context;
import com.tencent.rfix.lib.atta.ReportManager;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatReporter {
  public static void report(Context context, Object... values) {
    Map<String, String> params = new LinkedHashMap<>();
    for (int i = 0; i < values.length; i++) params.put("f" + i, String.valueOf(values[i]));
    ReportManager.getInstance(context).submitReport(params);
  }
}
