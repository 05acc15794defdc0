/** Stand-in for RFix's config-result event (outside code, not served). */
package com.tencent.rfix.lib.event;

import com.tencent.rfix.lib.config.PatchConfig;

public class ConfigResult {
  public static final int TYPE = 1;
  public int resultCode;
  public PatchConfig config;

  public int getType() { return TYPE; }
}
