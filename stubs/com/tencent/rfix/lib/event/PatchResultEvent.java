/** Stand-in for RFix's patch-result event (outside code, not served). */
package com.tencent.rfix.lib.event;

import com.tencent.rfix.lib.entity.RFixPatchResult;

public class PatchResultEvent {
  public static final int TYPE = 3;
  public int code;
  public RFixPatchResult result;

  public int getType() { return TYPE; }
}
