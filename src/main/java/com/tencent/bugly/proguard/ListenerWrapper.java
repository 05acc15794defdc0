/*
 * Records timing, byte counts, addresses and error codes for each OkHttp call by extending
 * EventListener, and passes each event it overrides on to an optional wrapped delegate. callStart
 * reads the plugin config into enabled. When enabled, callStart creates a SocketInfo in the static
 * socketInfos map, keyed by the Call. Each later event looks that entry up without creating one
 * and stamps times or sizes onto it. callEnd, callFailed and connectFailed pass the entry to
 * finishCall, which completes it, queues it with CustomTrafficStatistic and removes it from the
 * map. hostIpCache is shared by all instances, so a call that never connected can get an IP from
 * an earlier connection to the same host.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.network.NetworkWatcher;
import com.tencent.bugly.traffic.custom.CustomTrafficStatistic;
import com.tencent.bugly.traffic.custom.SocketInfo;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ListenerWrapper extends EventListener {
  public static final String EMPTY = "";
  
  /**
   * When non-null, requestHeadersEnd counts header bytes only for requests whose header (named by
   * H7f96fc5e._se_v1) is absent or contains this text; when null, every request is counted.
   */
  public static String headerFilter;
  
  /**
   * Maps host name to IP text. It is written by connectEnd and connectFailed and read by
   * fillSocketInfo, and it is shared by all instances and concurrent calls.
   */
  public static final ConcurrentHashMap<String, String> hostIpCache = new ConcurrentHashMap<>();
  
  /**
   * Holds in-flight records keyed by Call. Entries are created only in callStart and removed only
   * in finishCall, so a call whose terminal event never arrives keeps its entry.
   */
  public static final ConcurrentHashMap<Call, SocketInfo> socketInfos = new ConcurrentHashMap<>();
  
  /**
   * Optional listener that gets each overridden event after this class records it;
   * requestHeadersEnd is the one exception and calls it first. When null, events are only recorded
   * here.
   */
  public EventListener delegate = null;
  
  /**
   * Per-instance switch set from plugin config on each callStart. It is one field, so a later
   * callStart on the same instance also changes it for calls already in flight.
   */
  public boolean enabled = false;
  
  public ListenerWrapper() {}
  
  public ListenerWrapper(EventListener paramEventListener) {
    this.delegate = paramEventListener;
  }
  
  /**
   * Sets gzip or chunked when the record's own requestHeaders map holds the matching key whose
   * value equals a fixed string, ignoring case. A null SocketInfo makes the call do nothing.
   */
  public static void applyEncodingFlags(Headers paramHeaders, Map<String, String> paramMap, SocketInfo paramSocketInfo) {
    if (paramSocketInfo != null) {
      Map<String, String> map = paramSocketInfo.requestHeaders;
      String str2 = H7f96fc5e._se_v1("").intern();
      if (map.containsKey(str2) && H7f96fc5e._se_v1("").intern().equalsIgnoreCase(paramSocketInfo.requestHeaders.get(str2)))
        paramSocketInfo.gzip = true; 
      str2 = H7f96fc5e._se_v1("").intern();
      if (paramSocketInfo.requestHeaders.containsKey(str2) && H7f96fc5e._se_v1("").intern().equalsIgnoreCase(paramSocketInfo.requestHeaders.get(str2)))
        paramSocketInfo.chunked = true; 
    } 
  }
  
  /**
   * Only callStart passes true. Every other event therefore skips calls that started while
   * disabled, or whose record finishCall has already removed.
   */
  public final SocketInfo getSocketInfo(Call call, boolean createIfMissing) {
    SocketInfo socketInfo2 = socketInfos.get(call);
    SocketInfo socketInfo1 = socketInfo2;
    if (socketInfo2 == null) {
      socketInfo1 = socketInfo2;
      if (createIfMissing) {
        socketInfo1 = new SocketInfo();
        socketInfos.put(call, socketInfo1);
      } 
    } 
    return socketInfo1;
  }
  
  /**
   * Completes a record just before it is queued by stamping the ending thread and the end time. If
   * no host came from a connect event, it parses host from url and looks up ip in hostIpCache. A
   * URL that fails to parse is logged and leaves host empty; a host not seen before leaves ip
   * null.
   */
  public final void fillSocketInfo(SocketInfo paramSocketInfo) {
    paramSocketInfo.threadId = Thread.currentThread().getId();
    paramSocketInfo.endTimeStamp = System.currentTimeMillis();
    // Host not resolved during the connection: derive it from the URL.
    if (TextUtils.isEmpty(paramSocketInfo.host) && !TextUtils.isEmpty(paramSocketInfo.url))
      try {
        paramSocketInfo.host = (new URL(paramSocketInfo.url)).getHost();
        paramSocketInfo.ip = hostIpCache.get(paramSocketInfo.host);
        return;
      } catch (Throwable throwable) {
        Logger logger = Logger.INSTANCE;
        String str = H7f96fc5e._se_v1("").intern();
        logger.w(new String[] { H7f96fc5e._se_v1("").intern(), str, throwable.getMessage() });
      }  
  }
  
  /**
   * Maps an exception to a code and writes it to both errorCode and statusCode, so any HTTP status
   * set earlier is replaced. IOExceptions are first tested for 911 and 917; those matching neither
   * fall through to the subclass checks. For example, a SocketTimeoutException without the marker
   * text gives 903, an SSLException gives 908, and anything unmatched gives -1.
   */
  public final void applyErrorCode(Exception paramException, SocketInfo paramSocketInfo) {
    if (paramException instanceof IOException) {
      if (isSocketException(paramException)) {
        paramSocketInfo.errorCode = 911;
        paramSocketInfo.statusCode = 911;
        return;
      } 
      // This message test runs only for IOExceptions not already given 911; a null message skips
      // it.
      String str = paramException.getMessage();
      if (str != null && str.contains(H7f96fc5e._se_v1("").intern())) {
        paramSocketInfo.errorCode = 917;
        paramSocketInfo.statusCode = 917;
        return;
      } 
    } 
    if (paramException instanceof UnknownHostException) {
      paramSocketInfo.errorCode = 901;
      paramSocketInfo.statusCode = 901;
      return;
    } 
    if (paramException instanceof SocketTimeoutException) {
      paramSocketInfo.errorCode = 903;
      paramSocketInfo.statusCode = 903;
      return;
    } 
    if (paramException instanceof ConnectException) {
      paramSocketInfo.errorCode = 902;
      paramSocketInfo.statusCode = 902;
      return;
    } 
    if (paramException instanceof MalformedURLException) {
      paramSocketInfo.errorCode = 900;
      paramSocketInfo.statusCode = 900;
      return;
    } 
    if (paramException instanceof SSLException) {
      paramSocketInfo.errorCode = 908;
      paramSocketInfo.statusCode = 908;
      return;
    } 
    paramSocketInfo.errorCode = -1;
    paramSocketInfo.statusCode = -1;
  }
  
  /**
   * Shared terminal step for callEnd, callFailed and connectFailed. The entry is removed after
   * queuing, so a later terminal event for the same call finds no record and queues nothing more.
   */
  public final void finishCall(Call paramCall) {
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        fillSocketInfo(socketInfo);
        CustomTrafficStatistic.getInstance().addHttpToQueue(socketInfo);
      } 
      socketInfos.remove(paramCall);
    } 
  }
  
  /**
   * Returns true only for a SocketException whose message contains a fixed marker. A null message
   * throws inside the try, is logged, and gives false.
   */
  public final boolean isSocketException(Exception paramException) {
    try {
      if (paramException != null && paramException instanceof SocketException && paramException.getMessage().contains(H7f96fc5e._se_v1("").intern()))
        return true; 
    } catch (Exception exception) {
      Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), exception);
    } 
    return false;
  }
  
  @Override
  public void callEnd(Call paramCall) {
    super.callEnd(paramCall);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        // Only this normal-completion path sets isEnd and hasSaved; the failure paths queue the
        // record without them.
        socketInfo.isEnd = true;
        socketInfo.hasSaved = true;
        finishCall(paramCall);
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.callEnd(paramCall); 
  }
  
  @Override
  public void callFailed(Call paramCall, IOException paramIOException) {
    super.callFailed(paramCall, paramIOException);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        // The error code is decided before finishCall queues the record, so the queued record
        // carries it.
        applyErrorCode(paramIOException, socketInfo);
        finishCall(paramCall);
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.callFailed(paramCall, paramIOException); 
  }
  
  @Override
  public void callStart(Call paramCall) {
    super.callStart(paramCall);
    // Config is read at every call start, so a change takes effect from the next call; the events
    // after this one follow the value read here.
    this.enabled = ConfigProxy.INSTANCE.getConfig().getPluginConfig(H7f96fc5e._se_v1("").intern()).config.enabled;
    if (this.enabled)
      try {
        // The only place a record is created.
        SocketInfo socketInfo = getSocketInfo(paramCall, true);
        NetworkWatcher networkWatcher = NetworkWatcher.INSTANCE;
        // networkType is 1 for Wi-Fi, 2 for any other available network and 3 when none is
        // available. frontState is 1 when the app is in the foreground and 2 otherwise.
        if (networkWatcher.isWifiAvailable()) {
          socketInfo.networkType = 1;
        } else if (networkWatcher.isNetAvailable()) {
          socketInfo.networkType = 2;
        } else {
          socketInfo.networkType = 3;
        } 
        if (LifecycleCallback.INSTANCE.isCurrentForeground()) {
          socketInfo.frontState = 1;
        } else {
          socketInfo.frontState = 2;
        } 
        socketInfo.type = H7f96fc5e._se_v1("").intern();
        socketInfo.pageId = ActivitySceneTracker.getCurrentSceneName();
        socketInfo.startTimeStamp = System.currentTimeMillis();
        socketInfo.method = paramCall.request().method();
        socketInfo.url = paramCall.request().url().toString();
        socketInfo.protocol = paramCall.request().url().url().getProtocol();
        socketInfo.ssl = paramCall.request().isHttps();
      } catch (Throwable throwable) {
        Logger logger = Logger.INSTANCE;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(H7f96fc5e._se_v1("").intern());
        stringBuilder.append(throwable.getMessage());
        logger.w(new String[] { H7f96fc5e._se_v1("").intern(), stringBuilder.toString() });
      }  
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.callStart(paramCall); 
  }
  
  @Override
  public void connectEnd(Call paramCall, InetSocketAddress paramInetSocketAddress, Proxy paramProxy, Protocol paramProtocol) {
    super.connectEnd(paramCall, paramInetSocketAddress, paramProxy, paramProtocol);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        socketInfo.connEnd = System.currentTimeMillis();
        boolean bool = false;
        // Proxy.NO_PROXY has a null address, so a direct connection records isProxy as false.
        if (paramProxy.address() != null)
          bool = true; 
        socketInfo.isProxy = bool;
        try {
          // An unresolved address has no InetAddress. In that case port, ip and host keep their
          // values, and fillSocketInfo may later derive host from the URL.
          if (paramInetSocketAddress.getAddress() != null) {
            socketInfo.port = paramInetSocketAddress.getPort();
            socketInfo.ip = paramInetSocketAddress.getAddress().getHostAddress();
            socketInfo.host = paramInetSocketAddress.getHostName();
            // Caching host to IP lets fillSocketInfo fill in ip for later calls to this host that
            // never record a host of their own.
            hostIpCache.put(socketInfo.host, socketInfo.ip);
          } 
        } catch (Throwable throwable) {
          Logger.INSTANCE.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        } 
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.connectEnd(paramCall, paramInetSocketAddress, paramProxy, paramProtocol); 
  }
  
  @Override
  public void connectFailed(Call paramCall, InetSocketAddress paramInetSocketAddress, Proxy paramProxy, Protocol paramProtocol, IOException paramIOException) {
    super.connectFailed(paramCall, paramInetSocketAddress, paramProxy, paramProtocol, paramIOException);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        // Closes any TLS or TCP timing the failure left open, so those durations end at the
        // failure time instead of staying zero. End times already set are kept.
        if (socketInfo.sslConnStart != 0L && socketInfo.sslConnEnd == 0L)
          socketInfo.sslConnEnd = System.currentTimeMillis(); 
        if (socketInfo.connStart != 0L && socketInfo.connEnd == 0L)
          socketInfo.connEnd = System.currentTimeMillis(); 
        try {
          if (paramInetSocketAddress.getAddress() != null) {
            socketInfo.port = paramInetSocketAddress.getPort();
            socketInfo.ip = paramInetSocketAddress.getAddress().getHostAddress();
            socketInfo.host = paramInetSocketAddress.getHostName();
            hostIpCache.put(socketInfo.host, socketInfo.ip);
          } 
        } catch (Throwable throwable) {
          Logger.INSTANCE.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        } 
        // The address is stored before the error code and finishCall, so the queued record carries
        // both.
        applyErrorCode(paramIOException, socketInfo);
        finishCall(paramCall);
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.connectFailed(paramCall, paramInetSocketAddress, paramProxy, paramProtocol, paramIOException); 
  }
  
  @Override
  public void connectStart(Call paramCall, InetSocketAddress paramInetSocketAddress, Proxy paramProxy) {
    super.connectStart(paramCall, paramInetSocketAddress, paramProxy);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null)
        socketInfo.connStart = System.currentTimeMillis(); 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.connectStart(paramCall, paramInetSocketAddress, paramProxy); 
  }
  
  @Override
  public void connectionAcquired(Call paramCall, Connection paramConnection) {
    super.connectionAcquired(paramCall, paramConnection);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        // No DNS lookup was started, so the address came from the cache.
        if (socketInfo.dnsStart == 0L) {
          socketInfo.isDnsCache = true;
        } else {
          socketInfo.isDnsCache = false;
        } 
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.connectionAcquired(paramCall, paramConnection); 
  }
  
  @Override
  public void connectionReleased(Call paramCall, Connection paramConnection) {
    super.connectionReleased(paramCall, paramConnection);
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.connectionReleased(paramCall, paramConnection); 
  }
  
  @Override
  public void dnsEnd(Call paramCall, String paramString, List<InetAddress> paramList) {
    super.dnsEnd(paramCall, paramString, paramList);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null)
        socketInfo.dnsEnd = System.currentTimeMillis(); 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.dnsEnd(paramCall, paramString, paramList); 
  }
  
  @Override
  public void dnsStart(Call paramCall, String paramString) {
    super.dnsStart(paramCall, paramString);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null)
        socketInfo.dnsStart = System.currentTimeMillis(); 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.dnsStart(paramCall, paramString); 
  }
  
  @Override
  public void requestBodyEnd(Call paramCall, long paramLong) {
    super.requestBodyEnd(paramCall, paramLong);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        // Overwrites the reqEnd set at headers end, so for a request with a body,
        // firstPacketPeriod is measured from the body's end. Body bytes add to header bytes: 300
        // header bytes plus a 1200-byte body give sendBytes 1500.
        socketInfo.reqEnd = System.currentTimeMillis();
        socketInfo.sendBytes += paramLong;
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.requestBodyEnd(paramCall, paramLong); 
  }
  
  @Override
  public void requestBodyStart(Call paramCall) {
    super.requestBodyStart(paramCall);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      // Keeps the start time set by requestHeadersStart, so reqStart stays at the start of the
      // request's first bytes.
      if (socketInfo != null && socketInfo.reqStart == 0L)
        socketInfo.reqStart = System.currentTimeMillis(); 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.requestBodyStart(paramCall); 
  }
  
  @Override
  public void requestHeadersEnd(Call paramCall, Request paramRequest) {
    super.requestHeadersEnd(paramCall, paramRequest);
    // Unlike the other events, this one forwards to the delegate before recording anything.
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.requestHeadersEnd(paramCall, paramRequest); 
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        socketInfo.reqEnd = System.currentTimeMillis();
        String str = paramRequest.header(H7f96fc5e._se_v1("").intern());
        String filter = headerFilter;
        // With filter "abc", a header value "xabcx" or a missing header is counted, and "xyz" is
        // skipped.
        if (filter == null || str == null || str.contains(filter))
          try {
            socketInfo.sendBytes += paramRequest.headers().byteCount();
            // url is replaced with the request seen at this point, which may differ from the url
            // captured in callStart.
            socketInfo.url = paramRequest.url().toString();
            applyEncodingFlags(paramRequest.headers(), socketInfo.requestHeaders, socketInfo);
          } catch (Exception exception) {
            Logger logger = Logger.INSTANCE;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(H7f96fc5e._se_v1("").intern());
            stringBuilder.append(exception);
            logger.w(new String[] { H7f96fc5e._se_v1("").intern(), stringBuilder.toString() });
          }  
      } 
    } 
  }
  
  @Override
  public void requestHeadersStart(Call paramCall) {
    super.requestHeadersStart(paramCall);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null)
        socketInfo.reqStart = System.currentTimeMillis(); 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.requestHeadersStart(paramCall); 
  }
  
  @Override
  public void responseBodyEnd(Call paramCall, long paramLong) {
    super.responseBodyEnd(paramCall, paramLong);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        // Body bytes add to the header bytes counted in responseHeadersEnd; for example, 250
        // header bytes plus a 4000-byte body give receivedBytes 4250.
        socketInfo.receivedBytes += paramLong;
        socketInfo.respEnd = System.currentTimeMillis();
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.responseBodyEnd(paramCall, paramLong); 
  }
  
  @Override
  public void responseBodyStart(Call paramCall) {
    super.responseBodyStart(paramCall);
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.responseBodyStart(paramCall); 
  }
  
  @Override
  public void responseHeadersEnd(Call paramCall, final Response response) {
    super.responseHeadersEnd(paramCall, response);
    if (this.enabled)
      try {
        SocketInfo socketInfo = getSocketInfo(paramCall, false);
        if (socketInfo != null) {
          // This HTTP status stays unless a later failure event overwrites it through
          // applyErrorCode.
          socketInfo.statusCode = response.code();
          socketInfo.receivedBytes += response.headers().byteCount();
          applyEncodingFlags(response.headers(), socketInfo.responseHeaders, null);
        } 
      } catch (Exception exception) {
        Logger logger = Logger.INSTANCE;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(H7f96fc5e._se_v1("").intern());
        stringBuilder.append(exception);
        logger.w(new String[] { H7f96fc5e._se_v1("").intern(), stringBuilder.toString() });
      }  
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.responseHeadersEnd(paramCall, response); 
  }
  
  @Override
  public void responseHeadersStart(Call paramCall) {
    super.responseHeadersStart(paramCall);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null) {
        socketInfo.respStart = System.currentTimeMillis();
        // Measures time to the first response byte: with reqEnd 1000 and respStart 1250 the period
        // is 250 ms. reqEnd comes from requestBodyEnd when a body was sent, otherwise from
        // requestHeadersEnd.
        socketInfo.firstPacketPeriod = socketInfo.respStart - socketInfo.reqEnd;
      } 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.responseHeadersStart(paramCall); 
  }
  
  @Override
  public void secureConnectEnd(Call paramCall, Handshake paramHandshake) {
    super.secureConnectEnd(paramCall, paramHandshake);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null)
        socketInfo.sslConnEnd = System.currentTimeMillis(); 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.secureConnectEnd(paramCall, paramHandshake); 
  }
  
  @Override
  public void secureConnectStart(Call paramCall) {
    super.secureConnectStart(paramCall);
    if (this.enabled) {
      SocketInfo socketInfo = getSocketInfo(paramCall, false);
      if (socketInfo != null)
        socketInfo.sslConnStart = System.currentTimeMillis(); 
    } 
    EventListener eventListener = this.delegate;
    if (eventListener != null)
      eventListener.secureConnectStart(paramCall); 
  }
}
