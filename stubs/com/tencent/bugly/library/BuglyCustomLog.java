/*
 * Stand-in for com.tencent.bugly.library.BuglyCustomLog of Bugly Pro, which no registry here serves (and whose
 * crash-report service can't be had). The custom-log calls of BuglyXLogReporter / BuglyRemoteLogService and the
 * cache size that ShyApplication sets: the lines are kept in memory, oldest dropped once their characters pass
 * the cache size, and sent nowhere.
 */
package com.tencent.bugly.library;

import java.util.ArrayDeque;

public final class BuglyCustomLog {
  /** Kept lines, "L/tag: message", oldest first. */
  static final ArrayDeque<String> lines = new ArrayDeque<>();
  static int cacheSize = 30 * 1024;
  private static int cachedChars;

  private BuglyCustomLog() {}

  public static synchronized void setCache(int size) {
    cacheSize = Math.max(0, size);
    trim();
  }

  public static void i(String tag, String msg) {
    add('I', tag, msg);
  }

  public static void w(String tag, String msg) {
    add('W', tag, msg);
  }

  public static void e(String tag, String msg) {
    add('E', tag, msg);
  }

  private static synchronized void add(char level, String tag, String msg) {
    String line = level + "/" + tag + ": " + msg;
    lines.addLast(line);
    cachedChars += line.length();
    trim();
  }

  private static void trim() {
    while (cachedChars > cacheSize && !lines.isEmpty()) {
      cachedChars -= lines.removeFirst().length();
    }
  }
}
