/**
 * Stand-in for RFix's Tinker bridge (outside code, not served): keeps the application-like, installs the Tinker
 * instance, and gives the Tinker installer its context when the patcher loads.
 */
package com.tencent.rfix.lib.engine;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.loader.shareutil.n;

public class PatchEngine2 {
  private static ApplicationLike applicationLike;

  public static void attach(ApplicationLike like) { applicationLike = like; }

  public static void initTinker() { com.tencent.tinker.lib.e.b.a(applicationLike.getApplication()); }

  public static void loadPatcher() {
    if (n.a() instanceof PatchInstaller) ((PatchInstaller) n.a()).setContext(applicationLike.getApplication());
    initTinker();
  }
}
