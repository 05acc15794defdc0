/** Stand-in for RFix's patch-engine interface (outside code, not served): what RFix and PatchManager call. */
package com.tencent.rfix.lib.engine;

import com.tencent.rfix.lib.config.PatchConfig;

public interface IPatchEngine {
  void cleanPatch();
  void onPatchDownloaded(String patchPath, PatchConfig config);
}
