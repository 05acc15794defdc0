/* Stand-in for the tree Value's FloatValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class FloatValue extends Value {
    public final float value;

    public FloatValue(float value, int type) {
        super(type);
        this.value = value;
    }
}
