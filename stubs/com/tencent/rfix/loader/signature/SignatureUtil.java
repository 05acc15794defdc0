/**
 * Stand-in for RFix's signature helper (outside code, not served): the MD5 of the patch recorded as installed
 * (InstalledPatchConfig).
 */
package com.tencent.rfix.loader.signature;

import android.content.Context;
import com.tencent.rfix.loader.entity.InstalledPatchConfig;

public class SignatureUtil {
  public static String getPatchMd5(Context context) { return new InstalledPatchConfig(context).patchMd5; }
}
