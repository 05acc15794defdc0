/*
 * A key/value data map with two modes. When encodedData is null, every call goes to DataMapBase,
 * whose entries hold an inner map of byte arrays per key. Once encodedData is set, by
 * startEncoded, loadEncoded or a failed base-format decode, each key maps directly to its own
 * encoded bytes. Values are then encoded on put, decoded lazily with the shared ByteReader, and
 * cached in decodedCache. In encoded mode the inherited get, getRequired and getNullable throw, so
 * reads must use the getDecoded* methods.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
* 打包数据Map
 */
public class PackedDataMap extends DataMapBase {
    /**
     * Null means base-class mode; a non-null map switches containsKey, put, encode, keySet,
     * remove, isEmpty and size over to this map.
     */
    public HashMap<String, byte[]> encodedData = null;
    /**
     * Decoded objects are cached here in both modes, and clear() empties only this cache.
     */
    public HashMap<String, Object> decodedCache = new HashMap();
    /**
     * A single reader is reused by every decode, so each read first resets its data and encoding.
     */
    public ByteReader reader = new ByteReader();

    private void cacheValue(String key, Object value) {
        this.decodedCache.put(key, value);
    }

    @Override
    public <T> T get(String key, Object defaultValue) {
        // In encoded mode values are raw bytes without a type, so this untyped getter refuses to
        // answer.
        if (this.encodedData != null) {
            throw new RuntimeException(StringLookup._se_v1("").intern());
        } else {
            return super.get(key, defaultValue);
        }
    }

    public <T> T getOrDefault(String key, T proto, Object defaultValue) throws DecodeException {
        // Needs encoded mode, because encodedData is dereferenced directly; for a missing key it
        // returns defaultValue and decodes nothing.
        if (!this.encodedData.containsKey(key)) {
            return (T) defaultValue;
        }
        return this.getDecodedOrNull(key, proto);
    }

    public final Object decodeValue(byte[] data, Object defaultObj) {
        this.reader.setData(data);
        this.reader.encoding = this.encoding;
        // defaultObj is the type template for the value stored at tag 0, which is the tag that put
        // writes with writeObject(value, 0).
        return this.reader.readObject(defaultObj, 0, true);
    }

    @Override
    public void clear() {
        this.decodedCache.clear();
    }

    @Override
    public void decode(byte[] data) {
        try {
            // The bytes are read in the base format first; on any exception the whole buffer is
            // reread as one map from String to bytes, which switches the map into encoded mode.
            super.decode(data);
        } catch (Exception e) {
            // 按普通格式解析失败时，按编码数据读取
            this.reader.setData(data);
            this.reader.encoding = this.encoding;
            HashMap<String, byte[]> tmp = new HashMap(1);
            // The single empty-key entry only tells the reader that the map has String keys and
            // byte-array values.
            tmp.put("", new byte[0]);
            this.encodedData = (HashMap)this.reader.readObject(tmp, 0, false);
        }

    }

    @Override
    public boolean containsKey(String key) {
        return this.encodedData != null ? this.encodedData.containsKey(key) : this.data.containsKey(key);
    }

    @Override
    public <T> T getRequired(String key) throws DecodeException {
        if (this.encodedData != null) {
            throw new RuntimeException(StringLookup._se_v1("").intern());
        } else {
            return super.getRequired(key);
        }
    }

