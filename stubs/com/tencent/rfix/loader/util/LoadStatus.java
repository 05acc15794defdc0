/** Stand-in for RFix's LoadStatus helper (outside code, not served): the hex digits and the status index. */
package com.tencent.rfix.loader.util;

public class LoadStatus {
  public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  public static class Status {
    public int index;
  }
}
