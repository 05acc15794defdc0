/**
 * Stand-in for Tencent RAFT's task interface (outside code, not served): startTask runs a named task; a
 * WeakReferenceTask holds its target weakly.
 */
package com.tencent.raft.standard.task;

import java.lang.ref.WeakReference;

public interface IRTask {
  enum TaskType { SIMPLE_TASK, IO_TASK, NETWORK_TASK }

  enum Priority { NORMAL_PRIORITY }

  void startTask(TaskType type, Task task);

  abstract class Task implements Runnable {
    private final String taskName;
    private final Priority priority;

    public Task(String taskName, Priority priority) {
      this.taskName = taskName;
      this.priority = priority;
    }
  }

  abstract class WeakReferenceTask<T> extends Task {
    private final WeakReference<T> ref;

    public WeakReferenceTask(T ref, String taskName, Priority priority) {
      super(taskName, priority);
      this.ref = new WeakReference<>(ref);
    }

    public T getRef() { return ref.get(); }
  }
}
