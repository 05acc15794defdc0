/** Stand-in for RFix's installer plug-in interface (outside code, not served): found with ServiceLoader. */
package com.tencent.rfix.lib.engine;

import android.content.Context;
import com.tencent.rfix.lib.entity.RFixPatchResult;
import java.io.File;

public interface IPatchInstaller {
  String getPatchType();
  void init(Context context);
  boolean install(File patchDir, File patchFile, RFixPatchResult result);
}
