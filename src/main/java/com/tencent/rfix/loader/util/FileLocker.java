/*
 * Holds an exclusive lock on a file for as long as the object stays open. Opening creates missing
 * parent directories, opens the file for writing and calls FileChannel.lock, making up to two
 * attempts 10 ms apart. If no lock is obtained the constructor throws IOException carrying the
 * last failure. Callers release both the lock and the stream by calling close, for example through
 * try-with-resources.
 */
package com.tencent.rfix.loader.util;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

/**
 * 文件锁
 *
 */
public class FileLocker implements Closeable {

    private final FileOutputStream stream;
    private final FileLock lock;

    private FileLocker(final File lockFile) throws IOException {
        final String TAG = H7f96fc5e._se_v1("").intern();
        File parentDir = lockFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        // FileOutputStream truncates the lock file; only the lock on it matters, not its content.
        stream = new FileOutputStream(lockFile);
        // 防止文件被锁定，重试2次
        Exception exception = null;
        FileLock innerLock = null;
        for (int i = 0; i < 2; i++) {
            try {
                // lock() blocks until the lock is granted, so the retry only covers exceptions,
                // such as an overlapping lock already held in this same process.
                innerLock = this.stream.getChannel().lock();
                if (innerLock != null) {
                    break;
                }
            } catch (Exception e) {
                exception = e;
                RFixLog.e(TAG, H7f96fc5e._se_v1("").intern());
            }
            try {
                // 睡眠10ms再重试
                Thread.sleep(10);
            } catch (Exception e) {
                RFixLog.e(TAG, H7f96fc5e._se_v1("").intern(), e);
            }
        }
        if (innerLock == null) {
            throw new IOException(H7f96fc5e._se_v1("").intern() + lockFile.getAbsolutePath(), exception);
        }
        this.lock = innerLock;
    }

    public static FileLocker open(File lockFile) throws IOException {
        return new FileLocker(lockFile);
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the stream even when releasing the lock throws.
        try {
            if (lock != null) {
                lock.release();
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }
}
