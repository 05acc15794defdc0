/** Stand-in for RFix's thread manager (outside code, not served): runs tasks on RFix's task executor. */
package com.tencent.rfix.loader.thread;

public class ThreadManager {
  private static final ThreadManager instance = new ThreadManager();

  public static ThreadManager getInstance() { return instance; }
  public void execute(Runnable task, ThreadPolicy.Type type) { TaskExecutor.getInstance().execute(task); }
}
