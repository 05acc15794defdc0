/*
 * Serialises values into a tagged binary format in a ByteBuffer that grows as needed. Each field
 * begins with a head from writeHead: the type code goes in the low four bits and the tag in the
 * high four bits, or in an extra byte. Integer writers narrow step by step, from writeLong to
 * writeInt to writeShort to writeByte, so small values take fewer bytes. Containers write their
 * element count as an int at tag 0 and then each element through writeObject, and structs sit
 * between a type 10 head and a type 11 head. toByteArray copies out only the bytes written so far.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JceOutputStream {

    /**
     * Used by writeString; if the name is unsupported, the platform default charset is used
     * instead.
     */
    public String encoding;
    /**
     * ensureCapacity may replace this buffer, so an old reference goes stale; getBuffer returns
     * the current one.
     */
    public ByteBuffer buffer;

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int capacity) {
        encoding = StringLookup._se_v1("").intern();
        buffer = ByteBuffer.allocate(capacity);
    }

    /**
     * Writing starts at the given buffer's position, and growth later calls array(), which needs a
     * buffer with an accessible backing array.
     */
    public JceOutputStream(ByteBuffer byteBuffer) {
        encoding = StringLookup._se_v1("").intern();
        buffer = byteBuffer;
    }

    /**
     * Writes one long at tag 0, then prints the whole backing array in hex and then only the
     * written bytes.
     */
    public static void main(String[] strArr) {
        JceOutputStream jceOutputStream = new JceOutputStream(128);
        jceOutputStream.writeLong(1311768467283714885L, 0);
        System.out.println(HexCodec.bytesToHex(jceOutputStream.buffer.array()));
        System.out.println(Arrays.toString(jceOutputStream.toByteArray()));
    }

    /**
     * Always returns 0.
     */
    public int setEncoding(String str) {
        this.encoding = str;
        return 0;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public void writeBoolean(Boolean bool, int i) {
        writeBoolean(bool.booleanValue(), i);
    }

    public void writeByte(Byte b2, int i) {
        writeByte(b2.byteValue(), i);
    }

    public void writeDouble(Double d2, int i) {
        writeDouble(d2.doubleValue(), i);
    }

    public void writeFloat(Float f2, int i) {
        writeFloat(f2.floatValue(), i);
    }

    public void writeInt(Integer num, int i) {
        writeInt(num.intValue(), i);
    }

    public void writeLong(Long l2, int i) {
        writeLong(l2.longValue(), i);
    }

    /**
     * The order of the checks matters. Map comes before List and List before Collection, and the
     * primitive arrays come before the general isArray check, because the cast to Object[] works
     * only for arrays of references. A null obj matches no instanceof and throws
     * NullPointerException at getClass; an unsupported type throws JceEncodeException.
     */
    public void writeObject(Object obj, int i) {
        if (obj instanceof Byte) {
            writeByte(((Byte) obj).byteValue(), i);
        } else if (obj instanceof Boolean) {
            writeBoolean(((Boolean) obj).booleanValue(), i);
        } else if (obj instanceof Short) {
            writeShort(((Short) obj).shortValue(), i);
        } else if (obj instanceof Integer) {
            writeInt(((Integer) obj).intValue(), i);
        } else if (obj instanceof Long) {
            writeLong(((Long) obj).longValue(), i);
        } else if (obj instanceof Float) {
            writeFloat(((Float) obj).floatValue(), i);
        } else if (obj instanceof Double) {
            writeDouble(((Double) obj).doubleValue(), i);
        } else if (obj instanceof String) {
            writeString((String) obj, i);
        } else if (obj instanceof Map) {
            writeMap((Map) obj, i);
        } else if (obj instanceof List) {
            writeCollection((List) obj, i);
        } else if (obj instanceof JceStruct) {
            writeStruct((JceStruct) obj, i);
        } else if (obj instanceof byte[]) {
            writeBytes((byte[]) obj, i);
        } else if (obj instanceof boolean[]) {
            writeBooleanArray((boolean[]) obj, i);
        } else if (obj instanceof short[]) {
            writeShortArray((short[]) obj, i);
        } else if (obj instanceof int[]) {
            writeIntArray((int[]) obj, i);
        } else if (obj instanceof long[]) {
            writeLongArray((long[]) obj, i);
        } else if (obj instanceof float[]) {
            writeFloatArray((float[]) obj, i);
        } else if (obj instanceof double[]) {
            writeDoubleArray((double[]) obj, i);
        } else if (obj.getClass().isArray()) {
            writeObjectArray((Object[]) obj, i);
        } else if (obj instanceof Collection) {
            writeCollection((Collection) obj, i);
        } else {
            throw new JceEncodeException(StringLookup._se_v1("").intern() + obj.getClass());
        }
    }

    public void writeShort(Short sh, int i) {
        writeShort(sh.shortValue(), i);
    }

    /**
     * Strings up to 255 bytes use type 6 with a one-byte length; longer ones use type 7 with a
     * four-byte length. Example: 300 bytes give head 7, the int 300, then the bytes. The 10 spare
     * bytes cover a head of up to 2 bytes plus the length.
     */
    public void writeString(String str, int i) {
        byte[] bytes;
        try {
            bytes = str.getBytes(this.encoding);
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
        }
        ensureCapacity(bytes.length + 10);
        if (bytes.length > 255) {
            writeHead((byte) 7, i);
            buffer.putInt(bytes.length);
            buffer.put(bytes);
            return;
        }
        writeHead((byte) 6, i);
        buffer.put((byte) bytes.length);
        buffer.put(bytes);
    }

    public final void writeObjectArray(Object[] objArr, int i) {
        // Reserves room only for the head and count; each element reserves its own space when
        // written.
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(objArr.length, 0);
        for (Object obj : objArr) {
            writeObject(obj, 0);
        }
    }

    public <T> void writeArray(T[] tArr, int i) {
        writeObjectArray(tArr, i);
    }

    public <T> void writeCollection(Collection<T> collection, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(collection == null ? 0 : collection.size(), 0);
        if (collection != null) {
            for (T next : collection) {
                writeObject(next, 0);
            }
        }
    }

    /**
     * Type 8; each key is written at tag 0 and its value at tag 1.
     */
    public <K, V> void writeMap(Map<K, V> map, int i) {
        ensureCapacity(8);
        writeHead((byte) 8, i);
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry entry : map.entrySet()) {
                writeObject(entry.getKey(), 0);
                writeObject(entry.getValue(), 1);
            }
        }
    }

    public void writeShortArray(short[] sArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(sArr.length, 0);
        for (short writeShort : sArr) {
            writeShort(writeShort, 0);
        }
    }

    public void writeIntArray(int[] iArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(iArr.length, 0);
        for (int writeInt : iArr) {
            writeInt(writeInt, 0);
        }
    }

    public void writeLongArray(long[] jArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(jArr.length, 0);
        for (long writeLong : jArr) {
            writeLong(writeLong, 0);
        }
    }

    public void writeFloatArray(float[] fArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(fArr.length, 0);
        for (float writeFloat : fArr) {
            writeFloat(writeFloat, 0);
        }
    }

    public void writeDoubleArray(double[] dArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(dArr.length, 0);
        for (double writeDouble : dArr) {
            writeDouble(writeDouble, 0);
        }
    }

    public void writeBooleanArray(boolean[] zArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(zArr.length, 0);
        for (boolean writeBoolean : zArr) {
            writeBoolean(writeBoolean, 0);
        }
    }

    /**
     * Type 13 is followed by a single inner head byte (type 0, tag 0), then the count and the raw
     * bytes.
     */
    public void writeBytes(byte[] bArr, int i) {
        ensureCapacity(bArr.length + 8);
        writeHead((byte) 13, i);
        writeHead((byte) 0, 0);
        writeInt(bArr.length, 0);
        buffer.put(bArr);
    }

    /**
     * The struct writes its own fields into this stream, and a type 11 head at tag 0 marks its
     * end.
     */
    public void writeStruct(JceStruct jceStruct, int i) {
        ensureCapacity(2);
        writeHead((byte) 10, i);
        jceStruct.writeTo(this);
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    public void writeBoolean(boolean z, int i) {
        writeByte((byte) (z ? 1 : 0), i);
    }

    /**
     * Zero is written as the head alone (type 12) with no payload. Example: writeBoolean(false, 3)
     * gives the byte 0x3C, while true at tag 3 gives 0x30 followed by 0x01.
     */
    public void writeByte(byte b2, int i) {
        ensureCapacity(3);
        if (b2 == 0) {
            writeHead((byte) 12, i);
            return;
        }
        writeHead((byte) 0, i);
        buffer.put(b2);
    }

    public void writeDouble(double d2, int i) {
        ensureCapacity(10);
        writeHead((byte) 5, i);
        buffer.putDouble(d2);
    }

    public void writeFloat(float f2, int i) {
        ensureCapacity(6);
        writeHead((byte) 4, i);
        buffer.putFloat(f2);
    }

    /**
     * Values in short range are delegated. Example: 100 ends in writeByte as head 0x00 plus 0x64,
     * while 40000 becomes head type 2 plus four bytes.
     */
    public void writeInt(int i, int i2) {
        ensureCapacity(6);
        if (i >= -32768 && i <= 32767) {
            writeShort((short) i, i2);
            return;
        }
        writeHead((byte) 2, i2);
        buffer.putInt(i);
    }

    /**
     * Values in int range are delegated; 5000000000 gives a type 3 head plus eight bytes.
     */
    public void writeLong(long j, int i) {
        ensureCapacity(10);
        if (j >= -2147483648L && j <= 2147483647L) {
            writeInt((int) j, i);
            return;
        }
        writeHead((byte) 3, i);
        buffer.putLong(j);
    }

    /**
     * Values from -128 to 127 go to writeByte; anything else uses type 1 plus two bytes.
     */
    public void writeShort(short s, int i) {
        ensureCapacity(4);
        if (s < -128 || s > 127) {
            writeHead((byte) 1, i);
            buffer.putShort(s);
            return;
        }
        writeByte((byte) s, i);
    }

    /**
     * The text is treated as hex. The decoded bytes are written with the same rule as writeString:
     * type 6 up to 255 bytes, type 7 above that.
     */
    public void writeRawString(String str, int i) {
        byte[] hexToBytes = HexCodec.hexToBytes(str);
        ensureCapacity(hexToBytes.length + 10);
        if (hexToBytes.length > 255) {
            writeHead((byte) 7, i);
            buffer.putInt(hexToBytes.length);
            buffer.put(hexToBytes);
            return;
        }
        writeHead((byte) 6, i);
        buffer.put((byte) hexToBytes.length);
        buffer.put(hexToBytes);
    }

    /**
     * Reserves space by the text length, not the decoded length, then writes with the same type 6
     * and type 7 rule.
     */
    public void writeStringBytes(String str, int i) {
        ensureCapacity(str.length() + 10);
        byte[] hexToBytes = HexCodec.hexToBytes(str);
        if (hexToBytes.length > 255) {
            writeHead((byte) 7, i);
            buffer.putInt(hexToBytes.length);
            buffer.put(hexToBytes);
            return;
        }
        writeHead((byte) 6, i);
        buffer.put((byte) hexToBytes.length);
        buffer.put(hexToBytes);
    }

    /**
     * The new capacity is (capacity + needed) * 2; for example, 128 and 10 give 276. Only bytes up
     * to the old position are copied, so writing continues where it stopped.
     */
    public void ensureCapacity(int i) {
        if (this.buffer.remaining() < i) {
            ByteBuffer allocate = ByteBuffer.allocate((this.buffer.capacity() + i) * 2);
            allocate.put(this.buffer.array(), 0, this.buffer.position());
            this.buffer = allocate;
        }
    }

    /**
     * A tag below 15 fits in one byte, type | tag << 4; for example, type 6 at tag 2 gives 0x26.
     * Tags from 15 to 255 use type | 0xF0 followed by the tag byte, and larger tags throw.
     */
    public void writeHead(byte b2, int i) {
        if (i < 15) {
            buffer.put((byte) (b2 | (i << 4)));
        } else if (i < 256) {
            buffer.put((byte) (b2 | 240));
            buffer.put((byte) i);
        } else {
            throw new JceEncodeException(MessageFormatter.format(StringLookup._se_v1("").intern(), i));
        }
    }

    /**
     * Copies the bytes up to the position without changing the buffer, so later writes still
     * append.
     */
    public byte[] toByteArray() {
        byte[] bArr = new byte[this.buffer.position()];
        System.arraycopy(this.buffer.array(), 0, bArr, 0, this.buffer.position());
        return bArr;
    }
}
