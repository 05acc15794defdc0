/*
 * Stand-in for com.tencent.bugly.library.Bugly of Bugly Pro, which no registry here serves (and whose
 * crash-report service can't be had). The static calls of ShyApplication, BuglyUserData and BuglyCatchReporter:
 * it keeps the builder given to init, the crash-monitor switches, the user id and user data, and the caught
 * exceptions handed to it (the last MAX_CAUGHT), in memory, and sends nothing anywhere.
 */
package com.tencent.bugly.library;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Bugly {
  static final int MAX_CAUGHT = 100;

  static volatile BuglyBuilder builder;
  static volatile String userId;
  static final Map<String, String> userData = new LinkedHashMap<>();
  static final Map<Integer, Boolean> crashMonitors = new LinkedHashMap<>();
  static final ArrayDeque<CaughtException> caught = new ArrayDeque<>();

  /** One exception handed to handleCatchException, with what came with it. */
  static final class CaughtException {
    final String thread;
    final Throwable throwable;
    final String extraMsg;
    final byte[] extraData;
    final boolean uploadNow;

    CaughtException(String thread, Throwable throwable, String extraMsg, byte[] extraData, boolean uploadNow) {
      this.thread = thread;
      this.throwable = throwable;
      this.extraMsg = extraMsg;
      this.extraData = extraData;
      this.uploadNow = uploadNow;
    }
  }

  private Bugly() {}

  public static synchronized void init(Context context, BuglyBuilder buglyBuilder) {
    builder = buglyBuilder;
    if (buglyBuilder != null && buglyBuilder.userId != null && userId == null) {
      userId = buglyBuilder.userId;
    }
  }

  public static synchronized void setCrashMonitorAble(int type, boolean able) {
    crashMonitors.put(type, able);
  }

  public static synchronized void putUserData(Context context, String key, String value) {
    userData.put(key, value);
  }

  public static synchronized void updateUserId(Context context, String id) {
    userId = id;
  }

  /** Keeps the exception; true once init has been called (nothing is reported before, as with the SDK). */
  public static synchronized boolean handleCatchException(
      Thread thread, Throwable throwable, String extraMsg, byte[] extraData, boolean uploadNow) {
    if (throwable == null) return false;
    if (caught.size() >= MAX_CAUGHT) caught.removeFirst();
    caught.addLast(new CaughtException(
        thread == null ? null : thread.getName(), throwable, extraMsg, extraData, uploadNow));
    return builder != null;
  }
}
