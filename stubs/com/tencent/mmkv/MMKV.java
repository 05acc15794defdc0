/*
 * Stand-in for MMKV (com.tencent:mmkv 1.3.9). The real library is served on Maven Central, but it is a JNI
 * wrapper: its native library (libmmkv.so) can't load on the JVM under Robolectric, so its classes are unusable
 * here. This stand-in keeps the members that the tree calls, with their Java signatures, and really stores the
 * data: one file per mmapID under the root directory given to initialize() (default <filesDir>/mmkv), written
 * again on every change so that a new instance (or a new process) reads it back.
 *
 * Encryption: the crypt key is kept with the instance and checked when a store is opened. The file body is
 * AES/CFB encrypted with the key's first 16 bytes, with a key check in the header: opening an encrypted store
 * without its key, or with another key, finds it empty. reKey() rewrites the store under the new key (or plain
 * text for null/empty). initialize() must come before any store is opened.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    public static final int SINGLE_PROCESS_MODE = 1 << 0;
    public static final int MULTI_PROCESS_MODE = 1 << 1;

    private static final String DEFAULT_MMAP_ID = "mmkv.default";
    private static final byte[] MAGIC = "MMKVSTAND1".getBytes(StandardCharsets.US_ASCII);

    private static final byte T_BOOL = 1, T_INT = 2, T_LONG = 3, T_FLOAT = 4, T_DOUBLE = 5, T_STRING = 6,
            T_BYTES = 7, T_SET = 8;

    private static String rootDir;
    /** Open instances, keyed by the absolute path of their file: one instance per mmapID. */
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final String mmapID;
    private final File file;
    /**
     * Kept but never read. Unlike MMKV in MULTI_PROCESS_MODE, an open instance here does not pick
     * up writes made by another process. The file is read only when the store is opened or when
     * its key changes.
     */
    private final int mode;
    private String cryptKey;
    private final LinkedHashMap<String, Object> data = new LinkedHashMap<>();

    private MMKV(String mmapID, File file, int mode, String cryptKey) {
        this.mmapID = mmapID;
        this.file = file;
        this.mode = mode;
        this.cryptKey = emptyToNull(cryptKey);
        load();
        if (!file.exists()) {
            persist(); // MMKV creates the store's file when it is opened
        }
    }

    // ---------------------------------------------------------------- initialisation

    /** Sets the root directory to {@code <filesDir>/mmkv} and returns it. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        return initialize(context, dir.getAbsolutePath());
    }

    /** Sets the root directory of every store opened afterwards and returns it. */
    public static synchronized String initialize(Context context, String rootDir) {
        File dir = new File(rootDir);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        MMKV.rootDir = dir.getAbsolutePath();
        return MMKV.rootDir;
    }

    public static synchronized String getRootDir() {
        return rootDir;
    }

    private static synchronized File requireRoot() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new File(rootDir);
    }

    // ---------------------------------------------------------------- opening

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_MMAP_ID, SINGLE_PROCESS_MODE, null);
    }

    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_MMAP_ID, mode, cryptKey);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE, null);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return mmkvWithID(mmapID, mode, null);
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        File file = fileFor(requireRoot(), mmapID == null ? "" : mmapID);
        String path = file.getAbsolutePath();
        MMKV kv = INSTANCES.get(path);
        if (kv == null) {
            kv = new MMKV(mmapID, file, mode, cryptKey);
            INSTANCES.put(path, kv);
        } else {
            kv.checkReSetCryptKey(cryptKey);
        }
        return kv;
    }

    /** Deletes the store's file; an open instance of it is emptied. */
    public static synchronized boolean removeStorage(String mmapID) {
        if (mmapID == null || mmapID.isEmpty()) return false;
        File file = fileFor(requireRoot(), mmapID);
        MMKV open = INSTANCES.remove(file.getAbsolutePath());
        if (open != null) {
            synchronized (open) {
                open.data.clear();
            }
        }
        return !file.exists() || file.delete();
    }

    /** A file name for any mmapID: plain names are kept, others (empty, with '/', …) are hashed. */
    private static File fileFor(File root, String mmapID) {
        String name = mmapID;
        if (!name.matches("[A-Za-z0-9._-]+") || name.equals(".") || name.equals("..")) {
            name = "mmkv_" + hex(digest("MD5", mmapID.getBytes(StandardCharsets.UTF_8)));
        }
        return new File(root, name);
    }

    // ---------------------------------------------------------------- crypt key

    public String mmapID() {
        return mmapID;
    }

    public synchronized String cryptKey() {
        return cryptKey;
    }

    /** Re-encrypts the store with {@code cryptKey} (null or empty: plain text). Returns true on success. */
    public synchronized boolean reKey(String cryptKey) {
        String previous = this.cryptKey;
        this.cryptKey = emptyToNull(cryptKey);
        if (!persist()) {
            this.cryptKey = previous;
            return false;
        }
        return true;
    }

    /** Tells the instance which key its file uses (without rewriting it); the store is read again with it. */
    public synchronized void checkReSetCryptKey(String cryptKey) {
        String key = emptyToNull(cryptKey);
        if (key == null ? this.cryptKey == null : key.equals(this.cryptKey)) return;
        this.cryptKey = key;
        data.clear();
        load();
    }

    // ---------------------------------------------------------------- encode

    public boolean encode(String key, boolean value) { return put(key, value); }

    public boolean encode(String key, int value) { return put(key, value); }

    public boolean encode(String key, long value) { return put(key, value); }

    public boolean encode(String key, float value) { return put(key, value); }

    public boolean encode(String key, double value) { return put(key, value); }

    public boolean encode(String key, String value) { return value == null ? removeAndPersist(key) : put(key, value); }

    public boolean encode(String key, Set<String> value) {
        return value == null ? removeAndPersist(key) : put(key, new HashSet<>(value));
    }

    public boolean encode(String key, byte[] value) {
        return value == null ? removeAndPersist(key) : put(key, value.clone());
    }

    private synchronized boolean put(String key, Object value) {
        if (key == null) return false;
        data.put(key, value);
        return persist();
    }

    private synchronized boolean removeAndPersist(String key) {
        if (key == null) return false;
        data.remove(key);
        return persist();
    }

    // ---------------------------------------------------------------- decode

    public boolean decodeBool(String key) { return decodeBool(key, false); }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = data.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).longValue() != 0;
        return defaultValue;
    }

    public int decodeInt(String key) { return decodeInt(key, 0); }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = data.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return defaultValue;
    }

    public long decodeLong(String key) { return decodeLong(key, 0L); }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object v = data.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        return defaultValue;
    }

    public float decodeFloat(String key) { return decodeFloat(key, 0f); }

    public synchronized float decodeFloat(String key, float defaultValue) {
        Object v = data.get(key);
        if (v instanceof Number) return ((Number) v).floatValue();
        return defaultValue;
    }

    public double decodeDouble(String key) { return decodeDouble(key, 0d); }

    public synchronized double decodeDouble(String key, double defaultValue) {
        Object v = data.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        return defaultValue;
    }

    public String decodeString(String key) { return decodeString(key, null); }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = data.get(key);
        if (v instanceof String) return (String) v;
        if (v instanceof byte[]) return new String((byte[]) v, StandardCharsets.UTF_8);
        return defaultValue;
    }

    public Set<String> decodeStringSet(String key) { return decodeStringSet(key, null); }

    @SuppressWarnings("unchecked")
    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = data.get(key);
        if (v instanceof Set) return new HashSet<>((Set<String>) v);
        return defaultValue;
    }

    public byte[] decodeBytes(String key) { return decodeBytes(key, null); }

    public synchronized byte[] decodeBytes(String key, byte[] defaultValue) {
        Object v = data.get(key);
        if (v instanceof byte[]) return ((byte[]) v).clone();
        if (v instanceof String) return ((String) v).getBytes(StandardCharsets.UTF_8);
        return defaultValue;
    }

    // ---------------------------------------------------------------- keys

    public synchronized boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return data.keySet().toArray(new String[0]);
    }

    public synchronized long count() {
        return data.size();
    }

    public synchronized long totalSize() {
        // MMKV reports the size of its memory-mapped file, which grows in whole pages. This
        // returns the file's exact length, so the numbers differ from the library's.
        return file.length();
    }

    public synchronized void removeValueForKey(String key) {
        if (data.remove(key) != null) persist();
    }

    public synchronized void removeValuesForKeys(String[] keys) {
        boolean changed = false;
        for (String k : keys) changed |= data.remove(k) != null;
        if (changed) persist();
    }

    public synchronized void clearAll() {
        data.clear();
        persist();
    }

    /** Copies every entry of {@code preferences} into this store; returns how many were copied. */
    public synchronized int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        if (all == null || all.isEmpty()) return 0;
        int n = 0;
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (e.getKey() == null || v == null) continue;
            if (v instanceof Boolean || v instanceof Integer || v instanceof Long || v instanceof Float
                    || v instanceof Double || v instanceof String) {
                data.put(e.getKey(), v);
            } else if (v instanceof Set) {
                Set<String> s = new HashSet<>();
                for (Object o : (Set<?>) v) s.add(String.valueOf(o));
                data.put(e.getKey(), s);
            } else {
                continue;
            }
            n++;
        }
        persist();
        return n;
    }

    /** Every write is already on disk; kept for callers. */
    public void sync() { }

    public void async() { }

    /** Drops this instance from the open set; its file stays. */
    public void close() {
        synchronized (MMKV.class) {
            // In MMKV, using an instance after close() is undefined. Here the closed object keeps
            // working and keeps writing its file, but a later mmkvWithID builds a second instance
            // on the same file, and the two no longer share entries.
            INSTANCES.remove(file.getAbsolutePath());
        }
    }

    // ---------------------------------------------------------------- SharedPreferences

    @Override
    public synchronized Map<String, ?> getAll() {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), v instanceof Set ? new HashSet<>((Set<?>) v) : v);
        }
        return copy;
    }

    @Override
    public String getString(String key, String defValue) { return decodeString(key, defValue); }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) { return decodeStringSet(key, defValues); }

    @Override
    public int getInt(String key, int defValue) { return decodeInt(key, defValue); }

    @Override
    public long getLong(String key, long defValue) { return decodeLong(key, defValue); }

    @Override
    public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }

    @Override
    public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }

    @Override
    public boolean contains(String key) { return containsKey(key); }

    @Override
    public Editor edit() { return this; }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    // ---------------------------------------------------------------- SharedPreferences.Editor

    @Override
    public Editor putString(String key, String value) { encode(key, value); return this; }

    @Override
    public Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }

    @Override
    public Editor putInt(String key, int value) { encode(key, value); return this; }

    @Override
    public Editor putLong(String key, long value) { encode(key, value); return this; }

    @Override
    public Editor putFloat(String key, float value) { encode(key, value); return this; }

    @Override
    public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }

    @Override
    public Editor remove(String key) { removeValueForKey(key); return this; }

    @Override
    public Editor clear() { clearAll(); return this; }

    @Override
    public boolean commit() { return true; }

    @Override
    public void apply() { }

    // ---------------------------------------------------------------- file format

    // MAGIC, flag (0 plain, 1 encrypted), [key check (8 bytes), IV (16 bytes)], body length, body
    private boolean persist() {
        // MMKV appends to a memory-mapped file and keeps a .crc file beside it. This instead
        // rewrites the whole file in its own layout, through a temp file and a move, on every
        // change. A file written by the real library lacks MAGIC, so load() reads it as an empty
        // store.
        try {
            ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bodyBytes);
            out.writeInt(data.size());
            for (Map.Entry<String, Object> e : data.entrySet()) {
                writeString(out, e.getKey());
                writeValue(out, e.getValue());
            }
            out.flush();
            byte[] body = bodyBytes.toByteArray();

            ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(fileBytes);
            f.write(MAGIC);
            if (cryptKey == null) {
                f.writeByte(0);
            } else {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                f.writeByte(1);
                f.write(keyCheck(cryptKey));
                f.write(iv);
                body = crypt(Cipher.ENCRYPT_MODE, cryptKey, iv, body);
            }
            f.writeInt(body.length);
            f.write(body);
            f.flush();

            File dir = file.getParentFile();
            if (dir != null) //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            File tmp = new File(dir, file.getName() + ".tmp");
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                fos.write(fileBytes.toByteArray());
                fos.getFD().sync();
            }
            Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads the file; a missing, damaged or wrongly keyed file gives an empty store. */
    private void load() {
        data.clear();
        if (!file.isFile()) return;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())))) {
            byte[] magic = new byte[MAGIC.length];
            in.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) return;
            int flag = in.readByte();
            byte[] iv = null;
            if (flag == 1) {
                byte[] check = new byte[8];
                in.readFully(check);
                iv = new byte[16];
                in.readFully(iv);
                if (cryptKey == null || !Arrays.equals(check, keyCheck(cryptKey))) return;
            } else if (cryptKey != null) {
                return; // a plain file opened with a key can't be decrypted
            }
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            if (iv != null) body = crypt(Cipher.DECRYPT_MODE, cryptKey, iv, body);
            DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
            int n = b.readInt();
            LinkedHashMap<String, Object> read = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                String k = readString(b);
                read.put(k, readValue(b));
            }
            data.putAll(read);
        } catch (Exception e) {
            data.clear();
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static void writeValue(DataOutputStream out, Object v) throws IOException {
        if (v instanceof Boolean) { out.writeByte(T_BOOL); out.writeBoolean((Boolean) v); }
        else if (v instanceof Integer) { out.writeByte(T_INT); out.writeInt((Integer) v); }
        else if (v instanceof Long) { out.writeByte(T_LONG); out.writeLong((Long) v); }
        else if (v instanceof Float) { out.writeByte(T_FLOAT); out.writeFloat((Float) v); }
        else if (v instanceof Double) { out.writeByte(T_DOUBLE); out.writeDouble((Double) v); }
        else if (v instanceof String) { out.writeByte(T_STRING); writeString(out, (String) v); }
        else if (v instanceof byte[]) { out.writeByte(T_BYTES); out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
        else if (v instanceof Set) {
            Set<String> s = (Set<String>) v;
            out.writeByte(T_SET);
            out.writeInt(s.size());
            for (String e : s) writeString(out, e);
        } else throw new IOException("unsupported value " + v);
    }

    private static Object readValue(DataInputStream in) throws IOException {
        byte t = in.readByte();
        switch (t) {
            case T_BOOL: return in.readBoolean();
            case T_INT: return in.readInt();
            case T_LONG: return in.readLong();
            case T_FLOAT: return in.readFloat();
            case T_DOUBLE: return in.readDouble();
            case T_STRING: return readString(in);
            case T_BYTES: { byte[] b = new byte[in.readInt()]; in.readFully(b); return b; }
            case T_SET: {
                int n = in.readInt();
                Set<String> s = new HashSet<>();
                for (int i = 0; i < n; i++) s.add(readString(in));
                return s;
            }
            default: throw new IOException("bad type " + t);
        }
    }

    private static byte[] aesKey(String cryptKey) {
        // MMKV uses at most 16 bytes of the key (AES-128), zero-padded
        return Arrays.copyOf(cryptKey.getBytes(StandardCharsets.UTF_8), 16);
    }

    private static byte[] crypt(int mode, String cryptKey, byte[] iv, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("AES/CFB/NoPadding");
        c.init(mode, new SecretKeySpec(aesKey(cryptKey), "AES"), new IvParameterSpec(iv));
        return c.doFinal(in);
    }

    private static byte[] keyCheck(String cryptKey) {
        return Arrays.copyOf(digest("SHA-256", aesKey(cryptKey)), 8);
    }

    private static byte[] digest(String algorithm, byte[] in) {
        try {
            return MessageDigest.getInstance(algorithm).digest(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}
