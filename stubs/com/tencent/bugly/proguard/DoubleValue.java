/* Stand-in for the tree Value's DoubleValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class DoubleValue extends Value {
    public final double value;

    public DoubleValue(double value, int type) {
        super(type);
        this.value = value;
    }
}
