/** Stand-in for RFix's patch-download starter interface (outside code, not served): a new config starts a download. */
package com.tencent.rfix.lib.download;

import com.tencent.rfix.lib.config.PatchConfig;

public interface PatchStarter {
  void start(PatchConfig config);
  default void update(PatchConfig config) { start(config); }
}
