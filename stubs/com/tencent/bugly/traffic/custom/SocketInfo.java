/* Stand-in for SocketInfo (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.traffic.custom;

public class SocketInfo {
    public Object chunked;
    public long connEnd;
    public long connStart;
    public Object dnsEnd;
    public long dnsStart;
    public Object endTimeStamp;
    public Object errorCode;
    public Object firstPacketPeriod;
    public Object frontState;
    public Object gzip;
    public Object hasSaved;
    public java.lang.String host;
    public java.lang.String ip;
    public Object isDnsCache;
    public Object isEnd;
    public Object isProxy;
    public Object method;
    public Object networkType;
    public Object pageId;
    public Object port;
    public Object protocol;
    public long receivedBytes;
    public long reqEnd;
    public long reqStart;
    public java.util.Map<String,String> requestHeaders;
    public Object respEnd;
    public long respStart;
    public java.util.Map responseHeaders;
    public long sendBytes;
    public Object ssl;
    public long sslConnEnd;
    public long sslConnStart;
    public Object startTimeStamp;
    public Object statusCode;
    public Object threadId;
    public Object type;
    public java.lang.String url;
}
