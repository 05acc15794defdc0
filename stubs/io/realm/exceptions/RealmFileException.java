/*
 * Stand-in for io.realm.exceptions.RealmFileException of Realm Java (io.realm:realm-android-library 10.19.0).
 * Realm is served on Maven Central, but its core is a native library (librealm-jni.so) that can't load on the JVM
 * under Robolectric; this is the exception that the stand-in io.realm.Realm throws when a file can't be opened
 * (wrong or missing encryption key, not a Realm file) or a copy's destination already exists.
 */
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {

    public enum Kind {
        ACCESS_ERROR, BAD_HISTORY, PERMISSION_DENIED, EXISTS, NOT_FOUND, INCOMPATIBLE_LOCK_FILE,
        FORMAT_UPGRADE_REQUIRED, INCOMPATIBLE_SYNC_FILE
    }

    private final Kind kind;

    public RealmFileException(Kind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public RealmFileException(Kind kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return super.toString() + " Kind: " + kind + ".";
    }
}
