/* Stand-in for the tree Value's BytesValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class BytesValue extends Value {
    public final byte[] value;

    public BytesValue(byte[] value, int type) {
        super(type);
        this.value = value;
    }
}
