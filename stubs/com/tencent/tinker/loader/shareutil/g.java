/** Stand-in for Tinker's load-result intent helper (obfuscated name; not in the served Tinker): code and extras. */
package com.tencent.tinker.loader.shareutil;

import android.content.Intent;

public class g {
  private static final String RETURN_CODE = "intent_return_code";

  public static void a(Intent intent, int code) { intent.putExtra(RETURN_CODE, code); }

  public static int a(Intent intent) { return intent == null ? -10000 : intent.getIntExtra(RETURN_CODE, -10000); }

  public static String a(Intent intent, String name) { return intent == null ? null : intent.getStringExtra(name); }
}
