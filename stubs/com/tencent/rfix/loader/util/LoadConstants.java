/** Stand-in for RFix's load constants (outside code, not served): the load status a load result carries. */
package com.tencent.rfix.loader.util;

public class LoadConstants {
  public static class LoadStatus {
    public static final LoadStatus LOAD_STATUS_NONE = new LoadStatus("LOAD_STATUS_NONE", false);
    public static final LoadStatus LOAD_STATUS_SUCCESS = new LoadStatus("LOAD_STATUS_SUCCESS", true);
    private final String name;
    private final boolean success;

    protected LoadStatus(String name, boolean success) {
      this.name = name;
      this.success = success;
    }

    public boolean isSuccess() { return success; }

    @Override
    public String toString() { return name; }
  }
}
