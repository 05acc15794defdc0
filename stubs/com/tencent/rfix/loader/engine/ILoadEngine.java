/** Stand-in for RFix's load-engine interface (outside code, not served): what LoadEngine and PatchScanner use. */
package com.tencent.rfix.loader.engine;

import com.tencent.rfix.loader.entity.RFixLoadResult;

public interface ILoadEngine {
  RFixLoadResult load();
  IPatchLoader getPatchLoader(String patchType);
  default IPatchLoader getLoader(String patchType) { return getPatchLoader(patchType); }
}
