/* Stand-in for the tree Value's MapValue (outside code, not served): a typed key/value holder, written from Value's factory. */
package com.tencent.bugly.proguard;

public class MapValue extends Value {
    public final Value[] keys;
    public final Value[] values;

    public MapValue(Value[] keys, Value[] values, int type) {
        super(type);
        this.keys = keys;
        this.values = values;
    }
}
