/** Stand-in for RFix's task kinds (outside code, not served). */
package com.tencent.rfix.loader.thread;

public class TaskConfig {
  public enum TaskType { REPORT, NET }
}
