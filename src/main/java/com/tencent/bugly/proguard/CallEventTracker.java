/*
 * Collects per-call timing and outcome metrics for OkHttp requests by hooking every lifecycle
 * callback of the event listener. callStart creates a record in the shared concurrent map keyed by
 * the Call. Intermediate callbacks look the record up and add a named stage plus connection,
 * request or response details. callEnd, callFailed, the periodic cleanup and disable each remove
 * the record and hand it to report, which forwards it to the ConfigProvider. Because removal
 * happens before reporting, each record is reported at most once, whichever path reaches it first.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class CallEventTracker extends EventListener {
  public static final String EMPTY = "";
  public final ConfigProvider configProvider;
  public final CleanupTask cleanupTask;
  /**
   * Starts false, so no call is tracked until enable() is invoked; createRecord checks it on every
   * callStart.
   */
  public final AtomicBoolean enabled;
  /**
   * Shared between OkHttp callback threads and the monitor thread running CleanupTask, hence the
   * concurrent map; an entry lives from callStart until the first remover takes it.
   */
  public final ConcurrentHashMap<Call, NetworkMetrics> calls = new ConcurrentHashMap<>();

  public CallEventTracker(ConfigProvider configProvider) {
    this.configProvider = configProvider;
    this.enabled = new AtomicBoolean(false);
    this.cleanupTask = new CleanupTask();
  }

  /**
   * Returns null for a null call or an untracked one, which makes every intermediate callback a
   * no-op for calls started while tracking was off or over the size limit.
   */
  public NetworkMetrics getRecord(Call call) {
    if (call == null) {
      return null;
    } else {
      return calls.get(call);
    }
  }

  // Returns the host name only when it differs from the resolved IP address.
  public final String resolveHost(InetSocketAddress address) {
    try {
      if (address != null) {
        InetAddress inetAddress = address.getAddress();
        String ip = null;
        if (inetAddress != null) {
          ip = inetAddress.getHostAddress();
        }
        String host = address.getHostString();
        if (!TextUtils.equals(ip, host)) {
          return host;
        }
      }
    } catch (Throwable ignored) {
    }
    return null;
  }

  public void cleanupExpired() {
    if (hasNoRecords()) {
      return;
    }
    // elapsedRealtime is monotonic, so timeouts are unaffected by wall-clock changes.
    long now = SystemClock.elapsedRealtime();
    Set<Call> timedOutCalls = new HashSet<>();

    for (Map.Entry<Call, NetworkMetrics> entry : calls.entrySet()) {
      NetworkMetrics record = entry.getValue();
      Call call = entry.getKey();
      // The config is fetched per entry, so a config change mid-scan applies to the remaining
      // entries.
      if (record != null && record.isTimedOut(now, getConfig())) {
        timedOutCalls.add(call);
      }
    }
    if (Logger.verbos) {
      Logger.INSTANCE.v(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + timedOutCalls.size());
    }
    // Timed-out calls are collected first and failed afterwards, so the map is not modified inside
    // its own iteration.
    failCalls(timedOutCalls);
  }

  public void failCalls(Set<Call> timedOutCalls) {
    if (timedOutCalls == null || timedOutCalls.isEmpty()) {
      return;
    }
    for (Call timedOutCall : timedOutCalls) {
      // removeRecord returns null when callEnd or callFailed already took the record, so a call
      // that finished concurrently is skipped instead of reported twice.
      NetworkMetrics record = removeRecord(timedOutCall);
      if (record == null) {
        continue;
      }
      record.finish(StringLookup._se_v1("").intern(), null);
      report(record);
    }
  }

  /**
   * A null provider only suppresses forwarding; logging still happens.
   */
  public void report(NetworkMetrics record) {
    if (configProvider != null) {
      configProvider.onReport(record.toReport());
    }
    if (Logger.verbos) {
      Logger.INSTANCE.v(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + record);
    }
  }

  // A failure after a 2xx response with an empty or known message is not treated as an error.
  public boolean isNoErrorResponse(IOException exception, int responseCode) {
    // Only 200 through 299 qualify; for example 204 passes this check while 404 returns false at
    // once.
    if (!(responseCode >= 200 && responseCode < 300)) {
      return false;
    }
    // A null exception is treated as an empty message, which then counts as no error.
    String exceptionMessage = exception == null ? EMPTY : exception.getMessage();
    if (StringLookup._se_v1("").intern().equals(exceptionMessage)
        || StringLookup._se_v1("").intern().equals(exceptionMessage)
        || TextUtils.isEmpty(exceptionMessage)) {
      return true;
    }
    return false;
  }

  /**
   * Returns null, and so leaves the call untracked, when tracking is disabled, the limit is
   * exceeded or anything throws.
   */
  public NetworkMetrics createRecord(Call call) {
    if (call == null || !enabled.get()) {
      return null;
    }
    NetworkMetrics record = null;
    try {
      RemoteStrategyConfig config = getConfig();
      // Since the size is checked before insertion with a strict comparison, with a limit of 5000
      // a record is still added at 5000 entries and refused from 5001 on.
      int sizeLimit = config != null ? config.sizeLimit : 5000;
      if (calls.size() > sizeLimit) {
        return null;
      }
      record = NetworkMetrics.create();
      // A repeated callStart for the same Call replaces its earlier record.
      calls.put(call, record);
    } catch (Throwable ignored) {}
    return record;
  }

  public RemoteStrategyConfig getConfig() {
    RemoteStrategyConfig config = configProvider != null ? configProvider.getConfig() : null;
    // Never returns null: a missing provider or config falls back to a freshly built default
    // config.
    return config == null ? new RemoteStrategyConfig() : config;
  }

  public NetworkMetrics removeRecord(Call call) {
    if (call == null) {
      return null;
    }
    return calls.remove(call);
  }

  public boolean hasNoRecords() {
    return calls.isEmpty();
  }

  @Override
  public void callEnd(Call call) {
    // Removing first keeps the cleanup task and disable from reporting this call again.
    NetworkMetrics record = removeRecord(call);
    if (record == null) {
      return;
    }
    // The cancellation flag is read from the call itself at the moment it ends.
    record.canceled = call.isCanceled();
    String stage = StringLookup._se_v1("").intern();
    record.recordStage(stage);
    record.finish(stage, null);
    report(record);
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    NetworkMetrics record = removeRecord(call);
    if (record == null) {
      return;
    }
    if (Logger.verbos) {
      Logger.INSTANCE.v(StringLookup._se_v1("").intern(),
          StringLookup._se_v1("").intern() + call.isCanceled() + StringLookup._se_v1("").intern() + ioe);
    }
    // A call counts as canceled if OkHttp canceled it or if it failed after a 2xx response with an
    // empty or recognised message, using the response code stored on the record by earlier
    // callbacks.
    boolean canceled = call.isCanceled() || isNoErrorResponse(ioe, record.responseCode);
    record.canceled = canceled;
    // Both branches take the same steps and differ only in the stage name they record and finish
    // with.
    if (canceled) {
      String stage = StringLookup._se_v1("").intern();
      record.recordStage(stage);
      record.finish(stage, ioe);
    } else {
      String stage = StringLookup._se_v1("").intern();
      record.recordStage(stage);
      record.finish(stage, ioe);
    }
    report(record);
  }

  @Override
  public void callStart(Call call) {
    // When no record is created, cleanup is not scheduled either.
    NetworkMetrics record = createRecord(call);
    if (record == null) {
      return;
    }

    String stage = StringLookup._se_v1("").intern();
    record.recordStage(stage);
    record.setRequest(stage, call.request());
    // Scheduling only after a record exists ensures the cleanup loop has something to watch;
    // repeated calls are collapsed by the task's own flag.
    cleanupTask.schedule();
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress iAddress, Proxy proxy, Protocol protocol) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    String stage = StringLookup._se_v1("").intern();
    record.recordStage(stage);
    // The first argument tells the record whether the connection failed; here it succeeded, so no
    // exception is passed.
    record.setConnectResult(false, iAddress, protocol, null);
    String host = resolveHost(iAddress);
    record.setHost(stage, host);
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress iAddress, Proxy proxy, Protocol protocol, IOException ioe) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    String stage = StringLookup._se_v1("").intern();
    record.recordStage(stage);
    // Same as connectEnd but marked as failed and carrying the exception.
    record.setConnectResult(true, iAddress, protocol, ioe);
    String host = resolveHost(iAddress);
    record.setHost(stage, host);
  }

  @Override
  public void connectStart(Call call, InetSocketAddress iAddress, Proxy proxy) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    String stage = StringLookup._se_v1("").intern();
    record.recordStage(stage);
    String host = resolveHost(iAddress);
    record.setHost(stage, host);
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
    record.setConnection(connection);
  }

  @Override
  public void connectionReleased(Call call, Connection connection) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
  }

  public void enable() {
    // compareAndSet makes repeated enables harmless.
    enabled.compareAndSet(false, true);
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
    record.recordCallback(domainName);
  }

  @Override
  public void dnsStart(Call call, String domainName) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    String stage = StringLookup._se_v1("").intern();
    record.recordStage(stage);
    record.setHost(stage, domainName);
  }

  public void disable() {
    // Only the transition from enabled to disabled fails pending calls, so a second disable does
    // nothing.
    if (enabled.compareAndSet(true, false)) {
      // Each still-tracked call is finished and reported before the map is cleared; clear then
      // drops anything added meanwhile.
      failCalls(calls.keySet());
      calls.clear();
    }
  }

  @Override
  public void requestBodyEnd(Call call, long bytesRead) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
    // The byte count of the request body is added to the record.
    record.addBytes(bytesRead);
  }

  @Override
  public void requestBodyStart(Call call) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
  }

  @Override
  public void requestHeadersEnd(Call call, Request request) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    String stage = StringLookup._se_v1("").intern();
    record.recordStage(stage);
    record.setRequest(stage, request);
  }

  @Override
  public void requestHeadersStart(Call call) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
  }

  @Override
  public void responseBodyEnd(Call call, long bytesRead) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
    // The byte count of the response body is stored on the record.
    record.recordResponseBytes(bytesRead);
  }

  @Override
  public void responseBodyStart(Call call) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
    record.setResponse(response);

  }

  @Override
  public void responseHeadersStart(Call call) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
    // Timings are computed when response headers start, after the request phases have been
    // recorded.
    record.computeTimes();
  }

  @Override
  public void secureConnectEnd(Call call, Handshake handshake) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
    record.recordRequest();
  }

  @Override
  public void secureConnectStart(Call call) {
    NetworkMetrics record = getRecord(call);
    if (record == null) {
      return;
    }
    record.recordStage(StringLookup._se_v1("").intern());
  }

  // Periodically fails timed-out calls while any are still tracked.
  public class CleanupTask implements Runnable {
    /**
     * Guards against more than one pending run being queued on the monitor thread.
     */
    public final AtomicBoolean scheduled = new AtomicBoolean(false);

    public void schedule() {
      // Only the caller that flips the flag from false to true posts the task.
      if (scheduled.compareAndSet(false, true)) {
        RemoteStrategyConfig config = getConfig();
        // The delay comes from the config, which getConfig never returns as null, so the default
        // constant serves only if that guarantee changes.
        long intervalMs = config != null ? config.tertiaryIntervalMs : DEFAULT_INTERVAL;
        if (Logger.verbos) {
          Logger.INSTANCE.v(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + intervalMs);
        }
        ThreadManager.runInMonitorThread(this, intervalMs);
      }
    }

    @Override
    public void run() {
      try {
        // An exception from cleanup is logged and must not stop the flag reset and rescheduling
        // below.
        cleanupExpired();
      } catch (Throwable ex) {
        Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), ex);
      }
      // The flag is cleared before rescheduling; otherwise schedule would see it still set and
      // never post the next run.
      scheduled.compareAndSet(true, false);
      // The loop stops once the map is empty and restarts with the next callStart.
      if (!hasNoRecords()) {
        schedule();
      }
    }
  }

  /**
   * 30 seconds in milliseconds.
   */
  public static final long DEFAULT_INTERVAL = 30 * 1000;
}
