/** Stand-in for RFix's automatic patch verification (outside code, not served): keeps what it is given. */
package com.tencent.rfix.lib.verify;

import android.app.Application;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class AutoVerifyPatch {
  public static RFixLoadResult loadResult;

  public static void init(Application application, RFixLoadResult result) { loadResult = result; }
}
