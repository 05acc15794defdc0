/** Stand-in for Beacon's UserAction (outside code, not served): its report tunnel can't be had; it sends nothing. */
package com.tencent.beacon.event;

import java.util.Map;

public class UserAction {
  public static boolean onUserActionToTunnel(String appKey, String eventCode, Map<String, String> params,
      boolean isSucceed, boolean isRealTime) {
    return false;
  }
}
