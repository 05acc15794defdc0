/*
 * Holds request header values, a byte body and two string maps inside an sf packet, and exposes
 * them through plain accessors. Setting the version to 3 also calls startEncoded.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.HashMap;
import java.util.Map;

public class RequestPacket extends PackedDataMap {
    public sf packet = new sf();

    public static final long VERSION = 1L;

    /**
     * The defaults mean the body and both maps are never null after construction, so the extras
     * getters can read them at once.
     */
    public RequestPacket() {
        this.packet.version = 2;
        this.packet.packetType = 0;
        this.packet.requestId = 0;
        this.packet.errorCode = 0;
        this.packet.body = new byte[0];
        this.packet.context = new HashMap<String, String>();
        this.packet.extras = new HashMap<String, String>();
    }

    public short getVersion() {
        return this.packet.version;
    }

    public void setVersion(short s) {
        this.packet.version = s;
        // Only version 3 calls startEncoded, and setting another version later does nothing to
        // reverse it.
        if (this.packet.version == 3) {
            startEncoded();
        }
    }

    public byte getPacketType() {
        return this.packet.packetType;
    }

    public void setPacketType(byte a) {
        this.packet.packetType = a;
    }

    public int getRequestId() {
        return this.packet.requestId;
    }

    public void setRequestId(int i) {
        this.packet.requestId = i;
    }

    public int getErrorCode() {
        return this.packet.errorCode;
    }

    public void setErrorCode(int i) {
        this.packet.errorCode = i;
    }

    public int getExtraInt() {
        // A missing value gives 0. A present value that is not a decimal int makes
        // Integer.parseInt throw NumberFormatException.
        String a = this.packet.extras.get(StringLookup._se_v1("").intern());
        if (a != null) {
            return Integer.parseInt(a);
        }
        return 0;
    }

    public String getExtraString() {
        String a = this.packet.extras.get(StringLookup._se_v1("").intern());
        if (a != null) {
            return a;
        }
        return "";
    }


    /**
     * Returns the stored map itself, so a caller's changes edit the packet's extras. setExtras
     * likewise keeps the caller's map rather than a copy.
     */
    public Map<String, String> getExtras() {
        return this.packet.extras;
    }

    public void setExtras(Map<String, String> map) {
        this.packet.extras = map;
    }

    public Map<String, String> getContext() {
        return this.packet.context;
    }

    public void setContext(Map<String, String> map) {
        this.packet.context = map;
    }

    public byte[] getBody() {
        return this.packet.body;
    }

    public void setBody(byte[] bArr) {
        this.packet.body = bArr;
    }
}
