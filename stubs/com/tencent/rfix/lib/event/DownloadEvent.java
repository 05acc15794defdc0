/** Stand-in for RFix's download event (outside code, not served). */
package com.tencent.rfix.lib.event;

import com.tencent.rfix.lib.config.PatchConfig;

public class DownloadEvent {
  public static final int TYPE = 2;
  public int status;
  public String patchFile;
  public PatchConfig config;

  public int getEventType() { return TYPE; }
}
