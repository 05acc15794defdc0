/*
 * Base of a family of values that each carry an int type tag, with static factories that build the
 * matching subclass for each payload kind. 256 CachedValue instances are created once, when the
 * class loads. getCachedValue hands these out, so each index from 0 to 255 returns the same shared
 * object rather than a new allocation.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class Value {
    public static CachedValue[] CACHED_VALUES = new CachedValue[256];

    public int type;

    static {
        // Slot i is filled with CachedValue(i), so an index maps to a value built from that same
        // number.
        for (int i = 0; i < CACHED_VALUES.length; i++) {
            CACHED_VALUES[i] = new CachedValue(i);
        }
    }

    public Value(int type) {
        this.type = type;
    }

    public static Value getCachedValue(int index) {
        // An index such as -1 or 256 raises ValueIndexException carrying the formatted index,
        // instead of ArrayIndexOutOfBoundsException. The fixed bound 255 matches the array length
        // of 256.
        if (index < 0 || index > 255) {
            throw new ValueIndexException(MessageFormatter.format(StringLookup._se_v1("").intern(), index));
        }
        return CACHED_VALUES[index];
    }

    public static Value createByte(byte value, int type) {
        return new ByteValue(value, type);
    }

    public static Value createDouble(double value, int type) {
        return new DoubleValue(value, type);
    }

    public static Value createFloat(float value, int type) {
        return new FloatValue(value, type);
    }

    public static Value createInt(int value, int type) {
        return new IntValue(value, type);
    }

    public static Value createLong(long value, int type) {
        return new LongValue(value, type);
    }

    public static Value createString(String value, int type) {
        return new StringValue(value, type);
    }

    public static Value createShort(short value, int type) {
        return new ShortValue(value, type);
    }

    public static Value createBytes(byte[] value, int type) {
        return new BytesValue(value, type);
    }

    public static Value createArray(Value[] values, int type) {
        return new ArrayValue(values, type);
    }

    public static Value createMap(Value[] keys, Value[] values, int type) {
        return new MapValue(keys, values, type);
    }

    public static Value createStruct(Value[] values, int type) {
        return new StructValue(values, type);
    }

    public int getType() {
        return type;
    }

}
