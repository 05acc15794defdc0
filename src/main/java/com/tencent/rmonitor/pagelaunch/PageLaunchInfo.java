/*
 * Records the launch timeline of one page under the hash code of the tracked object: creation time
 * on both the uptime and wall clocks, the first resume or focus time, an optional fully-drawn
 * mark, and a list of named spans. addSpan opens a span and links it to an already-open parent
 * found by name, endSpan closes it, and isSpanRejected refuses empty or repeated names. toJson
 * turns the record into a report object holding launch durations measured from creation plus the
 * ended spans, each serialized against the earliest span start.
 */
package com.tencent.rmonitor.pagelaunch;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.proguard.AppInfoHelper;
import com.tencent.bugly.proguard.TimedRecord;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageLaunchInfo {
  public static final String TAG = "";

  public final String activityName;
  public int activityHash;
  /**
   * The uptime fields share SystemClock.uptimeMillis as their base, so their differences are
   * durations; zero means that moment was never recorded.
   */
  public long createUptimeMillis;
  public long createEpochMillis;
  public long fullyDrawnUptimeMillis;
  public long resumeUptimeMillis;

  /**
   * Copy-on-write lets readers iterate a snapshot while another thread adds spans.
   */
  public CopyOnWriteArrayList<TimedRecord> spans = new CopyOnWriteArrayList<>();

  public PageLaunchMonitor.WindowFocusListener focusListener;

  public PageLaunchInfo(int activityHash, String activityName) {
    this.activityHash = activityHash;
    this.activityName = activityName;
  }

  /**
   * Scans all spans, ended or not; with no spans the result stays Long.MAX_VALUE.
   */
  public final long getEarliestSpanStart() {
    long earliest = Long.MAX_VALUE;
    for (TimedRecord span : spans) {
      if (span.getStartTime() < earliest) {
        earliest = span.getStartTime();
      }
    }
    return earliest;
  }

  public void addSpan(String name, String parentName) {
    if (isSpanRejected(name)) return;
    // A parent name that is empty or not yet added gives a null parent, so the span is recorded
    // without one.
    TimedRecord span = new TimedRecord(AppInfoHelper.getCurrentTime(), name, findSpan(parentName));
    spans.add(span);
  }

  /**
   * Names must be unique within a page, because findSpan returns only the first match and a second
   * span with the same name could never be ended; empty names and repeats are both logged and
   * refused.
   */
  public final boolean isSpanRejected(String spanName) {
    if (TextUtils.isEmpty(spanName)) {
      Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
              StringLookup._se_v1("").intern());
      return true;
    }
    TimedRecord existingSpan = findSpan(spanName);
    if (existingSpan != null) {
      Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
              StringLookup._se_v1("").intern(), spanName,
              StringLookup._se_v1("").intern());
      return true;
    }
    return false;
  }

  public void endSpan(String spanName) {
    if (TextUtils.isEmpty(spanName)) {
      Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
              StringLookup._se_v1("").intern());
      return;
    }
    // An unknown name is only logged, so ending a span that was never started has no effect.
    TimedRecord span = findSpan(spanName);
    if (span != null) {
      span.end();
    } else {
      Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
              StringLookup._se_v1("").intern(), spanName,
              StringLookup._se_v1("").intern());
    }
  }

  public final TimedRecord findSpan(String spanName) {
    // Null or empty names never match anything.
    if (TextUtils.isEmpty(spanName)) return null;
    for (TimedRecord span : spans) {
      if (span != null && TextUtils.equals(span.name, spanName)) {
        return span;
      }
    }
    return null;
  }

  /**
   * Each call overwrites the mark, so the last fully-drawn report wins.
   */
  public void markFullyDrawn() {
    this.fullyDrawnUptimeMillis = SystemClock.uptimeMillis();
  }

  /**
   * Three separate try blocks: if a group fails, the partial object is returned at once and the
   * later groups are skipped.
   */
  public JSONObject toJson() {
    JSONObject o = new JSONObject();
    try {
      o.put(StringLookup._se_v1("").intern(), PageLaunchMonitor.getInstance().getCustomName(activityHash, activityName));
      // 1 when a resume or focus time was recorded, otherwise 0.
      o.put(StringLookup._se_v1("").intern(), resumeUptimeMillis > 0 ? 1 : 0);
    } catch (Throwable t) {
      Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
      return o;
    }
    try {
      // Example: created at uptime 1000 and resumed at 1350 gives 350; a missing resume (0) or one
      // not after creation gives 0.
      if (resumeUptimeMillis > createUptimeMillis) {
        o.put(StringLookup._se_v1("").intern(), resumeUptimeMillis - createUptimeMillis);
      } else {
        o.put(StringLookup._se_v1("").intern(), 0);
      }
    } catch (Throwable t) {
      Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
      return o;
    }
    try {
      // The fully-drawn time is preferred; without it the resume duration is reused, so a page
      // never marked fully drawn reports the same value for both.
      if (fullyDrawnUptimeMillis > createUptimeMillis) {
        o.put(StringLookup._se_v1("").intern(), fullyDrawnUptimeMillis
                - createUptimeMillis);
      } else if (resumeUptimeMillis > createUptimeMillis) {
        o.put(StringLookup._se_v1("").intern(), resumeUptimeMillis - createUptimeMillis);
      } else {
        o.put(StringLookup._se_v1("").intern(), 0);
      }
      JSONArray array = new JSONArray();
      // The base is the earliest start among all spans, including unended ones, although only
      // ended spans are written.
      long earliestSpan = getEarliestSpanStart();
      for (TimedRecord span : getCompletedSpans()) {
        array.put(span.toJson(earliestSpan, createEpochMillis));
      }
      o.put(StringLookup._se_v1("").intern(), array);
    } catch (Throwable t) {
      Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
    }
    return o;
  }

  /**
   * Keeps only spans whose end was called, so open spans stay out of the report.
   */
  public final ArrayList<TimedRecord> getCompletedSpans() {
    ArrayList<TimedRecord> completed = new ArrayList<>();
    for (TimedRecord span : spans) {
      if (span.isEnded()) {
        completed.add(span);
      }
    }
    return completed;
  }

}
