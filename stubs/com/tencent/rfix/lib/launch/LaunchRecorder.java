/** Stand-in for RFix's launch recorder (outside code, not served): keeps the launch time and its load result. */
package com.tencent.rfix.lib.launch;

import android.content.Context;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class LaunchRecorder {
  public static long launchTime;
  public static RFixLoadResult loadResult;

  public static void prepare(Context context) { launchTime = System.currentTimeMillis(); }

  public static void record(Context context, RFixLoadResult result) { loadResult = result; }
}
