/* Stand-in for the tree Value's ShortValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class ShortValue extends Value {
    public final short value;

    public ShortValue(short value, int type) {
        super(type);
        this.value = value;
    }
}
