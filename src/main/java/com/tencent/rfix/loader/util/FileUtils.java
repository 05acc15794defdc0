/*
 * Groups static file helpers for the loader: paths under the app data directory, versioned paths
 * named from the first eight characters of a 32-character version string, copying files and Zip
 * entries, and recursive deletion. extractEntryVerified combines ensureParentDir, extractEntry and
 * Md5Utils.checkFileMd5 to write an entry, delete it again when its check fails, and retry once.
 * Streams opened here are released through closeQuietly, which swallows close errors.
 */
package com.tencent.rfix.loader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具类
 *
 */
public class FileUtils {

    /**
     * 获取当前应用数据目录
     */
    public static File getAppDataDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        // Returns a child of the app's private data directory; it returns null only when the
        // context has no ApplicationInfo.
        return new File(applicationInfo.dataDir, H7f96fc5e._se_v1("").intern());
    }

    /**
     * 获取版本文件(Dir/File)
     */
    public static File getVersionedFile(String sourceDir, String version) {
        // Only a 32-character version is accepted. For example, a version starting with a1b2c3d4
        // gives a name made of the prefix plus a1b2c3d4, placed under sourceDir after a fixed
        // string.
        if (version == null || version.length() != 32) {
            return null;
        }
        final String PREFIX = H7f96fc5e._se_v1("").intern();
        String name = PREFIX + version.substring(0, 8);
        return new File(sourceDir + H7f96fc5e._se_v1("").intern() + name);
    }

    /**
     * 获取Zip输入流字符串
     */
    public static String readEntryText(JarFile file, JarEntry entry) throws IOException {
        StringBuilder result = new StringBuilder();
        BufferedInputStream bis = null;
        try {
            InputStream is = file.getInputStream(entry);
            bis = new BufferedInputStream(is);
            byte[] data = new byte[16 * 1024];
            int read;
            // Bytes are decoded with the platform default charset one chunk at a time; the loop
            // stops on a read of 0 as well as -1.
            while ((read = bis.read(data)) > 0) {
                result.append(new String(data, 0, read));
            }
        } finally {
            closeQuietly(bis);
        }
        return result.toString();
    }

    /**
     * 复制文件
     */
    public static void copyFile(File src, File dest) throws IOException {
        // Returns without copying when src is missing, unreadable, not a regular file or empty,
        // when dest is null, or when both resolve to the same absolute path, so a file is never
        // copied onto itself and truncated.
        if (!isValidFile(src) || dest == null || src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        ensureParentDir(dest);
        try {
            in = new FileInputStream(src);
            // append set to false overwrites any existing dest from the start.
            out = new FileOutputStream(dest, false);
            byte[] data = new byte[16 * 1024];
            int read;
            while ((read = in.read(data)) > 0) {
                out.write(data, 0, read);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Takes Object so both Closeable and AutoCloseable values can be passed. Close failures, even
     * runtime errors, are ignored, but a non-null value of neither type throws
     * IllegalArgumentException.
     */
    public static void closeQuietly(Object closable) {
        if (closable == null) {
            return;
        }
        if (closable instanceof Closeable) {
            try {
                ((Closeable) closable).close();
            } catch (Throwable ignore) {
            }
        } else if (closable instanceof AutoCloseable) {
            try {
                ((AutoCloseable) closable).close();
            } catch (Throwable ignore) {
            }
        } else {
            throw new IllegalArgumentException(H7f96fc5e._se_v1("").intern() + closable + H7f96fc5e._se_v1("").intern());
        }
    }

    /**
     * 从压缩文件提取ZipEntry到目标文件
     */
    private static void extractEntry(ZipFile zipFile, ZipEntry entry, File dest) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(zipFile.getInputStream(entry));
            // FileOutputStream truncates dest, so a retry in extractEntryVerified overwrites the
            // previous attempt.
            bos = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] data = new byte[16 * 1024];
            int read;
            while ((read = bis.read(data)) > 0) {
                bos.write(data, 0, read);
            }
        } finally {
            // bos is closed first so its buffered bytes are flushed into dest before the method
            // returns.
            closeQuietly(bos);
            closeQuietly(bis);
        }
    }

    /**
     * 文件是否有效
     */
    public static boolean isValidFile(File file) {
        // An empty file counts as invalid, so copyFile skips zero-length sources.
        return file != null && file.exists() && file.canRead() && file.isFile()
                && file.length() > 0;
    }

    /**
     * 从Zip文件解出指定文件
     */
    public static boolean extractEntryVerified(ZipFile zipFile, ZipEntry entry, File dest,
                                               String checkedMd5) throws IOException {
        final String TAG = H7f96fc5e._se_v1("").intern();
        boolean verified = false;
        int repeat = 0;
        // Makes up to two extraction attempts and stops early once verified is true. For example,
        // a first attempt that fails the check is deleted and retried, and a second failure
        // returns false.
        while (repeat < 2) {
            if (verified) {
                break;
            }
            repeat++;
            RFixLog.b(TAG, H7f96fc5e._se_v1("").intern() + dest.getPath());
            // Directory entries return at once with no digest check: true if the directory already
            // exists, otherwise the result of mkdirs.
            if (entry.isDirectory()) {
                if (!dest.exists()) {
                    return dest.mkdirs();
                }
                return true;
            }
            // 目标目录不存在，则新建
            ensureParentDir(dest);
            extractEntry(zipFile, entry, dest);
            // A null checkedMd5 skips verification and accepts the extracted file as it is.
            if (checkedMd5 != null) {
                verified = Md5Utils.checkFileMd5(dest, checkedMd5);
            } else {
                verified = true;
            }
            if (!verified) {
                // A failed deletion is only logged; a following attempt truncates and rewrites the
                // file anyway.
                if (!dest.delete() || dest.exists()) {
                    RFixLog.e(TAG, H7f96fc5e._se_v1("").intern() + dest.getPath());
                }
            }
        }
        return verified;
    }

    /**
     * 获取应用数据根目录
     */
    public static File getAppDataRoot(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        return new File(applicationInfo.dataDir, H7f96fc5e._se_v1("").intern());
    }

    /**
     * 获取版本目录
     */
    public static File getVersionedDir(final String sourceDir, final String version) {
        if (version == null || version.length() != 32) {
            return null;
        }
        // The result is a child of getVersionedFile(sourceDir, version), so both the directory and
        // its parent carry the same eight-character version prefix.
        String name = H7f96fc5e._se_v1("").intern() + version.substring(0, 8) + H7f96fc5e._se_v1("").intern();
        return new File(getVersionedFile(sourceDir, version), name);
    }

    /**
     * 递归删除目录
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            // Children are deleted first because File.delete cannot remove a non-empty directory;
            // the first failure stops the walk and returns false, leaving the rest in place.
            for (String child : file.list()) {
                boolean success = deleteRecursively(new File(file, child));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 获取Patch目录
     */
    public static File getPatchDir(Context context) {
        // Builds on getAppDataRoot, so it returns null in the same case.
        File appRootDir = getAppDataRoot(context);
        if (appRootDir == null) {
            return null;
        }
        return new File(appRootDir, H7f96fc5e._se_v1("").intern());
    }

    /**
     * The mkdirs result is not checked; a failure shows up later, when the output stream is
     * opened.
     */
    private static void ensureParentDir(File child) {
        File parent = child.getParentFile();
        if (parent != null) {
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
    }

}
