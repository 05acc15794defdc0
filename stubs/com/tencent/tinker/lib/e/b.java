/**
 * Stand-in for Tinker's Tinker instance (obfuscated name; not in the served Tinker): whether it is installed, and
 * its patch listener a(path), which accepts an existing patch file (0) and refuses a missing one (-2). No patch
 * service runs here, so no patch result follows.
 */
package com.tencent.tinker.lib.e;

import android.content.Context;
import java.io.File;

public class b {
  private static b instance;

  public static synchronized b a(Context context) {
    if (instance == null) instance = new b();
    return instance;
  }

  public static synchronized boolean a() { return instance != null; }

  public b q() { return this; }

  public int a(String patchPath) { return new File(patchPath).isFile() ? 0 : -2; }
}
