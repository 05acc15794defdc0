/*
 * Stand-in for com.tencent.bugly.library.MonitorCallback of Bugly Pro, which no registry here serves (and whose
 * crash-report service can't be had). The one method that com.tencent.bugly.proguard.SamplingHandler calls:
 * onEvent(name, sampled value).
 */
package com.tencent.bugly.library;

public interface MonitorCallback {
  void onEvent(String eventName, Float value);
}
