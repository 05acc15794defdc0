/**
 * Stand-in for RFix's logger (outside code, not served): each call becomes the entry {level, time, tag, message,
 * throwable} that the tree's RFixLogInlineFence prints, on the main looper, to an IRFixLog writing to android.util.Log.
 */
package com.tencent.rfix.loader.log;

import android.util.Log;

public class RFixLog {
  private static final IRFixLog logImpl = new IRFixLog() {
    public void v(String tag, String msg) { Log.v(tag, msg); }
    public void d(String tag, String msg) { Log.d(tag, msg); }
    public void i(String tag, String msg) { Log.i(tag, msg); }
    public void w(String tag, String msg) { Log.w(tag, msg); }
    public void w(String tag, String msg, Throwable tr) { Log.w(tag, msg, tr); }
    public void e(String tag, String msg) { Log.e(tag, msg); }
    public void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
  };
  private static RFixLogInlineFence fence;

  public static IRFixLog getLogImpl() { return logImpl; }
  public static boolean isDebug() { return false; }

  private static synchronized void post(int level, String tag, String msg, Throwable tr) {
    if (fence == null) fence = new RFixLogInlineFence();
    fence.obtainMessage(level, new Object[] {level, System.currentTimeMillis(), tag, msg, tr}).sendToTarget();
  }

  public static void d(String tag, String msg) { post(Log.DEBUG, tag, msg, null); }
  public static void debug(String tag, String msg) { post(Log.DEBUG, tag, msg, null); }
  public static void i(String tag, String msg) { post(Log.INFO, tag, msg, null); }
  public static void info(String tag, String msg) { post(Log.INFO, tag, msg, null); }
  public static void b(String tag, String msg) { post(Log.INFO, tag, msg, null); }
  public static void c(String tag, String msg) { post(Log.INFO, tag, msg, null); }
  public static void w(String tag, String msg) { post(Log.WARN, tag, msg, null); }
  public static void e(String tag, String msg) { post(Log.ERROR, tag, msg, null); }
  public static void e(String tag, String msg, Throwable tr) { post(Log.ERROR, tag, msg, tr); }
}
