/** Stand-in for Tencent RAFT's measure reporter (outside code, not served): its service can't be had; it sends nothing. */
package com.tencent.raft.measure;

import android.content.Context;
import com.tencent.raft.measure.config.RAFTComConfig;

public class RAFTMeasure {
  public static void enableCrashMonitor(Context context, RAFTComConfig config) {}
  public static void reportSuccess(Context context, RAFTComConfig config, String eventName, boolean success) {}
  public static void reportAvg(Context context, RAFTComConfig config, String eventName, long value) {}
}
