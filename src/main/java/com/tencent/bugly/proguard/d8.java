/*
 * Collects timing, address and status data for one HTTP request made with okhttp3 and turns it
 * into a z7 report. Callers mark stages with a(String), which stores the elapsed-realtime of each
 * named stage in L and moves the latest mark into c and d. The other update methods read pairs of
 * stages from L and store a duration only when both exist and the later is not before the earlier.
 * Request, connection and response methods fill in URL parts, socket addresses and the status
 * code, and the first nonzero error code sticks. e() reads all of this state into a JSON object,
 * so it belongs after the updates.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class d8
{
  /**
   * M, N and O equal the codes passed to a(int, String, IOException): 0 from the response path, -1
   * for a failed call and -2 for a failed connect.
   */
  public static final int M = 0;
  public static final int N = -1;
  public static final int O = -2;
  public static final String P = "";
  public static final boolean Q = false;
  /**
   * One instance is shared by every d8; e() reads four values from it for each report.
   */
  public static final p4 R = new p4();
  /**
   * a is the wall-clock creation time and becomes the report timestamp. b and c start at the
   * elapsed-realtime creation time, and c then follows each stage mark.
   */
  public long a = 0L;
  public long b = 0L;
  public long c = 0L;
  public String d = null;
  /**
   * e holds the first nonzero error code, with f and g holding its message and exception.
   */
  public int e = 0;
  public String f = null;
  public Exception g = null;
  public long h = 0L;
  public boolean i = false;
  /**
   * j/k, l/m and r/s are count and summed-duration pairs that e() reports as averages; t counts
   * connection acquisitions.
   */
  public int j = 0;
  public long k = 0L;
  public int l = 0;
  public int m = 0;
  public String n = null;
  public int o = 0;
  public String p = null;
  public int q = 0;
  public int r = 0;
  public long s = 0L;
  public int t = 0;
  public boolean u = false;
  public String v = null;
  public String w = null;
  public String x = null;
  public String y = null;
  public String z = null;
  public String A = null;
  public boolean B = false;
  public long C = 0L;
  public long D = 0L;
  public boolean E = false;
  public long F = 0L;
  public long G = 0L;
  /**
   * H is the latest HTTP status code and stays 0 until a response arrives. It selects the
   * threshold in a(long, jd) and decides i when the call ends.
   */
  public int H = 0;
  public String I = null;
  public long J = 0L;
  public long K = 0L;
  // Stage name -> elapsed realtime at which the stage was reached
  public final HashMap<String, Long> L = new HashMap<>();
  
  public d8()
  {
    this.a = System.currentTimeMillis();
    this.c = this.b = SystemClock.elapsedRealtime();
    // The initial stage name is set without storing a time for it in L.
    this.d = StringLookup._se_v1("").intern();
  }
  
  public static d8 b()
  {
    return new d8();
  }
  
  // Average per occurrence, 0 when there was none
  public final long a(long total, long count)
  {
    // Integer division truncates, e.g. total 100 over count 3 gives 33.
    if (count == 0L) {
      return 0L;
    }
    return total / count;
  }
  
  /**
   * A missing socket address becomes an empty string instead of null.
   */
  public final String a(InetAddress address)
  {
    if (address != null) {
      return address.getHostAddress();
    }
    return "";
  }
  
  // Only the first error is kept
  public void a(int code, String message, IOException exception)
  {
    // The guard tests only the code. A call with code 0 still records its exception and message,
    // and a later nonzero code can replace them.
    if (this.e != 0) {
      return;
    }
    this.e = code;
    this.g = exception;
    // The exception's message takes precedence over the message argument.
    if (exception != null)
    {
      this.f = exception.getMessage();
      return;
    }
    this.f = message;
  }
  
  /**
   * Stores the span between two marked stages in D when they are in order. The byte count is added
   * to C, so repeated calls accumulate bytes but keep only the latest span.
   */
  public void a(long bytes)
  {
    Long start = c(StringLookup._se_v1("").intern());
    Long end = c(StringLookup._se_v1("").intern());
    if (a(end, start)) {
      this.D = end - start;
    }
    this.C += bytes;
  }
  
  /**
   * Null or empty names are ignored. Marking the same name twice overwrites its earlier time in L.
   */
  public void a(String stage)
  {
    if (TextUtils.isEmpty(stage)) {
      return;
    }
    this.d = stage;
    long now = this.c = SystemClock.elapsedRealtime();
    this.L.put(this.d, now);
  }
  
  /**
   * For the end or failure stage key, the end time is looked up in L; for any other name, the
   * latest stage mark c is used. h becomes the span from the start stage. A failure sets i to
   * false and records code -1. Otherwise success means a status of 200–299, so H=304 gives false,
   * and when u is set the exception is recorded with code 0.
   */
  public void a(String stage, IOException exception)
  {
    Long start = c(StringLookup._se_v1("").intern());
    boolean isEndStage = StringLookup._se_v1("").intern().equals(stage);
    String failStage = StringLookup._se_v1("").intern();
    Long end;
    if (!isEndStage && !failStage.equals(stage)) {
      end = this.c;
    } else {
      end = c(stage);
    }
    if (a(end, start)) {
      this.h = end - start;
    }
    if (failStage.equals(stage))
    {
      this.i = false;
      a(-1, failStage, exception);
      return;
    }
    int code = this.H;
    this.i = code >= 200 && code < 300;
    if (this.u) {
      a(0, "", exception);
    }
  }
  
  public void a(String stage, String host)
  {
    // The host is replaced only by a non-empty value that differs from the current one.
    if ((!TextUtils.isEmpty(host)) && (!TextUtils.equals(this.x, host))) {
      this.x = host;
    }
  }
  
  /**
   * Copies method, scheme, host, path and query from the request, and keeps the full URL string
   * only for one stage key. An exception from these accessors is swallowed, which can leave some
   * fields updated and others not.
   */
  public void a(String stage, Request request)
  {
    if (request != null)
    {
      HttpUrl url = request.url();
      if (url != null) {
        try
        {
          this.w = request.method();
          this.B = url.isHttps();
          this.x = url.host();
          this.y = url.encodedPath();
          this.z = url.encodedQuery();
          if (StringLookup._se_v1("").intern().equals(stage)) {
            this.v = url.toString();
          }
        }
        catch (Throwable ignored) {}
      }
    }
  }
  
  public void a(Connection connection)
  {
    // Every acquisition is counted, even when the connection or its socket is null. Remote and
    // local address and port are then overwritten from the socket.
    this.t++;
    if (connection != null)
    {
      Socket socket = connection.socket();
      if (socket != null)
      {
        this.n = a(socket.getInetAddress());
        this.o = socket.getPort();
        this.p = a(socket.getLocalAddress());
        this.q = socket.getLocalPort();
        return;
      }
    }
  }
  
  public void a(Response response)
  {
    if (response != null)
    {
      this.H = response.code();
      this.i = response.isSuccessful();
      this.I = response.message();
      if (response.isRedirect()) {
        this.E = true;
      }
    }
  }
  
  /**
   * The end time comes from the failure stage when failed is true, else from the success stage. A
   * valid span adds one attempt to l and its length to m. A failure records code -2, which sticks
   * unless an earlier nonzero error exists.
   */
  public void a(boolean failed, InetSocketAddress address, Protocol protocol, IOException exception)
  {
    Long start = c(StringLookup._se_v1("").intern());
    String failStage = StringLookup._se_v1("").intern();
    Long end = c(failed ? failStage : StringLookup._se_v1("").intern());
    if (a(end, start))
    {
      long duration = end - start;
      this.l++;
      this.m = (int) (this.m + duration);
    }
    if (protocol != null) {
      this.A = protocol.toString();
    }
    if (address != null)
    {
      this.n = a(address.getAddress());
      this.o = address.getPort();
    }
    if (failed) {
      a(-2, failStage, exception);
    }
  }
  
  // True when only a connection was acquired, without DNS, connect or TLS work
  public final boolean a()
  {
    if (this.j > 0) {
      return false;
    }
    if (this.l > 0) {
      return false;
    }
    if (this.r > 0) {
      return false;
    }
    return this.t > 0;
  }
  
  // Whether the time since the last stage exceeds the threshold for the current response code
  public boolean a(long now, jd config)
  {
    long last = this.c;
    // If the passed time is earlier than the last stage mark, the clock is read again so the
    // difference uses the current time.
    if (now < last)
    {
      now = SystemClock.elapsedRealtime();
      last = this.c;
    }
    long elapsed = now - last;
    int code = this.H;
    // Threshold p applies before any response and to codes such as 3xx, o to 4xx/5xx and 204, and
    // n to other 2xx. E.g. code 204 with 5000 elapsed and o of 3000 returns true.
    if (code == 0) {
      return elapsed >= config.p;
    }
    if (code >= 400) {
      return elapsed >= config.o;
    }
    if (code == 204) {
      return elapsed >= config.o;
    }
    if ((code >= 200) && (code < 300)) {
      return elapsed >= config.n;
    }
    return elapsed >= config.p;
  }
  
  /**
   * Every duration goes through this check. E.g. later 120 and earlier 150 gives false, and no
   * duration is stored.
   */
  public boolean a(Long later, Long earlier)
  {
    return (earlier != null) && (later != null) && (later >= earlier);
  }
  
  public final String b(String value)
  {
    return value == null ? "" : value;
  }
  
  /**
   * Stores the span between two stages in J. Unlike a(long), the size replaces K rather than
   * adding to it.
   */
  public void b(long size)
  {
    Long start = c(StringLookup._se_v1("").intern());
    Long end = c(StringLookup._se_v1("").intern());
    if (a(end, start)) {
      this.J = end - start;
    }
    this.K = size;
  }
  
  /**
   * Returns null for a stage never marked, which a(Long, Long) treats as no duration.
   */
  public final Long c(String stage)
  {
    return this.L.get(stage);
  }
  
  /**
   * Computes two spans ending at the same stage: F from one start stage and G from another. Each
   * is set only when its start was marked no later than the end.
   */
  public void c()
  {
    Long end = c(StringLookup._se_v1("").intern());
    Long start = c(StringLookup._se_v1("").intern());
    if (a(end, start)) {
      this.F = end - start;
    }
    Long begin = c(StringLookup._se_v1("").intern());
    if (a(end, begin)) {
      this.G = end - begin;
    }
  }
  
  /**
   * Each completed span adds one to r and its length to s; e() reports s divided by r.
   */
  public void d()
  {
    Long start = c(StringLookup._se_v1("").intern());
    Long end = c(StringLookup._se_v1("").intern());
    if (a(end, start))
    {
      long duration = end - start;
      this.r++;
      this.s += duration;
    }
  }
  
  /**
   * Adds the span to j and k, then passes the host on, which replaces x when it is non-empty and
   * different.
   */
  public void d(String host)
  {
    Long start = c(StringLookup._se_v1("").intern());
    String endStage = StringLookup._se_v1("").intern();
    Long end = c(endStage);
    if (a(end, start))
    {
      long duration = end - start;
      this.j++;
      this.k += duration;
    }
    a(endStage, host);
  }
  
  /**
   * Sets the timestamp and error flag, lets gd.a fill the report, then adds the JSON parameters.
   * b() turns null strings into empty ones, and the three count/total pairs are sent as averages.
   */
  public z7 e()
  {
    z7 report = new z7();
    report.a = this.a;
    report.h = this.g != null;
    try
    {
      gd.a(report);
      (report.m = new JSONObject()).put(StringLookup._se_v1("").intern(), report.a);
      report.m.put(StringLookup._se_v1("").intern(), b(this.A));
      report.m.put(StringLookup._se_v1("").intern(), this.B);
      report.m.put(StringLookup._se_v1("").intern(), b(this.x));
      report.m.put(StringLookup._se_v1("").intern(), b(this.y));
      report.m.put(StringLookup._se_v1("").intern(), b(this.z));
      report.m.put(StringLookup._se_v1("").intern(), this.v);
      report.m.put(StringLookup._se_v1("").intern(), b(this.w));
      report.m.put(StringLookup._se_v1("").intern(), b(report.l));
      report.m.put(StringLookup._se_v1("").intern(), a());
      report.m.put(StringLookup._se_v1("").intern(), this.u);
      report.m.put(StringLookup._se_v1("").intern(), this.E);
      report.m.put(StringLookup._se_v1("").intern(), this.H);
      report.m.put(StringLookup._se_v1("").intern(), this.e);
      report.m.put(StringLookup._se_v1("").intern(), this.h);
      report.m.put(StringLookup._se_v1("").intern(), a(this.k, this.j));
      report.m.put(StringLookup._se_v1("").intern(), a(this.m, this.l));
      report.m.put(StringLookup._se_v1("").intern(), a(this.s, this.r));
      report.m.put(StringLookup._se_v1("").intern(), this.D);
      report.m.put(StringLookup._se_v1("").intern(), this.F);
      report.m.put(StringLookup._se_v1("").intern(), this.J);
      report.m.put(StringLookup._se_v1("").intern(), this.G);
      report.m.put(StringLookup._se_v1("").intern(), this.C);
      report.m.put(StringLookup._se_v1("").intern(), this.K);
      report.m.put(StringLookup._se_v1("").intern(), b(this.n));
      report.m.put(StringLookup._se_v1("").intern(), this.o);
      report.m.put(StringLookup._se_v1("").intern(), b(this.p));
      report.m.put(StringLookup._se_v1("").intern(), this.q);
      JSONObject params = report.m;
      String key = StringLookup._se_v1("").intern();
      p4 provider = R;
      params.put(key, provider.d());
      report.m.put(StringLookup._se_v1("").intern(), provider.b());
      report.m.put(StringLookup._se_v1("").intern(), provider.a());
      report.m.put(StringLookup._se_v1("").intern(), provider.e());
      ReportUtils.putException(report.m, this.f, this.g);
      report.m.put(StringLookup._se_v1("").intern(), w3.a().g());
      return report;
    }
    catch (Throwable throwable)
    {
      String[] messages = new String[2];
      Logger logger = Logger.INSTANCE;
      String detail = mf.a(StringLookup._se_v1("").intern(), throwable);
      messages[0] = StringLookup._se_v1("").intern();
      messages[1] = detail;
      logger.e(messages);
      return report;
    }
  }
  
  @Override
  public String toString()
  {
    // Joins URL, host, status code and call duration h with fixed labels between them.
    StringBuilder localStringBuilder = new StringBuilder(StringLookup._se_v1("").intern());
    localStringBuilder.append(this.v);
    localStringBuilder.append(StringLookup._se_v1("").intern());
    localStringBuilder.append(this.x);
    localStringBuilder.append(StringLookup._se_v1("").intern());
    localStringBuilder.append(this.H);
    localStringBuilder.append(StringLookup._se_v1("").intern());
    localStringBuilder.append(this.h);
    localStringBuilder.append(StringLookup._se_v1("").intern());
    return localStringBuilder.toString();
  }
}
