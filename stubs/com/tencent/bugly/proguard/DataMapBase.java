/* Stand-in for the base of PackedDataMap (outside code, not served): a map of named values kept as JCE bytes under their class name, written from PackedDataMap. */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Set;

/**
 * Keeps each named value twice, as live objects and as JCE bytes under the value's class name; put
 * fills both, decode and encode convert only the byte map, and get decodes the first byte entry
 * against a prototype.
 */
public class DataMapBase {
    public HashMap<String, HashMap<String, byte[]>> data = new HashMap<>();
    public HashMap<String, Object> values = new HashMap<>();
    public String encoding = "UTF-8";

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Object proto) {
        HashMap<String, byte[]> m = data.get(key);
        if (m == null || m.isEmpty()) return null;
        ByteReader reader = new ByteReader(m.values().iterator().next());
        reader.encoding = encoding;
        return (T) reader.readObject(proto, 0, true);
    }

    public <T> T getRequired(String key) throws DecodeException {
        if (!data.containsKey(key)) throw new DecodeException(key);
        return getNullable(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getNullable(String key) throws DecodeException { return (T) values.get(key); }

    public <T> void put(String key, T value) {
        JceOutputStream out = new JceOutputStream();
        out.encoding = encoding;
        out.writeObject(value, 0);
        HashMap<String, byte[]> m = new HashMap<>(1);
        m.put(value.getClass().getName(), out.toByteArray());
        data.put(key, m);
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] bytes) {
        HashMap<String, byte[]> inner = new HashMap<>(1);
        inner.put("", new byte[0]);
        HashMap<String, HashMap<String, byte[]>> proto = new HashMap<>(1);
        proto.put("", inner);
        ByteReader reader = new ByteReader(bytes);
        reader.encoding = encoding;
        data = (HashMap<String, HashMap<String, byte[]>>) reader.readObject(proto, 0, false);
        if (data == null) data = new HashMap<>();
        values.clear();
    }

    public byte[] encode() {
        JceOutputStream out = new JceOutputStream(0);
        out.encoding = encoding;
        out.writeMap(data, 0);
        return out.toByteArray();
    }

    public void clear() {
        data.clear();
        values.clear();
    }

    public boolean containsKey(String key) { return data.containsKey(key); }

    public Set<String> keySet() { return data.keySet(); }

    @SuppressWarnings("unchecked")
    public <T> T remove(String key) throws DecodeException {
        data.remove(key);
        return (T) values.remove(key);
    }

    public boolean isEmpty() { return data.isEmpty(); }

    public int size() { return data.size(); }

    public String getEncoding() { return encoding; }

    public void setEncoding(String encoding) { this.encoding = encoding; }
}
