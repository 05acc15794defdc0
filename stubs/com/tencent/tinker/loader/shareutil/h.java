/**
 * Stand-in for Tinker's patch-file helper (obfuscated name; not in the served Tinker): the patch directory under
 * the app's data dir, its info and lock files, a version's directory name, and a file's MD5.
 */
package com.tencent.tinker.loader.shareutil;

import android.content.Context;
import com.tencent.rfix.loader.util.Md5Utils;
import java.io.File;

public class h {
  public static File a(Context context) { return new File(context.getApplicationInfo().dataDir, "tinker"); }

  public static File a(String patchDir) { return new File(patchDir, "patch.info"); }

  public static File b(String patchDir) { return new File(patchDir, "info.lock"); }

  public static String c(String version) {
    return version == null || version.length() < 8 ? null : "patch-" + version.substring(0, 8);
  }

  public static String f(File file) { return Md5Utils.md5OfFile(file); }
}
