/*
 * Helpers for hashing, ordering and comparing primitives, arrays, lists and JceStruct values, plus
 * hex dumps of byte buffers. Scalar hashes add the constant 37*17 = 629 to the value. Array hashes
 * start at 17 and fold each element as 37*h + element. hashObject picks a typed array hasher by
 * runtime type and recurses into object arrays. The scalar compare methods return -1, 0 or 1, and
 * the array compares go element by element and then by length. toHexString uses the byte-to-digit
 * tables built in the static block.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public final class HashCompareUtil {

    /**
     * Both tables are indexed by an unsigned byte value, 0 to 255.
     */
    public static final byte[] HEX_HIGH_CHARS;
    public static final byte[] HEX_LOW_CHARS;

    // Lookup tables mapping each byte value to its high and low hex digit
    static {
        byte[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        int lookupTableSize = 256;
        HEX_HIGH_CHARS = new byte[lookupTableSize];
        HEX_LOW_CHARS = new byte[lookupTableSize];
        for (int i = 0; i < lookupTableSize; i++) {
            // For 0xAB (171), 171 >>> 4 = 10 selects 'A' and 171 & 0x0F = 11 selects 'B'.
            HEX_HIGH_CHARS[i] = hexDigits[(i >>> 4)];
            HEX_LOW_CHARS[i] = hexDigits[(i & 0x0F)];
        }
    }

    /**
     * Array hashes start from this seed. The product 629 is added to scalar hashes and is also
     * returned for any null argument.
     */
    public static final int HASH_SEED = 17;

    public static final int HASH_MULTIPLIER = 37;

    /**
     * The byte is sign-extended before the add, so (byte) -1 hashes to -1 + 629 = 628.
     */
    public static int hashByte(byte x) {
        return x + HASH_MULTIPLIER * HASH_SEED;
    }

    public static int compareBytes(byte x, byte y) {
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    public static int hashChar(char x) {
        return x + HASH_MULTIPLIER * HASH_SEED;
    }

    public static int compareChars(char x, char y) {
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    /**
     * Hashes the raw IEEE bits through hashLong. Because 0.0 and -0.0 have different bits, they
     * get different hashes.
     */
    public static int hashDouble(double val) {
        return hashLong(Double.doubleToLongBits(val));
    }

    /**
     * Both tests are false when either value is NaN, so any NaN compares as 0 against anything.
     */
    public static int compareDoubles(double x, double y) {
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    public static int hashFloat(float val) {
        return Float.floatToIntBits(val) + HASH_MULTIPLIER * HASH_SEED;
    }

    public static int compareFloats(float x, float y) {
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    public static int hashInt(int val) {
        return val + HASH_MULTIPLIER * HASH_SEED;
    }

    public static int compareInts(int x, int y) {
        return x < y ?  -1 : (x > y ? 1 : 0);
    }

    /**
     * XORs the high 32 bits into the low ones before truncating to int. For example, 1L << 32
     * gives 0x100000001, which truncates to 1 and yields 630.
     */
    public static int hashLong(long val) {
        return (int)(val ^ (val >> 32)) + HASH_MULTIPLIER * HASH_SEED;
    }

    public static int compareLongs(long x, long y) {
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    /**
     * Returns compareTo's result as is, so the value may be any int and not only -1, 0 or 1.
     */
    public static <T extends Comparable<T>> int compareComparables(T x, T y) {
        return x.compareTo(y);
    }

    /**
     * null gives 629, and an array gives its typed array hash with no 629 offset. A JceStruct
     * gives its own hashCode unchanged, and any other object gives hashCode + 629. JceStruct[] is
     * tested before the generic branch because it is also an Object[]. Every other reference array
     * falls to that branch, so the Object[] cast there holds.
     */
    public static int hashObject(Object obj) {
        if (obj == null) {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        if (obj.getClass().isArray()) {
            int entryHash = 0;
            if (obj instanceof long[]) {
                entryHash = hashLongArray((long[])obj);
            } else if (obj instanceof int[]) {
                entryHash = hashIntArray((int[])obj);
            } else if (obj instanceof short[]) {
                entryHash = hashShortArray((short[])obj);
            } else if (obj instanceof char[]) {
                entryHash = hashCharArray((char[])obj);
            } else if (obj instanceof byte[]) {
                entryHash = hashByteArray((byte[])obj);
            } else if (obj instanceof double[]) {
                entryHash = hashDoubleArray((double[])obj);
            } else if (obj instanceof float[]) {
                entryHash = hashFloatArray((float[])obj);
            } else if (obj instanceof boolean[]) {
                entryHash = hashBooleanArray((boolean[])obj);
            } else if (obj instanceof JceStruct[]) {
                entryHash = hashJceStructArray((JceStruct[])obj);
            } else {
                // Each element is hashed with hashObject, so nested arrays are hashed by content.
                // For example, Object[]{null} gives 37*17 + 629 = 1258.
                entryHash = HASH_SEED;
                for (Object item : (Object[])obj) {
                    entryHash = HASH_MULTIPLIER * entryHash + hashObject(item);
                }
            }
            return entryHash;
        }

        if (obj instanceof JceStruct) {
            return obj.hashCode();
        } else {
            return obj.hashCode() + HASH_MULTIPLIER * HASH_SEED;
        }
    }

    /**
     * Elements are compared pairwise until a nonzero result. If one list runs out first, the flags
     * below make the longer list greater, so [1,2] versus [1] gives 1.
     */
    public static <T extends Comparable<T>> int compareLists(List<T> x, List<T> y) {
        Iterator<T> itrX = x.iterator(), itrY = y.iterator();
        while (itrX.hasNext() && itrY.hasNext()) {
            T objX = itrX.next(), objY = itrY.next();
            int cmp = objX.compareTo(objY);
            if (cmp != 0) {
                return cmp;
            }
        }

        int sizeX = itrX.hasNext() ? 1 : 0, sizeY = itrY.hasNext() ? 1 : 0;
        return sizeX - sizeY;
    }

    public static int hashShort(short x) {
        return x + HASH_MULTIPLIER * HASH_SEED;
    }

    public static int compareShorts(short x, short y) {
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    /**
     * true maps to 0 and false to 1 before the offset, giving 629 and 630. hashBooleanArray uses
     * the same mapping.
     */
    public static int hashBoolean(boolean x) {
        return (x ? 0 : 1) + HASH_MULTIPLIER * HASH_SEED;
    }

    /**
     * false orders before true.
     */
    public static int compareBooleans(boolean x, boolean y) {
        int a = x ? 1 : 0;
        int b = y ? 1 : 0;
        return a - b;
    }

    /**
     * Compares signed bytes lexicographically, so 0x80 (-128) sorts before 0x01. When one array is
     * a prefix of the other, the shorter sorts first: {1,2} versus {1,2,3} gives -1.
     */
    public static int compareByteArrays(byte[] x, byte[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = compareBytes(x[i], y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    /**
     * A null array gives 629 and an empty one gives 17, so the two can be told apart. For {'a'},
     * the result is 37*17 + 97 = 726.
     */
    public static int hashCharArray(char[] arr) {
        if (arr == null) {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for (int i = 0; i < arr.length; i++) {
            entryHash = HASH_MULTIPLIER * entryHash + arr[i];
        }
        return entryHash;
    }

    public static int compareCharArrays(char[] x, char[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = compareChars(x[i], y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    public static int hashDoubleArray( double[] arr )
    {
        if( arr == null )
        {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for( int i = 0; i < arr.length; i++ )
        {
            // Each double is reduced to an int by the same bit fold that hashLong uses, without
            // the 629 offset.
            entryHash = HASH_MULTIPLIER * entryHash + ( int ) ( Double.doubleToLongBits( arr[i] ) ^ ( Double
                    .doubleToLongBits( arr[i] ) >> 32 ) );
        }
        return entryHash;
    }

    public static int compareDoubleArrays(double[] x, double[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = compareDoubles(x[i], y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    public static int hashFloatArray ( float[] arr )
    {
        if( arr == null )
        {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for( int i = 0; i < arr.length; i++ )
        {
            // Folds in the raw float bits, so 0.0f and -0.0f contribute different values.
            entryHash = HASH_MULTIPLIER * entryHash + Float.floatToIntBits(arr[i]);
        }
        return entryHash;
    }

    public static int compareFloatArrays(float[] x, float[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = compareFloats(x[i], y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    public static int hashIntArray( int[] arr )
    {
        if( arr == null )
        {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for( int i = 0; i < arr.length; i++ )
        {
            entryHash = HASH_MULTIPLIER * entryHash + arr[i];
        }
        return entryHash;
    }

    public static int compareIntArrays(int[] x, int[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = compareInts(x[i], y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    public static int hashLongArray( long[] arr )
    {
        if( arr == null )
        {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for( int i = 0; i < arr.length; i++ )
        {
            long v = arr[i];
            // Same high-into-low fold as hashLong, but no offset is added per element.
            entryHash = HASH_MULTIPLIER * entryHash + ( int ) ( v ^ (v >> 32) );
        }
        return entryHash;
    }

    public static int compareLongArrays(long[] x, long[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = compareLongs(x[i], y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    public static int hashJceStructArray ( JceStruct[] arr )
    {
        if( arr == null )
        {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for( int i = 0; i < arr.length; i++ )
        {
            // Each element's hashCode is called directly, so elements must be non-null.
            entryHash = HASH_MULTIPLIER * entryHash + arr[i].hashCode();
        }

        return entryHash;
    }

    /**
     * Element results come from compareTo and are passed through unnormalized. Only the length
     * tie-break is limited to -1, 0 or 1.
     */
    public static <T extends Comparable<T>> int compareComparableArrays(T[] x, T[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = x[i].compareTo(y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    public static int hashShortArray(short[] arr) {
        if (arr == null) {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for (int i = 0; i < arr.length; i++) {
            entryHash = HASH_MULTIPLIER * entryHash + (int)arr[i];
        }
        return entryHash;
    }

    public static int compareShortArrays(short[] x, short[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int cmp = compareShorts(x[i], y[j]);
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }
    
    public static int hashBooleanArray(boolean[] arr) {
        if (arr == null) {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for (int i = 0; i < arr.length; i++) {
            // true contributes 0 and false contributes 1, matching hashBoolean.
            entryHash = HASH_MULTIPLIER * entryHash + (arr[i] ? 0 : 1);
        }
        return entryHash;
    }

    public static int compareBooleanArrays(boolean[] x, boolean[] y) {
        int lenX = x.length, lenY = y.length;
        int i = 0, j = 0;
        while (i < lenX && j < lenY) {
            int a = x[i] ? 1 : 0;
            int b = y[j] ? 1 : 0;
            int cmp = a - b;
            if (cmp != 0) {
                return cmp;
            }
            i++;
            j++;
        }
        return compareInts(lenX, lenY);
    }

    /**
     * Dumps the bytes from position to limit. Capacity 3n - 1 covers two digits per byte plus n -
     * 1 spaces, so {0x0A, 0xFF} gives "0A FF". The early return for an empty buffer also keeps
     * that capacity from becoming -1.
     */
    public static String toHexString(ByteBuffer buffer) {
        int remaining = buffer.remaining();
        if (remaining == 0) {
            return StringLookup._se_v1("").intern();
        } else {
            StringBuffer hex = new StringBuffer(buffer.remaining() * 3 - 1);
            int position = buffer.position();
            // The first byte is written outside the loop so that a space goes only between bytes.
            // & 0xFF turns the signed byte into a 0 to 255 table index.
            int i = buffer.get() & 0xFF;
            hex.append((char)HEX_HIGH_CHARS[i]);
            hex.append((char)HEX_LOW_CHARS[i]);

            // The pre-decrement runs the loop remaining - 1 more times, consuming the rest of the
            // bytes via relative get.
            while (--remaining > 0) {
                hex.append(' ');
                int value = buffer.get() & 0xFF;
                hex.append((char)HEX_HIGH_CHARS[value]);
                hex.append((char)HEX_LOW_CHARS[value]);
            }

            // Restore the original position so the buffer is left unchanged
            ((Buffer) buffer).position(position);
            return hex.toString();
        }
    }

    public static String toHexString(byte[] bytes) {
        // ByteBuffer.wrap covers the whole array from position 0, so every byte is dumped.
        return toHexString(ByteBuffer.wrap(bytes));
    }

    public static boolean isEqual(Object object, Object other) {
        // object must be non-null, and the result follows its equals method.
        return object.equals(other);
    }

    public static int hashByteArray( byte[] arr )
    {
        if( arr == null )
        {
            return HASH_MULTIPLIER * HASH_SEED;
        }

        int entryHash = HASH_SEED;
        for( int i = 0; i < arr.length; i++ )
        {
            entryHash = HASH_MULTIPLIER * entryHash + arr[i];
        }
        return entryHash;
    }

    public static boolean areBytesEqual(byte x, byte y) {
        return x == y;
    }

    public static boolean areCharsEqual(char x, char y) {
        return x == y;
    }

    public static boolean areDoublesEqual(double x, double y) {
        // Primitive ==, so NaN is never equal to itself and 0.0 equals -0.0.
        return x == y;
    }

    public static boolean areFloatsEqual(float x, float y) {
        return x == y;
    }

    public static boolean areIntsEqual(int x, int y) {
        return x == y;
    }

    public static boolean areLongsEqual(long x, long y) {
        return x == y;
    }

    public static boolean areShortsEqual(short x, short y) {
        return x == y;
    }

    public static boolean areBooleansEqual(boolean x, boolean y) {
        return x == y;
    }

    /**
     * Copies the first position bytes of the backing array, for example 5 bytes after five puts
     * into a write-mode buffer. array() requires a buffer with an accessible backing array.
     */
    public static byte[] copyBufferBytes(ByteBuffer buffer) {
        int position = buffer.position();
        byte[] bytes = new byte[position];
        System.arraycopy(buffer.array(), 0, bytes, 0, position);
        return bytes;
    }
}
