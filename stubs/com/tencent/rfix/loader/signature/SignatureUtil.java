/**
 * Stand-in for RFix's signature helper (outside code, not served): the MD5 of the app's first signing certificate,
 * and the MD5 of the patch recorded as installed (InstalledPatchConfig).
 */
package com.tencent.rfix.loader.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import com.tencent.rfix.loader.entity.InstalledPatchConfig;
import com.tencent.rfix.loader.util.Md5Utils;

public class SignatureUtil {
  public static String getSignature(Context context) {
    try {
      Signature[] signatures = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      return signatures == null || signatures.length == 0 ? null : Md5Utils.md5OfBytes(signatures[0].toByteArray());
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static String getPatchMd5(Context context) { return new InstalledPatchConfig(context).patchMd5; }
}
