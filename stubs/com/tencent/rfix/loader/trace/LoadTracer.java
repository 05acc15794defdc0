/** Stand-in for RFix's stage timer (outside code, not served): start/stop per stage, cost in milliseconds. */
package com.tencent.rfix.loader.trace;

import java.util.EnumMap;
import java.util.Map;

public class LoadTracer {
  private static final Map<LoadStage, Long> starts = new EnumMap<>(LoadStage.class);
  private static final Map<LoadStage, Long> costs = new EnumMap<>(LoadStage.class);

  public static synchronized void begin(LoadStage stage) { starts.put(stage, System.currentTimeMillis()); }
  public static void start(LoadStage stage) { begin(stage); }
  public static synchronized void end(LoadStage stage) {
    Long start = starts.get(stage);
    if (start != null) costs.put(stage, System.currentTimeMillis() - start);
  }
  public static void stop(LoadStage stage) { end(stage); }
  public static synchronized long getCost(LoadStage stage) { Long c = costs.get(stage); return c == null ? 0 : c; }
  public static long costOf(LoadStage stage) { return getCost(stage); }
  public static long getCostTime(LoadStage stage) { return getCost(stage); }
  public static synchronized void recordTime(LoadStage stage, long time) { costs.put(stage, time); }
}
