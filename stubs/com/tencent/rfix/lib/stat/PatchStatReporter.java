/** Stand-in for RFix's patch statistics reporter (outside code, not served): as StatReporter. */
package com.tencent.rfix.lib.stat;

import android.content.Context;
import com.tencent.rfix.lib.report.StatReporter;

public class PatchStatReporter {
  public static void report(Context context, Object... values) { StatReporter.report(context, values); }
}
