/* Stand-in for the tree Value's index error (outside code, not served), written from Value.getCachedValue. */
package com.tencent.bugly.proguard;

public class ValueIndexException extends RuntimeException {
    public ValueIndexException(String message) { super(message); }
}
