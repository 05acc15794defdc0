/**
 * Stand-in for Tinker's loader (obfuscated name; not in the served Tinker): no patch can be loaded into this
 * process here, so it reports 0 when the patch info names an installed version and -2 (nothing to load) otherwise.
 */
package com.tencent.tinker.loader;

import android.app.Application;
import android.content.Intent;
import com.tencent.tinker.loader.shareutil.g;
import com.tencent.tinker.loader.shareutil.i;
import java.io.File;

public class h {
  public Intent a(Application application) {
    Intent intent = new Intent();
    String dir = com.tencent.tinker.loader.shareutil.h.a(application).getAbsolutePath();
    i info = i.a(com.tencent.tinker.loader.shareutil.h.a(dir), com.tencent.tinker.loader.shareutil.h.b(dir));
    g.a(intent, info != null && info.b != null && !info.b.isEmpty() ? 0 : -2);
    return intent;
  }
}
