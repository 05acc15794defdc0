/** Stand-in for RFix's RDelivery log bridge (outside code, not served): RDelivery's log lines go to RFixLog. */
package com.tencent.rfix.lib.config;

import com.tencent.raft.standard.log.IRLog;
import com.tencent.rfix.loader.log.RFixLog;

public class ConfigReporter implements IRLog {
  public void v(String tag, String msg) { RFixLog.d(tag, msg); }
  public void v(String tag, String msg, Throwable t) { RFixLog.d(tag, msg); }
  public void d(String tag, String msg) { RFixLog.d(tag, msg); }
  public void d(String tag, String msg, Throwable t) { RFixLog.d(tag, msg); }
  public void i(String tag, String msg) { RFixLog.i(tag, msg); }
  public void i(String tag, String msg, Throwable t) { RFixLog.i(tag, msg); }
  public void w(String tag, String msg) { RFixLog.w(tag, msg); }
  public void w(String tag, String msg, Throwable t) { RFixLog.w(tag, msg); }
  public void e(String tag, String msg) { RFixLog.e(tag, msg); }
  public void e(String tag, String msg, Throwable t) { RFixLog.e(tag, msg, t); }
}
