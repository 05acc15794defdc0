/** Stand-in for RFix's load-result dispatcher (outside code, not served): tells RFix's listeners of a load result. */
package com.tencent.rfix.lib.update;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class LoadResultDispatcher {
  public static final int TYPE = 4;

  public static void dispatch(RFixLoadResult result) {
    RFix.getInstance().getListenerManager().dispatch(TYPE, result.errorCode, result);
  }
}
