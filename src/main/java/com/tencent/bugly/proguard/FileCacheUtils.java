/*
 * Keeps small bookkeeping files under the app's files directory. Two marker files use their
 * modification time as a clock: a touch method restarts it, and the matching expiry check returns
 * true once two days (main file) or three days (secondary file) have passed. A counter file holds
 * key-to-count pairs that loadMap parses and saveMap rewrites whole. RetryCounter caches that map
 * in a static field and lets tryIncrement stop a key built by join at three attempts. Other
 * helpers choose a storage directory, read or write text with a size cap, and walk a directory
 * tree.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.CancellationSignal;

import apkmanager.stringen.v1.StringLookup;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class FileCacheUtils {
    public static final String TAG = "";
    public static final String ROOT_DIR = "";
    public static final String COUNTER_FILE = "";
    public static final String MARKER_FILE = "";
    public static final String DATA_DIR = "";
    public static final String ENTRY_SEPARATOR = "";
    public static final String KEY_VALUE_SEPARATOR = "";
    public static final String ATTEMPT_SEPARATOR = "";
    /**
     * 7 × 24 × 3,600,000 ms.
     */
    public static final long WEEK_MILLIS = 604800000L;
    public static final long THREE_DAYS_MILLIS = 259200000L;
    public static final long TWO_DAYS_MILLIS = 172800000L;
    /**
     * 48 hours, the same value as TWO_DAYS_MILLIS.
     */
    public static final long MAIN_FILE_EXPIRE_MILLIS = 172800000L;
    /**
     * 72 hours, the same value as THREE_DAYS_MILLIS.
     */
    public static final long SECONDARY_FILE_EXPIRE_MILLIS = 259200000L;
    /**
     * RetryCounter compares against the literal 3 rather than this constant, so a change here does
     * not change the limit there.
     */
    public static final int MAX_RETRY_COUNT = 3;
    public static final String MAIN_FILE_NAME = "";
    public static final String SECONDARY_FILE_NAME = "";

    public static boolean isSecondaryFileExpired(Context context) {
        File secondaryFile = getSecondaryFile(context);
        // A missing file is created and reported as not expired, so the first call starts the
        // three-day clock. If creation fails, the error is logged and false is still returned.
        if (!secondaryFile.exists()) {
            try {
                secondaryFile.createNewFile();
            } catch (IOException e) {
                LogUtil.errorWithThrowable(StringLookup._se_v1("").intern(), e, "", new Object[0]);
            }
            return false;
        }
        // Expired when age ≥ 259,200,000 ms. For example, a file last modified 72 hours ago
        // returns true, and one modified 71 hours ago returns false.
        return System.currentTimeMillis() - secondaryFile.lastModified() >= SECONDARY_FILE_EXPIRE_MILLIS;
    }

    public static String join(String str, int i) {
        // Builds the counter key from a name and a number. The same name with different numbers
        // gives separate counters.
        return str + StringLookup._se_v1("").intern() + i;
    }

    public static Map<String, Integer> loadMap(Context context) {
        HashMap<String, Integer> hashMap = new HashMap<>();
        File orCreateFile = getOrCreateFile(context);
        // Caps the read at 512,000 chars so an oversized counter file is never loaded into memory.
        String content = readFileLimited(orCreateFile, 512000);
        String str = StringLookup._se_v1("").intern();
        if (content == null) {
            Object[] objArr = new Object[1];
            objArr[0] = Long.valueOf(orCreateFile.length());
            LogUtil.warn(str, StringLookup._se_v1("").intern(), objArr);
            // A null read can also come from an I/O error. The file is deleted only when its byte
            // length is over the cap, so the next save starts from an empty file.
            if (orCreateFile.length() > 512000L) {
                orCreateFile.delete();
            }
        } else {
            for (String str2 : content.split(StringLookup._se_v1("").intern())) {
                // Splitting at the last separator lets a key contain the separator itself. The
                // text after it must parse as an int; otherwise the entry is logged and dropped.
                // Entries with no separator are skipped silently.
                int lastIndexOf = str2.lastIndexOf(StringLookup._se_v1("").intern());
                if (lastIndexOf >= 0) {
                    try {
                        int i = lastIndexOf + 1;
                        hashMap.put(str2.substring(0, lastIndexOf), Integer.valueOf(Integer.parseInt(str2.substring(i))));
                    } catch (Throwable th) {
                        LogUtil.errorWithThrowable(str, th, "");
                    }
                }
            }
        }
        return hashMap;
    }

    public static void saveMap(Context context, Map<String, Integer> map) {
        File orCreateFile = getOrCreateFile(context);
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // Writes each entry in the same key, separator, value, entry-separator form that
            // loadMap splits, so a save followed by a load returns the same map.
            stringBuffer.append(String.valueOf(entry.getKey()) + StringLookup._se_v1("").intern() + entry.getValue()
                    + StringLookup._se_v1("").intern());
        }
        // Overwrites the whole file. getOrCreateFile made sure it exists, because writeFile does
        // nothing for a missing file.
        writeFile(orCreateFile, stringBuffer.toString());
    }

    public static class RetryCounter {
        /**
         * Loaded from disk once, on the first getCount, and shared by all callers after that.
         * Changes made to the file later are not read back.
         */
        public static Map<String, Integer> sCounterMap;

        public static int getCount(Context context, String str) {
            // Every RetryCounter method calls this before touching sCounterMap, which guarantees
            // the map is non-null before put or remove.
            if (sCounterMap == null) {
                sCounterMap = FileCacheUtils.loadMap(context);
            }
            Integer num = sCounterMap.get(str);
            if (num == null) {
                return 0;
            }
            return num.intValue();
        }

        public static boolean isUnderLimit(Context context, String str, int i) {
            // True for counts 0 to 2. A key never seen counts as 0.
            return getCount(context, FileCacheUtils.join(str, i)) < 3;
        }

        public static boolean tryIncrement(Context context, String str, int i) {
            String join = FileCacheUtils.join(str, i);
            int count = getCount(context, join);
            // For example, a count of 2 becomes 3 and returns true; the next call sees 3 and
            // returns false without writing.
            if (count >= 3) {
                return false;
            }
            sCounterMap.put(join, Integer.valueOf(count + 1));
            FileCacheUtils.saveMap(context, sCounterMap);
            return true;
        }

        public static void updateCount(Context context, String str, int i, boolean z) {
            String join = FileCacheUtils.join(str, i);
            int count = getCount(context, join);
            // Success removes the key, which resets its count to 0. Failure adds one with no limit
            // check, so the count can go above 3. The file is rewritten in both cases.
            if (z) {
                sCounterMap.remove(join);
            } else {
                sCounterMap.put(join, Integer.valueOf(count + 1));
            }
            FileCacheUtils.saveMap(context, sCounterMap);
        }
    }

    public static File getMainFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + StringLookup._se_v1("").intern());
        // Creates any missing parent directories so that createNewFile can succeed on the returned
        // path.
        file.getParentFile().mkdirs();
        return file;
    }

    public static boolean isMainFileExpired(Context context) {
        File mainFile = getMainFile(context);
        // Same rule as isSecondaryFileExpired, but with a 172,800,000 ms (48-hour) window.
        if (!mainFile.exists()) {
            try {
                mainFile.createNewFile();
            } catch (IOException e) {
                LogUtil.errorWithThrowable(StringLookup._se_v1("").intern(), e, "", new Object[0]);
            }
            return false;
        }
        return System.currentTimeMillis() - mainFile.lastModified() >= MAIN_FILE_EXPIRE_MILLIS;
    }

    public static boolean mainFileExists(Context context) {
        // getFile creates parent directories, so this check can create directories even when it
        // returns false.
        return getFile(context).exists();
    }

    public static void touchMainFile(Context context) {
        File mainFile = getMainFile(context);
        try {
            // createNewFile does nothing if the file already exists. setLastModified is what
            // restarts the expiry clock that isMainFileExpired measures.
            mainFile.createNewFile();
            mainFile.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            LogUtil.errorWithThrowable(StringLookup._se_v1("").intern(), e, "", new Object[0]);
        }
    }

    public static void touchSecondaryFile(Context context) {
        File secondaryFile = getSecondaryFile(context);
        try {
            secondaryFile.createNewFile();
            secondaryFile.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            LogUtil.errorWithThrowable(StringLookup._se_v1("").intern(), e, "", new Object[0]);
        }
    }

    public static File getSecondaryFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + StringLookup._se_v1("").intern());
        file.getParentFile().mkdirs();
        return file;
    }

    public static String getBaseDir(StorageConfig storageConfig) {
        // Falls back to the app's files path whenever the configured path is null, outside the
        // app's data directory, or cannot be resolved.
        if (isPathSafe(storageConfig)) {
            return storageConfig.path;
        }
        return getFilesPath(storageConfig);
    }

    // Accepts the configured path only when it lies inside the app's data directory
    public static boolean isPathSafe(StorageConfig storageConfig) {
        String str = StringLookup._se_v1("").intern();
        String str2 = storageConfig.path;
        if (str2 == null) {
            return false;
        }
        File file = new File(str2);
        try {
            // The canonical path resolves ".." segments and symbolic links before the prefix test
            // against the parent of getFilesDir.
            if (file.getCanonicalPath().startsWith(storageConfig.context.getFilesDir().getParentFile().getCanonicalFile().getAbsolutePath())) {
                return true;
            }
            LogUtil.error(str, StringLookup._se_v1("").intern(), storageConfig.context.getFilesDir().getParentFile().getAbsolutePath());
            return false;
        } catch (IOException e) {
            LogUtil.errorWithThrowable(str, e, "");
            return false;
        }
    }

    public static File getFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + StringLookup._se_v1("").intern());
        file.getParentFile().mkdirs();
        return file;
    }

    public static File getOrCreateFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + StringLookup._se_v1("").intern());
        file.getParentFile().mkdirs();
        // An IOException is only logged, so the returned file may still not exist. In that case
        // writeFile returns false and readFileLimited returns null.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.errorWithThrowable(StringLookup._se_v1("").intern(), e, "", new Object[0]);
            }
        }
        return file;
    }

    public static String getFilesPath(StorageConfig storageConfig) {
        // Builds the path as a string without creating any directory, unlike the File getters
        // above.
        return storageConfig.context.getFilesDir().getAbsolutePath() + StringLookup._se_v1("").intern();
    }

    // Returns null when the file is missing, cannot be read or is longer than maxLength chars
    public static String readFileLimited(File file, int maxLength) {
        String str = StringLookup._se_v1("").intern();
        if (file.isFile()) {
            Reader reader = null;
            try {
                StringBuilder builder = new StringBuilder(4096);
                reader = new FileReader(file);
                char[] buffer = new char[1024];
                int total = 0;
                // The size is counted in chars after each append. A file of exactly maxLength
                // chars is returned, because the next read hits end of file, while 512,001 chars
                // with a cap of 512,000 leaves the loop and returns null.
                do {
                    int read = reader.read(buffer);
                    if (read <= 0) {
                        return builder.toString();
                    }
                    builder.append(buffer, 0, read);
                    total += read;
                } while (total <= maxLength);
                return null;
            } catch (Exception e) {
                LogUtil.errorWithThrowable(str, e, "");
                return null;
            } finally {
                // Runs on every return path, including the early return inside the loop.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.errorWithThrowable(str, e, "");
                    }
                }
            }
        }
        return null;
    }

    public static void traverseFiles(File file, CancellationSignal cancellationSignal, FileFilter fileFilter) {
        // Only non-directories are passed to the filter. Its boolean result is ignored, so the
        // filter works as a visitor.
        if (!file.isDirectory()) {
            fileFilter.accept(file);
            // throwIfCanceled throws OperationCanceledException, which ends the whole recursive
            // walk. The check runs after each file and again after each child.
            cancellationSignal.throwIfCanceled();
            return;
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null for a directory that cannot be listed, and such a directory is
        // skipped.
        if (listFiles != null) {
            for (File file2 : listFiles) {
                traverseFiles(file2, cancellationSignal, fileFilter);
                cancellationSignal.throwIfCanceled();
            }
        }
    }

    public static boolean writeFile(File file, String str) {
        String str2 = StringLookup._se_v1("").intern();
        // Writes only to a file that already exists as a regular file. FileWriter truncates it
        // first, so the old content is replaced, not appended to.
        if (file.isFile()) {
            Writer fileWriter = null;
            try {
                fileWriter = new FileWriter(file);
                fileWriter.write(str);
                // The finally block still closes the writer. An exception from close is logged,
                // and true is still returned.
                return true;
            } catch (Exception e) {
                LogUtil.errorWithThrowable(str2, e, "");
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        LogUtil.errorWithThrowable(str2, e, "");
                    }
                }
            }
        }
        return false;
    }
}
