/**
 * Stand-in for RFix's ProcessUtils (outside code, not served): the tree's AppState has its process helpers, so this
 * extends it and adds needLoadPatcher (the patcher runs in the main process).
 */
package com.tencent.rfix.loader.util;

import android.content.Context;

public class ProcessUtils extends AppState {
  public static boolean needLoadPatcher(Context context) { return isMainProcess(context); }
}
