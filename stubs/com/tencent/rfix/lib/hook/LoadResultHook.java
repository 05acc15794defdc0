/** Stand-in for RFix's load-result hook (outside code, not served): keeps the load result it is given. */
package com.tencent.rfix.lib.hook;

import com.tencent.rfix.loader.entity.RFixLoadResult;

public class LoadResultHook {
  public static RFixLoadResult applied;

  public static void apply(RFixLoadResult result) { applied = result; }
}
