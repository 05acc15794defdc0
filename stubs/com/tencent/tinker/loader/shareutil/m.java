/** Stand-in for Tinker's process helper (obfuscated name; not in the served Tinker). */
package com.tencent.tinker.loader.shareutil;

import android.content.Context;
import com.tencent.rfix.loader.util.AppState;

public class m {
  private static int safeModeCount;

  public static boolean i(Context context) { return AppState.isMainProcess(context); }

  public static void a(Context context, int count) { safeModeCount = count; }
}
