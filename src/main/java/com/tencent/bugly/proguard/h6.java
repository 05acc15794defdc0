/*
 * Runs result loaders that each write one type-specific file under a cache directory below
 * FdLeakConfigHelper.getLogFile(), then zips the produced files. a(w8) runs every available loader
 * in array order, while a(int, w8) runs only the first loader of the given type. In both, the
 * listener's c is called before a load and its a after. b(List, ArrayList) keeps the tags of
 * successful records and hands them to a(List, ArrayList), which zips them with extra paths and
 * deletes the originals. a() removes the whole cache directory.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class h6 {
    /**
     * Array order sets the order of records returned by a(w8).
     */
    public static final ResultLoader[] b = {
            new DeviceInfo(),
            new y6(),
            new HeapDumpCheckTask(),
            new v6()
    };

    public static final String a = "";
    public static final String c = "";

    /**
     * Returns the zip path, or null when there is nothing to zip or zipping fails; after success
     * only the paths in files are deleted, never the extras.
     */
    public static String a(List<String> files, ArrayList<String> extras) {
        ArrayList<String> fileList = new ArrayList();
        fileList.addAll(files);
        if (extras != null) {
            if (!extras.isEmpty()) {
                fileList.addAll(extras);
            }
        }
        // Example: empty files and null extras return null without touching the disk.
        if (fileList.isEmpty()) {
            return null;
        }
        String zipPath = c();
        File zipFile = new File(zipPath);
        // An old file at the target path is removed first, but a directory there is left alone.
        if (zipFile.exists()) {
            if (zipFile.isFile()) {
                FileUtil.deleteFile(zipFile);
            }
        }
        // On zip failure no source file is deleted.
        if (FileUtil.zipFiles(fileList, zipPath, false)) {
            Iterator it = files.iterator();
            while (it.hasNext()) {
                File f = new File((String) it.next());
                FileUtil.deleteFile(f);
            }
            return zipPath;
        }
        return null;
    }

    public static String b(List<EventRecord> records, ArrayList<String> extras) {
        if (records != null) {
            if (!records.isEmpty()) {
                ArrayList<String> tags = new ArrayList();
                for (EventRecord record : records) {
                    // A record is used only when errorCode is 0 and its tag is non-empty; any
                    // other record is logged and skipped.
                    if (record.errorCode == 0) {
                        if (!TextUtils.isEmpty(record.getTag())) {
                            tags.add(record.getTag());
                            continue;
                        }
                    }
                    fb.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                }
                // If every record was skipped and extras are empty, this returns null.
                return a(tags, extras);
            }
        }
        return null;
    }

    public static List<EventRecord> a(w8 listener) {
        ArrayList<EventRecord> records = new ArrayList<>(b.length);
        for (ResultLoader strategy : b) {
            // An unavailable loader is skipped without any listener call.
            if (strategy.isAvailable()) {
                if (listener != null) {
                    listener.c(strategy.getType());
                }
                File cacheDir = b();
                String path = a(strategy.getType(), cacheDir);
                EventRecord record = strategy.load(path);
                if (listener != null) {
                    listener.a(strategy.getType(), record);
                }
                records.add(record);
            }
        }
        return records;
    }

    public static EventRecord a(int type, w8 listener) {
        if (listener != null) {
            listener.c(type);
        }
        EventRecord result = null;
        ResultLoader[] array = b;
        int length = array.length;
        int i = 0;
        // The first loader whose type matches wins; the rest are not run.
        while (i < length) {
            ResultLoader strategy = array[i];
            if (strategy.getType() == type) {
                File cacheDir = b();
                String path = a(type, cacheDir);
                result = strategy.load(path);
                break;
            }
            i++;
        }
        // When no loader has the type, or its load returns null, an error record with code 2 is
        // returned instead.
        if (result == null) {
            int errorCode = 2;
            result = EventRecord.create(type, errorCode);
        }
        if (listener != null) {
            listener.a(type, result);
        }
        return result;
    }

    public static void a() {
        File cacheDir = b();
        FileUtil.deleteFile(cacheDir);
    }

    public static File b() {
        File logDir = FdLeakConfigHelper.getLogFile();
        String subDir = H7f96fc5e._se_v1("").intern();
        return new File(logDir, subDir);
    }

    /**
     * Types 1 to 4 map to fixed file names; any other type gives an empty name, so the path is the
     * cache directory itself.
     */
    public static String a(int type, File cacheDir) {
        String fileName;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        fileName = "";
                    } else {
                        fileName = H7f96fc5e._se_v1("").intern();
                    }
                } else {
                    fileName = H7f96fc5e._se_v1("").intern();
                }
            } else {
                fileName = H7f96fc5e._se_v1("").intern();
            }
        } else {
            fileName = H7f96fc5e._se_v1("").intern();
        }
        File outputFile = new File(cacheDir, fileName);
        return outputFile.getAbsolutePath();
    }

    /**
     * File name is a prefix, the current milliseconds and a suffix, so calls in different
     * milliseconds get distinct zip paths.
     */
    public static String c() {
        String tempStamp = H7f96fc5e._se_v1("").intern();
        long timestamp = System.currentTimeMillis();
        String suffix = H7f96fc5e._se_v1("").intern();
        StringBuilder builder = new StringBuilder(tempStamp);
        builder.append(timestamp);
        builder.append(suffix);

        String zipFileName = builder.toString();
        File fdLeakDir = FdLeakConfigHelper.getLogFile();
        String subDir = H7f96fc5e._se_v1("").intern();
        fdLeakDir = new File(fdLeakDir, subDir);
        File zipFile = new File(fdLeakDir, zipFileName);
        return zipFile.getAbsolutePath();
    }
}
