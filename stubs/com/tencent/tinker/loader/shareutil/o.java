/** Stand-in for Tinker's verify-key holder (obfuscated name; not in the served Tinker): keeps the key. */
package com.tencent.tinker.loader.shareutil;

public class o {
  private static String verifyKey;

  public static void a(String key) { verifyKey = key; }
}
