/**
 * Stand-in for RFix's patch-engine API (outside code, not served): what the tree's PatchEngine implements; cleaning
 * clears the pending patch and a downloaded patch is applied.
 */
package com.tencent.rfix.lib.engine;

import com.tencent.rfix.lib.config.PatchConfig;

public interface PatchEngineApi extends IPatchEngine {
  IPatchInstaller getInstaller(String type);
  void clearPendingPatch();
  void applyPatchAsync(String patchPath, PatchConfig patchConfig);
  default void cleanPatch() { clearPendingPatch(); }
  default void onPatchDownloaded(String patchPath, PatchConfig config) { applyPatchAsync(patchPath, config); }
}
