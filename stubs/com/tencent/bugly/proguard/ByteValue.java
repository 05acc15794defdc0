/* Stand-in for the tree Value's ByteValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class ByteValue extends Value {
    public final byte value;

    public ByteValue(byte value, int type) {
        super(type);
        this.value = value;
    }
}
