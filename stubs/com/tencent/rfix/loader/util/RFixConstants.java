/** Stand-in for RFix's constants (outside code, not served): the statuses of the loader's steps. */
package com.tencent.rfix.loader.util;

public class RFixConstants {
  public static class LoadStatus extends LoadConstants.LoadStatus {
    public static final LoadStatus INIT = new LoadStatus("INIT", false);
    public static final LoadStatus OK = new LoadStatus("OK", true);
    public static final LoadStatus LOAD_FAILED = new LoadStatus("LOAD_FAILED", false);
    public static final LoadStatus NO_PATCH = new LoadStatus("NO_PATCH", false);
    public static final LoadStatus APP_VERSION_ERROR = new LoadStatus("APP_VERSION_ERROR", false);
    public static final LoadStatus PATCH_MD5_EMPTY = new LoadStatus("PATCH_MD5_EMPTY", false);
    public static final LoadStatus NEED_RELOAD = new LoadStatus("NEED_RELOAD", false);
    public static final LoadStatus PROCESS_NOT_ALLOWED = new LoadStatus("PROCESS_NOT_ALLOWED", false);
    public static final LoadStatus PATCH_FILE_MISSING = new LoadStatus("PATCH_FILE_MISSING", false);
    public static final LoadStatus ROLLBACK = new LoadStatus("ROLLBACK", false);
    public static final LoadStatus SERVER_CHECK_FAILED = new LoadStatus("SERVER_CHECK_FAILED", false);
    public static final LoadStatus PATCH_INVALID = new LoadStatus("PATCH_INVALID", false);
    public static final LoadStatus LOADER_NOT_FOUND = new LoadStatus("LOADER_NOT_FOUND", false);
    public static final LoadStatus LOAD_SKIP_BY_PROCESS = new LoadStatus("LOAD_SKIP_BY_PROCESS", false);
    public static final LoadStatus LOAD_ERROR = new LoadStatus("LOAD_ERROR", false);

    private LoadStatus(String name, boolean success) { super(name, success); }
  }
}
