package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class h6 {
    public static final x8[] b = {
            new s6(),
            new y6(),
            new d6(),
            new v6()
    };

    public static final String a = "";
    public static final String c = "";

    public static String a(List<String> files, ArrayList<String> extras) {
        ArrayList<String> fileList = new ArrayList();
        fileList.addAll(files);
        if (extras != null) {
            if (!extras.isEmpty()) {
                fileList.addAll(extras);
            }
        }
        if (fileList.isEmpty()) {
            return null;
        }
        String zipPath = c();
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            if (zipFile.isFile()) {
                FileUtil.deleteFile(zipFile);
            }
        }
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

    public static String b(List<i6> records, ArrayList<String> extras) {
        if (records != null) {
            if (!records.isEmpty()) {
                ArrayList<String> tags = new ArrayList();
                for (i6 record : records) {
                    if (record.c()) {
                        if (!TextUtils.isEmpty(record.f())) {
                            tags.add(record.f());
                            continue;
                        }
                    }
                    fb.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                }
                return a(tags, extras);
            }
        }
        return null;
    }

    public static List<i6> a(w8 listener) {
        ArrayList<i6> records = new ArrayList<>(b.length);
        for (x8 strategy : b) {
            if (strategy.b()) {
                if (listener != null) {
                    listener.c(strategy.a());
                }
                File cacheDir = b();
                String path = a(strategy.a(), cacheDir);
                i6 record = strategy.a(path);
                if (listener != null) {
                    listener.a(strategy.a(), record);
                }
                records.add(record);
            }
        }
        return records;
    }

    public static i6 a(int type, w8 listener) {
        if (listener != null) {
            listener.c(type);
        }
        i6 result = null;
        x8[] array = b;
        int length = array.length;
        int i = 0;
        while (i < length) {
            x8 strategy = array[i];
            if (strategy.a() == type) {
                File cacheDir = b();
                String path = a(type, cacheDir);
                result = strategy.a(path);
                break;
            }
            i++;
        }
        if (result == null) {
            int errorCode = 2;
            result = i6.a(type, errorCode);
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
        File logDir = g6.b();
        String subDir = H7f96fc5e._se_v1("").intern();
        return new File(logDir, subDir);
    }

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

    public static String c() {
        String tempStamp = H7f96fc5e._se_v1("").intern();
        long timestamp = System.currentTimeMillis();
        String suffix = H7f96fc5e._se_v1("").intern();
        StringBuilder builder = new StringBuilder(tempStamp);
        builder.append(timestamp);
        builder.append(suffix);

        String zipFileName = builder.toString();
        File fdLeakDir = g6.b();
        String subDir = H7f96fc5e._se_v1("").intern();
        fdLeakDir = new File(fdLeakDir, subDir);
        File zipFile = new File(fdLeakDir, zipFileName);
        return zipFile.getAbsolutePath();
    }
}
