/** Stand-in for RFix's task executor (outside code, not served): runs each task on a cached thread pool. */
package com.tencent.rfix.loader.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
  private static final TaskExecutor instance = new TaskExecutor();
  private final ExecutorService pool = Executors.newCachedThreadPool();

  public static TaskExecutor getInstance() { return instance; }
  public void execute(Runnable task) { pool.execute(task); }
  public void execute(Runnable task, TaskConfig.TaskType type) { pool.execute(task); }
  public void execute(Runnable task, TaskOptions.Mode mode) { pool.execute(task); }
}
