/** Stand-in for RFix's Tinker-side installer interface (outside code, not served): what TinkerPatchInstaller implements. */
package com.tencent.rfix.lib.engine;

import android.content.Context;
import com.tencent.rfix.lib.entity.RFixPatchResult;
import java.io.File;

public interface PatchInstaller {
  String getTag();
  void setContext(Context context);
  void onResult(boolean patchSuccess, int errorCode, String patchMd5, boolean needRestart, long patchReceivedTime,
      long patchApplyTime, long initStartTime, long initEndTime, long configRequestTime);
  boolean install(File originFile, File workDir, RFixPatchResult patchResult);
  void onLoadFinished();
}
