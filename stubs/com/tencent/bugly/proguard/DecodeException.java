/* Stand-in for the JCE decode error (outside code, not served): thrown by ByteReader and PackedDataMap, written from its callers. */
package com.tencent.bugly.proguard;

public class DecodeException extends RuntimeException {
    public DecodeException(String message) { super(message); }

    public DecodeException(Throwable cause) { super(cause); }
}
