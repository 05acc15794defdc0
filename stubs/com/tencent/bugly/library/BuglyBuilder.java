/*
 * Stand-in for com.tencent.bugly.library.BuglyBuilder of Bugly Pro, which no registry here serves (and whose
 * crash-report service can't be had). A plain holder of the settings that ShyApplication.initBugly writes;
 * Bugly.init keeps the builder it is given.
 */
package com.tencent.bugly.library;

public class BuglyBuilder {
  public final String appId;
  public final String appKey;

  public String serverHostType;
  public String uniqueId;
  public String userId;
  public String deviceModel;
  public String appVersion;
  public String buildNumber;
  public String appVersionType;
  public String appChannel;
  public String initAppState;
  public int logLevel = BuglyLogLevel.LEVEL_ERROR;
  public boolean enableAllThreadStackCrash;
  public boolean enableAllThreadStackAnr;
  public boolean enableCrashProtect;
  public boolean debugMode;

  public BuglyBuilder(String appId, String appKey) {
    this.appId = appId;
    this.appKey = appKey;
  }
}
