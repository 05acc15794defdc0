/**
 * Stand-in for RFix's load reporter (outside code, not served): it keeps no crash record of its own, so it asks
 * for no rollback; the load events are not reported anywhere.
 */
package com.tencent.rfix.loader.precheck;

import android.content.Context;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class LoadReporter {
  public enum PrecheckResult { NONE, MAIN_PROCESS, ALL_PROCESSES }

  public static void reportStart(Context context) {}
  public static void onLoadStart(Context context) {}
  public static void reportResult(Context context, RFixLoadResult result) {}
  public static void onLoadEnd(Context context, RFixLoadResult result) {}
  public static PrecheckResult getPrecheckResult() { return PrecheckResult.NONE; }
  public static int report(Context context, RFixLoadResult result) { return 0; }
  public static void onCrash(Context context, Throwable ex) {}
  public static void onPatchInstalled(Context context) {}
}
