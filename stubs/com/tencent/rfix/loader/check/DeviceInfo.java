/**
 * Stand-in for RFix's device identity (outside code, not served): ServerVerifier signs its request with these.
 * The device id is Settings.Secure.ANDROID_ID; IMSI and the signing baseline are not available here (empty).
 */
package com.tencent.rfix.loader.check;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
  public final String imei;
  public final String imsi = "";
  public final String baseline = "";

  public DeviceInfo(Context context, boolean cached) {
    imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
