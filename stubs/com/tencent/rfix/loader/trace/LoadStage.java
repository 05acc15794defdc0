/** Stand-in for RFix's load stages (outside code, not served): the stages the tree times. */
package com.tencent.rfix.loader.trace;

public enum LoadStage {
  INIT, LOAD_PATCH, ATTACH_BASE_CONTEXT, APPLICATION_START, DO_LOAD, TRY_LOAD, TINKER_LOAD, LIBRARY_INJECT, DOWNLOAD,
  PATCH_TOTAL, PATCH_INIT, PATCH_APPLY, PATCH_VERIFY, PATCH_INSTALL, PATCH_RECEIVED, LOAD, LOAD_INIT, LOAD_VERIFY,
  INIT_START, INIT_END, CONFIG_REQUEST
}
