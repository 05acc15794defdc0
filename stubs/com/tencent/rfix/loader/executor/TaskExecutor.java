/** Stand-in for the loader's task executor (outside code, not served): hands tasks to RFix's task executor. */
package com.tencent.rfix.loader.executor;

public class TaskExecutor {
  private static final TaskExecutor instance = new TaskExecutor();

  public static TaskExecutor getInstance() { return instance; }
  public void execute(Runnable task) { com.tencent.rfix.loader.thread.TaskExecutor.getInstance().execute(task); }
}
