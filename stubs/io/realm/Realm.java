/*
 * Stand-in for io.realm.Realm of Realm Java (io.realm:realm-android-library 10.19.0): served on Maven Central, but
 * Realm's core is a native library (librealm-jni.so) that can't load on the JVM under Robolectric.
 *
 * Only what the tree calls: init(Context), getInstance(config), close() (and Closeable for Kotlin's use{}),
 * writeEncryptedCopyTo(File, byte[]), deleteRealm(config), getPath(). The tree stores no objects in Realm, so
 * the file holds just a header: a magic, whether it is encrypted, and a check of the key (a SHA-256 prefix), which
 * is what the callers rely on: opening an encrypted file without its key, a plain file with a key, or a file with
 * another key fails with RealmFileException, as Realm does; getInstance creates a missing file (and its .lock);
 * writeEncryptedCopyTo refuses an existing destination; deleteRealm refuses while an instance of the file is open
 * and removes the file with its .lock, .note and .management. No cipher is applied to the (empty) body.
 */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmFileException;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Realm implements Closeable {

    private static final byte[] MAGIC = "REALMSTAND1".getBytes(StandardCharsets.US_ASCII);
    private static Context applicationContext;
    /** Open instances per canonical file path. */
    private static final Map<String, Integer> OPEN = new HashMap<>();

    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Must be called before RealmConfiguration.Builder() is used. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    static synchronized Context applicationContext() {
        return applicationContext;
    }

    /** Opens (creating if missing) the Realm file of {@code configuration}. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (Realm.class) {
            File file = new File(configuration.getPath());
            byte[] key = configuration.getEncryptionKey();
            if (file.exists()) {
                checkHeader(file, key);
            } else {
                File dir = file.getParentFile();
                if (dir != null) //noinspection ResultOfMethodCallIgnored
                    dir.mkdirs();
                writeHeader(file, key);
            }
            try {
                //noinspection ResultOfMethodCallIgnored
                new File(file.getPath() + ".lock").createNewFile();
            } catch (IOException ignored) {
            }
            OPEN.merge(configuration.getPath(), 1, Integer::sum);
            return new Realm(configuration);
        }
    }

    /**
     * Deletes the Realm file of {@code configuration} and its auxiliary files. Returns true when they are all
     * gone. Throws IllegalStateException while an instance of that file is open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            String path = configuration.getPath();
            Integer open = OPEN.get(path);
            if (open != null && open > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remember to close() all the instances of the Realm before deleting its file: " + path);
            }
            boolean ok = delete(new File(path));
            ok &= delete(new File(path + ".lock"));
            ok &= delete(new File(path + ".note"));
            ok &= delete(new File(path + ".management"));
            return ok;
        }
    }

    /** Writes a copy of this Realm, encrypted with {@code key} (64 bytes), to a file that must not exist yet. */
    public void writeEncryptedCopyTo(File destination, byte[] key) {
        if (destination == null) {
            throw new IllegalArgumentException("The destination argument cannot be null");
        }
        checkIfValid();
        if (key == null || key.length != RealmConfiguration.KEY_LENGTH) {
            throw new IllegalArgumentException("The provided key must be " + RealmConfiguration.KEY_LENGTH + " bytes.");
        }
        if (destination.exists()) {
            throw new RealmFileException(RealmFileException.Kind.EXISTS,
                    "File at path '" + destination.getAbsolutePath() + "' already exists.");
        }
        writeHeader(destination, key);
    }

    public void writeCopyTo(File destination) {
        if (destination == null) {
            throw new IllegalArgumentException("The destination argument cannot be null");
        }
        checkIfValid();
        if (destination.exists()) {
            throw new RealmFileException(RealmFileException.Kind.EXISTS,
                    "File at path '" + destination.getAbsolutePath() + "' already exists.");
        }
        writeHeader(destination, null);
    }

    public String getPath() {
        return configuration.getPath();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        synchronized (Realm.class) {
            synchronized (this) {
                if (closed) return;
                closed = true;
            }
            OPEN.computeIfPresent(configuration.getPath(), (k, n) -> n > 1 ? n - 1 : null);
        }
    }

    private void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // ---------------------------------------------------------------- file header

    private static void writeHeader(File file, byte[] key) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(MAGIC);
            out.writeBoolean(key != null);
            if (key != null) out.write(keyCheck(key));
        } catch (IOException e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR,
                    "Unable to open a realm at path '" + file.getAbsolutePath() + "': " + e.getMessage(), e);
        }
    }

    private static void checkHeader(File file, byte[] key) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] magic = new byte[MAGIC.length];
            in.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) throw new IOException("not a Realm file");
            boolean encrypted = in.readBoolean();
            if (!encrypted && key == null) return;
            if (encrypted && key != null) {
                byte[] check = new byte[16];
                in.readFully(check);
                if (Arrays.equals(check, keyCheck(key))) return;
            }
            throw new IOException(encrypted ? "Realm file decryption failed" : "Realm file is not encrypted");
        } catch (IOException e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR,
                    "Unable to open a realm at path '" + file.getAbsolutePath() + "': " + e.getMessage(), e);
        }
    }

    private static byte[] keyCheck(byte[] key) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean delete(File f) {
        if (!f.exists()) return true;
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) for (File c : children) delete(c);
        }
        return f.delete();
    }
}
