/* Stand-in for the SDK's FileUtil (outside code, not served): file helpers under the app's files dir (or the temp dir without one). */
package com.tencent.rmonitor.common.util;

import com.tencent.bugly.proguard.d3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    public static String getRootPath() {
        File base = d3.c() != null ? d3.c().getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File root = new File(base, "rmonitor");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    public static String getTempPath() {
        File t = new File(getRootPath(), "tmp");
        t.mkdirs();
        return t.getAbsolutePath();
    }

    public static String makeTempFileName(String prefix, String suffix) {
        return prefix + System.currentTimeMillis() + "_" + Thread.currentThread().getId() + suffix;
    }

    public static boolean createFile(String path) {
        File f = new File(path);
        try {
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            return f.exists() || f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File f) {
        if (f == null || !f.exists()) return false;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteFile(c);
        return f.delete();
    }

    public static boolean writeFile(String path, String content, boolean append) {
        createFile(path);
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readStream(InputStream in, int bufferSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[Math.max(bufferSize, 1)];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    public static boolean zipFiles(List<String> paths, String zipPath, boolean keepDirs) {
        createFile(zipPath);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String p : paths) {
                File f = new File(p);
                if (!f.isFile()) continue;
                zip.putNextEntry(new ZipEntry(keepDirs ? p : f.getName()));
                try (FileInputStream in = new FileInputStream(f)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) zip.write(buf, 0, n);
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean zipFiles(String path, String zipPath, boolean keepDirs) {
        return zipFiles(java.util.Collections.singletonList(path), zipPath, keepDirs);
    }
}
