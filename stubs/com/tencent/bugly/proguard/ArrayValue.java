/* Stand-in for the tree Value's ArrayValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class ArrayValue extends Value {
    public final Value[] value;

    public ArrayValue(Value[] value, int type) {
        super(type);
        this.value = value;
    }
}
