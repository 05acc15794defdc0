/* Stand-in for the tree Value's StringValue (outside code, not served): a typed value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class StringValue extends Value {
    public final String value;

    public StringValue(String value, int type) {
        super(type);
        this.value = value;
    }
}
