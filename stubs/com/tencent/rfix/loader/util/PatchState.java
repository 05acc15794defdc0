/** Stand-in for RFix's patch states (outside code, not served): the outcomes of installing a patch. */
package com.tencent.rfix.loader.util;

public class PatchState {
  public enum LoadStatus {
    SUCCESS, EXCEPTION, PATCH_RUNNING, ALREADY_APPLIED, RETRY_LIMIT_EXCEEDED, INSTALL_FAILED, COPY_FAILED,
    NO_INSTALLER, FILE_INVALID, MD5_INVALID, MD5_MATCHED, VERIFY_FAILED, INVALID_PROCESS, CONFIG_VERIFY_FAILED
  }
}
