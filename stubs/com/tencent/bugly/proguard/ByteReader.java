/* Stand-in for Bugly's JCE input stream (outside code, not served; PacketUtils' ka, PackedDataMap's ByteReader): reads what the tree's JceOutputStream writes, written from its callers. */
package com.tencent.bugly.proguard;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes tag-headed fields from the wrapped buffer: readObject finds the wanted tag with toTag,
 * skipping fields with lower tags, and value then builds a result shaped like the prototype
 * argument. When an optional tag is absent, read returns the prototype itself.
 */
public class ByteReader {
    public ByteBuffer buf = ByteBuffer.wrap(new byte[0]);
    public String encoding = "UTF-8";

    public ByteReader() {}

    public ByteReader(byte[] data) { setData(data); }

    public void setData(byte[] data) { buf = ByteBuffer.wrap(data); }

    private int[] head() {
        int b = buf.get() & 0xFF, tag = b >> 4;
        if (tag == 15) tag = buf.get() & 0xFF;
        return new int[]{b & 0x0F, tag};
    }

    private int toTag(int tag) {
        while (buf.hasRemaining()) {
            int pos = buf.position();
            int[] h = head();
            // Fields come in ascending tag order, so a higher tag or a struct end means the wanted
            // tag is absent. The position is restored so that a later read can still find that
            // field.
            if (h[0] == 11 || h[1] > tag) { buf.position(pos); return -1; }
            if (h[1] == tag) return h[0];
            skip(h[0]);
        }
        return -1;
    }

    private void skip(int type) {
        switch (type) {
            case 0: buf.get(); break;
            case 1: buf.getShort(); break;
            case 2: case 4: buf.getInt(); break;
            case 3: case 5: buf.getLong(); break;
            case 6: buf.position(buf.position() + (buf.get() & 0xFF)); break;
            case 7: buf.position(buf.position() + buf.getInt()); break;
            case 8: case 9: {
                int n = count() * (type == 8 ? 2 : 1);
                for (int i = 0; i < n; i++) skip(head()[0]);
                break;
            }
            case 10: endStruct(); break;
            case 13: head(); buf.position(buf.position() + count()); break;
            default: break;
        }
    }

    private void endStruct() {
        int[] h;
        while ((h = head())[0] != 11) skip(h[0]);
    }

    private int count() { return ((Number) value(0, toTag(0))).intValue(); }

    private Object number(int type) {
        switch (type) {
            case 12: return 0L;
            case 0: return (long) buf.get();
            case 1: return (long) buf.getShort();
            case 2: return (long) buf.getInt();
            case 3: return buf.getLong();
            case 4: return (double) buf.getFloat();
            case 5: return buf.getDouble();
            default: throw new DecodeException("type " + type);
        }
    }

    private Object value(Object proto, int type) {
        if (type < 0) throw new DecodeException("missing");
        if (proto instanceof String) {
            if (type != 6 && type != 7) throw new DecodeException("type " + type);
            byte[] b = new byte[type == 6 ? buf.get() & 0xFF : buf.getInt()];
            buf.get(b);
            try { return new String(b, encoding); } catch (Exception e) { return new String(b); }
        }
        if (proto instanceof Map) {
            if (type != 8) throw new DecodeException("type " + type);
            Map.Entry<?, ?> e = ((Map<?, ?>) proto).entrySet().iterator().next();
            Map<Object, Object> map = new HashMap<>();
            for (int i = 0, n = count(); i < n; i++) map.put(value(e.getKey(), toTag(0)), value(e.getValue(), toTag(1)));
            return map;
        }
        if (proto instanceof List) {
            if (type != 9) throw new DecodeException("type " + type);
            Object p = ((List<?>) proto).get(0);
            List<Object> list = new ArrayList<>();
            for (int i = 0, n = count(); i < n; i++) list.add(value(p, toTag(0)));
            return list;
        }
        if (proto instanceof byte[]) {
            if (type != 13) throw new DecodeException("type " + type);
            head();
            byte[] b = new byte[count()];
            buf.get(b);
            return b;
        }
        if (proto instanceof Object[]) {
            if (type != 9) throw new DecodeException("type " + type);
            Object p = ((Object[]) proto)[0];
            Object[] arr = (Object[]) Array.newInstance(p.getClass(), count());
            for (int i = 0; i < arr.length; i++) arr[i] = value(p, toTag(0));
            return arr;
        }
        if (proto instanceof JceStruct) {
            if (type != 10) throw new DecodeException("type " + type);
            try {
                JceStruct s = (JceStruct) proto.getClass().getDeclaredConstructor().newInstance();
                s.readFrom(this);
                endStruct();
                return s;
            } catch (ReflectiveOperationException e) {
                throw new DecodeException(e);
            }
        }
        Object n = number(type);
        if (proto instanceof Boolean) return ((Number) n).longValue() != 0;
        if (proto instanceof Byte) return ((Number) n).byteValue();
        if (proto instanceof Short) return ((Number) n).shortValue();
        if (proto instanceof Integer) return ((Number) n).intValue();
        if (proto instanceof Float) return ((Number) n).floatValue();
        if (proto instanceof Double) return ((Number) n).doubleValue();
        return ((Number) n).longValue();
    }

    public Object readObject(Object proto, int tag, boolean required) {
        int type = toTag(tag);
        if (type < 0) {
            if (required) throw new DecodeException("tag " + tag);
            return null;
        }
        return value(proto, type);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(T value, int tag, boolean required) {
        Object o = readObject(value, tag, required);
        return o == null ? value : (T) o;
    }
}
