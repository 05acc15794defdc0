/* Stand-in for Bugly's obfuscated class sf (outside code, not served): the head of a RequestPacket, the fields RequestPacket and PacketUtils set and read. */
package com.tencent.bugly.proguard;

import java.util.Map;

public class sf {
    public short version;
    public byte packetType;
    public int requestId;
    public int errorCode;
    public byte[] body;
    public Map<String, String> context;
    public Map<String, String> extras;
    public int t;
    public String u;
    public String v;
}
