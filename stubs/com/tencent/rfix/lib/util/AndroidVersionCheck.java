/** Stand-in for RFix's Android-version gate (outside code, not served): below M is unsupported. */
package com.tencent.rfix.lib.util;

import android.os.Build;

public class AndroidVersionCheck {
  public static boolean isBelowM() { return Build.VERSION.SDK_INT < Build.VERSION_CODES.M; }
  public static boolean isUnsupported() { return isBelowM(); }
}
