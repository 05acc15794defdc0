/* Stand-in for the tree Value's LongValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class LongValue extends Value {
    public final long value;

    public LongValue(long value, int type) {
        super(type);
        this.value = value;
    }
}
