/** Stand-in for RFix's thread policies (outside code, not served). */
package com.tencent.rfix.loader.thread;

public class ThreadPolicy {
  public enum Type { DEFAULT }
}
