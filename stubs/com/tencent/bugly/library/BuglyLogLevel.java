/*
 * Stand-in for com.tencent.bugly.library.BuglyLogLevel of Bugly Pro, which no registry here serves (and whose
 * crash-report service can't be had). Only the two levels that ShyApplication.initBugly sets on the builder;
 * the values are this stand-in's own (android.util.Log's priorities).
 */
package com.tencent.bugly.library;

public final class BuglyLogLevel {
  public static final int LEVEL_DEBUG = 3;
  public static final int LEVEL_ERROR = 6;

  private BuglyLogLevel() {}
}
