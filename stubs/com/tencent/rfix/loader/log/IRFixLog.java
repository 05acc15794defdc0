/** Stand-in for RFix's log interface (outside code, not served): the levels RFixLogInlineFence prints with. */
package com.tencent.rfix.loader.log;

public interface IRFixLog {
  void v(String tag, String msg);
  void d(String tag, String msg);
  void i(String tag, String msg);
  void w(String tag, String msg);
  void w(String tag, String msg, Throwable tr);
  void e(String tag, String msg);
  void e(String tag, String msg, Throwable tr);
}
