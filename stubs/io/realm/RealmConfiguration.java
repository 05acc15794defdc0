/*
 * Stand-in for io.realm.RealmConfiguration of Realm Java (io.realm:realm-android-library 10.19.0): served on Maven
 * Central, but Realm's core is a native library (librealm-jni.so) that can't load on the JVM under Robolectric.
 * Only what the tree calls: Builder() (after Realm.init), name, encryptionKey, build, getPath. As in Realm, the
 * file lies in Realm.init's context's files dir, the default name is "default.realm", name("") throws
 * IllegalArgumentException ("A non-empty filename must be provided") and the key must be 64 bytes.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";
    public static final int KEY_LENGTH = 64;

    private final File realmDirectory;
    private final String realmFileName;
    private final String canonicalPath;
    private final byte[] key;

    private RealmConfiguration(File realmDirectory, String realmFileName, byte[] key) {
        this.realmDirectory = realmDirectory;
        this.realmFileName = realmFileName;
        File file = new File(realmDirectory, realmFileName);
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (java.io.IOException e) {
            path = file.getAbsolutePath();
        }
        this.canonicalPath = path;
        this.key = key;
    }

    public File getRealmDirectory() {
        return realmDirectory;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    /** The absolute path of the Realm file. */
    public String getPath() {
        return canonicalPath;
    }

    /** A copy of the encryption key, or null for a plain Realm. */
    public byte[] getEncryptionKey() {
        return key == null ? null : key.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RealmConfiguration)) return false;
        RealmConfiguration that = (RealmConfiguration) o;
        return canonicalPath.equals(that.canonicalPath) && Arrays.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return 31 * canonicalPath.hashCode() + Arrays.hashCode(key);
    }

    @Override
    public String toString() {
        return "realmDirectory: " + realmDirectory + "\nrealmFileName : " + realmFileName
                + "\ncanonicalPath: " + canonicalPath + "\nkey: [length: " + (key == null ? 0 : KEY_LENGTH) + "]";
    }

    public static class Builder {
        private File directory;
        private String fileName;
        private byte[] key;

        /** Needs Realm.init(Context) first, as in Realm. */
        public Builder() {
            this(Realm.applicationContext());
        }

        Builder(Context context) {
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            this.directory = context.getFilesDir();
            this.fileName = DEFAULT_REALM_NAME;
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder directory(File directory) {
            if (directory == null) {
                throw new IllegalArgumentException("Non-null 'dir' required.");
            }
            if (directory.isFile()) {
                throw new IllegalArgumentException("'dir' is a file, not a directory: " + directory.getAbsolutePath() + ".");
            }
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
            this.directory = directory;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != KEY_LENGTH) {
                throw new IllegalArgumentException(String.format(java.util.Locale.US,
                        "The provided key must be %s bytes. Yours was: %s", KEY_LENGTH, key.length));
            }
            this.key = Arrays.copyOf(key, key.length);
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory, fileName, key);
        }
    }
}
