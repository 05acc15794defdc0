/** Stand-in for RFix's patch result (outside code, not served): the fields the patch engine and installer fill. */
package com.tencent.rfix.lib.entity;

import com.tencent.rfix.loader.util.PatchState;

public class RFixPatchResult {
  public PatchState.LoadStatus status;
  public String patchPath;
  public String patchVersion;
  public String patchType;
  public String patchId;
  public String patchList;
  public String patchInfo;
  public String signature;
  public String entryDir;
  public String baseVersion;
  public String baseBuildNo;
  public String installProcess;
  public String installExtra;
  public boolean enabled;
  public boolean forceInstall;
  public boolean verified;
  public boolean debugMode;
  public boolean lowDirLoad;
  public boolean needRestart;
  public int configId;
  public int failCount;
  public int retryCount;
  public int errorCode;
  public int resultCode;
  public long costTime;
  public long installTime;
  public Throwable exception;

  public boolean isSuccess() { return status == PatchState.LoadStatus.SUCCESS; }

  public boolean isPatchSuccessFirstTime() { return isSuccess() && retryCount <= 1; }

  @Override
  public String toString() { return "RFixPatchResult{status=" + status + ", errorCode=" + errorCode + "}"; }
}
