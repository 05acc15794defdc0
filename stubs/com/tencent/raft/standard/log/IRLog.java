/** Stand-in for Tencent RAFT's log interface (outside code, not served): the calls RDelivery's Logger makes. */
package com.tencent.raft.standard.log;

public interface IRLog {
  void v(String tag, String msg);
  void v(String tag, String msg, Throwable t);
  void d(String tag, String msg);
  void d(String tag, String msg, Throwable t);
  void i(String tag, String msg);
  void i(String tag, String msg, Throwable t);
  void w(String tag, String msg);
  void w(String tag, String msg, Throwable t);
  void e(String tag, String msg);
  void e(String tag, String msg, Throwable t);
}
