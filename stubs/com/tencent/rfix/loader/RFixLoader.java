/** Stand-in for RFix's loader entry (outside code, not served): loads the patch with the tree's loader PatchEngine. */
package com.tencent.rfix.loader;

import android.app.Application;
import com.tencent.rfix.loader.engine.PatchEngine;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class RFixLoader {
  public static RFixLoadResult load(Application application) { return new PatchEngine(application).load(); }
}
