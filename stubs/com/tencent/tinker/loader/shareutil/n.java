/** Stand-in for Tinker's patch-installer holder (obfuscated name; not in the served Tinker): keeps the installer. */
package com.tencent.tinker.loader.shareutil;

public class n {
  private static Object installer;

  public static void a(Object patchInstaller) { installer = patchInstaller; }

  public static Object a() { return installer; }
}
