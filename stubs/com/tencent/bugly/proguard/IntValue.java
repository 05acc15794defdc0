/* Stand-in for the tree Value's IntValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class IntValue extends Value {
    public final int value;

    public IntValue(int value, int type) {
        super(type);
        this.value = value;
    }
}
