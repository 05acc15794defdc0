/* Stand-in for the tree Value's StructValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class StructValue extends Value {
    public final Value[] value;

    public StructValue(Value[] value, int type) {
        super(type);
        this.value = value;
    }
}