    public <T> T getDecodedOrDefault(String key, T proto, T defaultValue) throws DecodeException {
        HashMap<String, byte[]> encodedData = this.encodedData;
        if (encodedData != null) {
            if (encodedData.containsKey(key)) {
                // A cache hit returns the object decoded earlier without reading the bytes again.
                if (this.decodedCache.containsKey(key)) {
                    return (T) this.decodedCache.get(key);
                }
                byte[] data = this.encodedData.get(key);

                try {
                    Object cache = this.decodeValue(data, proto);
                    // Null results are not cached, so the next call for this key decodes again.
                    if (cache != null) {
                        this.decodedCache.put(key, cache);
                    }

                    return (T) cache;
                } catch (Exception e) {
                    throw new DecodeException(e);
                }
            }
        } else if (this.data.containsKey(key)) {
            if (this.decodedCache.containsKey(key)) {
                return (T) this.decodedCache.get(key);
            }
            HashMap<String, byte[]> tmp = this.data.get(key);
            byte[] data = new byte[0];

            // 只取第一个条目的值
            Iterator iterator = tmp.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String entryKey = (String) entry.getKey();
                data = (byte[]) entry.getValue();
            }

            try {
                this.reader.setData(data);
                this.reader.encoding = this.encoding;
                Object cache = this.reader.readObject(proto, 0, true);
                // Unlike the encoded branch, this branch caches null results too.
                this.decodedCache.put(key, cache);
                return (T) cache;
            } catch (Exception e) {
                throw new DecodeException(e);
            }
        }
        // Reached when the key is absent in the current mode; proto is used only as a template and
        // is never returned.
        return defaultValue;
    }

    @Override
    public <T> void put(String key, T value) {
        if (this.encodedData != null) {
            // Encoded mode rejects a null key, a null value or a Set with
            // IllegalArgumentException; any other value is encoded at once.
            if (key == null) {
                throw new IllegalArgumentException(StringLookup._se_v1("").intern());
            } else if (value == null) {
                throw new IllegalArgumentException(StringLookup._se_v1("").intern());
            } else if (value instanceof Set) {
                throw new IllegalArgumentException(StringLookup._se_v1("").intern());
            } else {
                // The stream starts with a capacity of 128 and stores the value at tag 0, the tag
                // that decodeValue reads back.
                JceOutputStream buffer = new JceOutputStream(128);
                buffer.encoding = this.encoding;
                buffer.writeObject(value, 0);
                byte[] data = HashCompareUtil.copyBufferBytes(buffer.buffer);
                this.encodedData.put(key, data);
            }
        } else {
            super.put(key, value);
        }

    }

    /**
     * Runs only the base-format decode, without the fallback to encoded mode that decode adds.
     */
    public void decodeFromBytes(byte[] data) {
        super.decode(data);
    }

    @Override
    public byte[] encode() {
        if (this.encodedData != null) {
            JceOutputStream buffer = new JceOutputStream(0);
            buffer.encoding = this.encoding;
            // The whole key-to-bytes map is written at tag 0, the same layout that loadEncoded and
            // the fallback in decode read.
            buffer.writeObject(this.encodedData, 0);
            return HashCompareUtil.copyBufferBytes(buffer.buffer);
        } else {
            return super.encode();
        }
    }

    @Override
    public String getEncoding() {
        return this.encoding;
    }

    /**
     * Switches into encoded mode without trying the base format first; the map read here replaces
     * any earlier encodedData.
     */
    public void loadEncoded(byte[] bytes) {
        this.reader.setData(bytes);
        this.reader.encoding = this.encoding;
        HashMap<String, byte[]> tmp = new HashMap(1);
        tmp.put("", new byte[0]);
        this.encodedData = (HashMap)this.reader.readObject(tmp, 0, false);
    }

    @Override
    public <T> T getNullable(String key) throws DecodeException {
        if (this.encodedData != null) {
            throw new RuntimeException(StringLookup._se_v1("").intern());
        } else {
            return super.getNullable(key);
        }
    }

    /**
     * Same lookups as getDecodedOrDefault, but a missing key yields null; defaultValue is only the
     * decoding template.
     */
    public <T> T getDecodedOrNull(String key, T defaultValue) throws DecodeException {
        if (this.encodedData != null) {
            if (!this.encodedData.containsKey(key)) {
                return null;
            } else if (this.decodedCache.containsKey(key)) {
                return (T) this.decodedCache.get(key);
            } else {
                byte[] data = this.encodedData.get(key);

                try {
                    Object cache = this.decodeValue(data, defaultValue);
                    if (cache != null) {
                        this.decodedCache.put(key, cache);
                    }

                    return (T) cache;
                } catch (Exception e) {
                    throw new DecodeException(e);
                }
            }
        } else if (!this.data.containsKey(key) ) {
            return null;
        } else {
            if (this.decodedCache.containsKey(key)) {
                return (T) this.decodedCache.get(key);
            } else {
                HashMap<String, byte[]> tmp = this.data.get(key);
                byte[] data = new byte[0];

                // 只取第一个条目的值
                Iterator iterator = tmp.entrySet().iterator();
                // As in getDecodedOrDefault, only the first entry of the inner map is read.
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String entryKey = (String) entry.getKey();
                    data = (byte[]) entry.getValue();
                }

                try {
                    this.reader.setData(data);
                    this.reader.encoding = this.encoding;
                    Object cache = this.reader.readObject(defaultValue, 0, true);
                    this.decodedCache.put(key, cache);
                    return (T) cache;
                } catch (Exception e) {
                    throw new DecodeException(e);
                }
            }
        }
    }

    @Override
    public Set<String> keySet() {
        // Both views are read-only; keys are changed only through put and remove.
        return this.encodedData != null ? Collections.unmodifiableSet(this.encodedData.keySet()) : Collections.unmodifiableSet(this.data.keySet());
    }

    @Override
    public <T> T remove(String key) throws DecodeException {
        if (this.encodedData != null) {
            // In encoded mode the return value is null whether or not the key was present, because
            // nothing is decoded here.
            if (!this.encodedData.containsKey(key)) {
                return null;
            } else {
                this.encodedData.remove(key);
                return null;
            }
        } else {
            return super.remove(key);
        }
    }

    /**
     * Needs encoded mode, because encodedData is dereferenced directly; otherwise it matches the
     * encoded branch of getDecodedOrNull.
     */
    public <T> T getDecodedFromEncoded(String key, T defaultValue) throws DecodeException {
        if (!this.encodedData.containsKey(key)) {
            return null;
        } else if (this.decodedCache.containsKey(key)) {
            return (T) this.decodedCache.get(key);
        } else {
            byte[] data = this.encodedData.get(key);

            try {
                Object cache = this.decodeValue(data, defaultValue);
                if (cache != null) {
                    this.decodedCache.put(key, cache);
                }

                return (T) cache;
            } catch (Exception e) {
                throw new DecodeException(e);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Like size below, this reports on whichever map is active in the current mode.
        return this.encodedData != null ? this.encodedData.isEmpty() : this.data.isEmpty();
    }

    @Override
    public int size() {
        return this.encodedData != null ? this.encodedData.size() : this.data.size();
    }

    /**
     * Needs encoded mode. With a non-null template the entry is removed and its decoded value is
     * returned without being cached; with a null template the entry is just removed and null is
     * returned.
     */
    public <T> T removeDecoded(String key, T defaultValue) throws DecodeException {
        if (!this.encodedData.containsKey(key)) {
            return null;
        } else if (defaultValue != null) {
            byte[] data = this.encodedData.remove(key);
            return (T) this.decodeValue(data, defaultValue);
        } else {
            this.encodedData.remove(key);
            return null;
        }
    }

    @Override
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Starts encoded mode with an empty map; entries still in the base data are no longer seen by
     * any method that checks the mode.
     */
    public void startEncoded() {
        this.encodedData = new HashMap();
    }
}
