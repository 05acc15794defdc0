/** Stand-in for RDelivery's Handler task runner (outside code, not served): runs each task on one HandlerThread. */
package com.tencent.rdelivery.dependencyimpl;

import android.os.Handler;
import android.os.HandlerThread;
import com.tencent.raft.standard.task.IRTask;

public class HandlerTask implements IRTask {
  private Handler handler;

  public synchronized void startTask(TaskType type, Task task) {
    if (handler == null) {
      HandlerThread thread = new HandlerThread("rdelivery-task");
      thread.start();
      handler = new Handler(thread.getLooper());
    }
    handler.post(task);
  }
}
