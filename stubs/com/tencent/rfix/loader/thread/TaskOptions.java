/** Stand-in for RFix's task modes (outside code, not served). */
package com.tencent.rfix.loader.thread;

public class TaskOptions {
  public enum Mode { BACKGROUND }
}
