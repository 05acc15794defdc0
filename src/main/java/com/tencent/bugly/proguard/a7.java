/*
 * Manages files whose names have the form prefix + number + suffix, and writes text to files under
 * a size cap. The listing methods parse each name's number and compare it with the current time in
 * milliseconds, keeping either recent or older files. The deletion method removes the older set.
 * Writes pass from a path to a File, a Writer and then a char array, where the last step counts
 * two bytes per char and cuts the text to fit the cap. Failures are caught and passed to x4
 * instead of being thrown, so callers see -1, an empty list or false.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class a7 {
    public static final int a = 2;

    /**
     * 从文件名中解析出时间戳。
     *
     * @param fileName 文件名
     * @param prefix   文件名前缀
     * @param suffix   文件名后缀
     * @return 文件名中的时间戳（long），解析失败返回 -1
     */
    public static long a(String fileName, String prefix, String suffix) {
        // A null name returns -1, the same result as an unmatched or unparsable name, so callers
        // only need to test for a negative value.
        if (fileName == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return -1;
        }
        try {
            if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
                // The number is the text between the prefix and the first occurrence of the
                // suffix; e.g. prefix "trace_", suffix ".txt" and name "trace_1700.txt" give 1700.
                // A non-numeric middle throws NumberFormatException, which is caught below and
                // gives -1.
                return Long.parseLong(fileName.substring(prefix.length(), fileName.indexOf(suffix)));
            }
        } catch (Throwable e) {
            x4.b(e);
        }
        return -1;
    }

    /**
     * 列举 “指定路径” 下的与 “指定前缀和后缀” 匹配的文件，按文件名中的时间戳过滤，并可排序
     *
     * @param path               文件路径
     * @param prefix             文件名前缀
     * @param suffix             文件名后缀
     * @param maxAgeMillis       时间范围（毫秒）
     * @param considerDefaultMax 为 true 时返回最近 maxAgeMillis 内的文件，否则返回更早的文件
     * @param comparator         比较器，可为 null
     * @return 匹配的文件列表，可能为空
     */
    public static List<File> a(String path, final String prefix, final String suffix, long maxAgeMillis, boolean considerDefaultMax, Comparator<File> comparator) {
        List<File> matchingFiles = new ArrayList<>();
        // A null prefix or suffix returns an empty list, and sorting is skipped as well.
        if (prefix == null || suffix == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[]{prefix, suffix});
            return matchingFiles;
        }
        // The time is read once, so both bounds of the window come from the same instant.
        long currentTime = System.currentTimeMillis();
        File directory = new File(path);
        // A missing path, or a path that is a plain file, leaves the list empty.
        if (directory.exists() && directory.isDirectory()) {
            try {
                // The filter checks only the prefix and suffix; whether the middle is a number is
                // settled later by parsing.
                File[] files = directory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String fileName) {
                        if (fileName == null) {
                            return false;
                        } else if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                if (files == null || files.length == 0) {
                    return matchingFiles;
                }
                // With maxAgeMillis 60000 and a current time of 100000, true keeps timestamps
                // 40000..100000 and false keeps 0..40000. Both bounds are inclusive, so a file at
                // exactly 40000 qualifies in either mode.
                if (considerDefaultMax) {
                    matchingFiles = a(files, prefix, suffix, currentTime - maxAgeMillis, currentTime);
                } else {
                    matchingFiles = a(files, prefix, suffix, 0, currentTime - maxAgeMillis);
                }
            } catch (Throwable th2) {
                x4.b(th2);
            }
        }
        // A null comparator keeps the order returned by listFiles, which File does not guarantee.
        if (comparator != null) {
            Collections.sort(matchingFiles, comparator);
        }
        return matchingFiles;
    }

    /**
     * Keeps files whose parsed timestamp lies between rightBound and leftBound, both inclusive. As
     * the callers pass them, rightBound is the lower limit and leftBound the upper.
     */
    public static List<File> a(File[] files, String prefix, String suffix, long rightBound, long leftBound) {
        ArrayList<File> matchingFiles = new ArrayList<>();
        for (File file : files) {
            long fileTimestamp = a(file.getName(), prefix, suffix);
            // The non-negative check drops the -1 from a failed parse even when the lower bound is
            // negative, which happens when maxAgeMillis exceeds the current time.
            if (fileTimestamp >= 0 && rightBound <= fileTimestamp && fileTimestamp <= leftBound) {
                matchingFiles.add(file);
            }
        }
        return matchingFiles;
    }

    /**
     * 删除 “指定路径” 下的 “过期” 文件
     */
    public static void a(String path, String prefix, String suffix, long maxAgeMillis) {
        // Passing false selects files stamped at or before the current time minus maxAgeMillis,
        // with no sorting.
        List<File> filesToDelete = a(path, prefix, suffix, maxAgeMillis, false, null);
        int deletedCount = 0;
        try {
            for (File file : filesToDelete) {
                x4.a("File %s is to be deleted.", file.getName());
                // A failed delete is not retried, and only successful deletes are counted.
                boolean isDeleted = file.delete();
                if (isDeleted) {
                    deletedCount++;
                }
            }
            x4.a("Number of overdue trace files that has deleted: " + deletedCount);
        } catch (Throwable e) {
            x4.b(e);
        }
    }

    /**
     * 按最后修改时间升序排序
     */
    public static void a(File[] tombFiles) {
        try {
            // Sorts the array in place, oldest modification first. Missing files report 0 from
            // lastModified, so they sort first.
            Arrays.sort(tombFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Both branches give the same ascending order; the version check only chooses
                    // between Long.compare and a manual three-way comparison.
                    if (AndroidVersion.isOverKitKat()) {
                        return Long.compare(o1.lastModified(), o2.lastModified());
                    }
                    if (o1.lastModified() > o2.lastModified()) {
                        return 1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Throwable throwable) {
            x4.b(throwable);
        }
    }

    /**
     * 将字符串str写入文件file，若空间不够，会尽量写入.
     *
     * @param file     待写入的文件
     * @param str      待写入的字符串
     * @param maxLen   文件的最大长度
     * @param isAppend 是否允许追加
     * @return 成功返回true, 失败返回false
     */
    public static boolean a(File file, String str, long maxLen, boolean isAppend) {
        if (file == null) {
            return false;
        }
        boolean isWritten = false;
        try {
            // Opening with isAppend false truncates the file, so the length read next is 0 in
            // overwrite mode and the old size in append mode.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, isAppend));
            long currentFileLength = file.length();
            isWritten = a(bufferedWriter, str, currentFileLength, maxLen);
            bufferedWriter.close();
        } catch (Throwable e) {
            x4.b(e);
        }
        return isWritten;
    }

    /**
     * 将字符串str写入writer，若空间不够，会尽量写入
     *
     * @param writer             待写入的文件Writer
     * @param str                待写入的字符串
     * @param currentFileLength  文件的当前长度
     * @param expectedFileLength 文件的最大长度
     */
    public static boolean a(Writer writer, String str, long currentFileLength, long expectedFileLength) {
        // The whole string length is passed as the count, so all of str is the candidate text.
        char[] chars = str.toCharArray();
        return a(writer, chars, str.length(), currentFileLength, expectedFileLength);
    }

    /**
     * 将字符数组cbuf写入writer，若空间不够，会尽量写入
     *
     * @param writer             待写入的文件Writer
     * @param cbuf               待写入的字符数组
     * @param cbufLen            字符数组元素数目
     * @param currentFileLength  文件的当前长度
     * @param expectedFileLength 文件的最大长度
     */
    public static boolean a(Writer writer, char[] cbuf, int cbufLen, long currentFileLength, long expectedFileLength) {
        // A file already at or beyond the cap gets nothing written and returns false.
        if (currentFileLength >= expectedFileLength) {
            return false;
        }
        // The size is estimated at two bytes per char, not from the encoded size. E.g. current
        // 900, cap 1000 and 100 chars give 1100 > 1000, so (1000 - 900) / 2 = 50 chars are
        // written.
        long nextFileLength = currentFileLength + cbufLen * 2;
        try {
            if (nextFileLength <= expectedFileLength) {
                writer.write(cbuf, 0, cbufLen);
            } else {
                int available = (int) ((expectedFileLength - currentFileLength) / 2);
                writer.write(cbuf, 0, available);
            }
            writer.flush();
            // True is returned even when only a prefix of the text fit.
            return true;
        } catch (IOException e) {
            x4.b(e);
            return false;
        }
    }


    /**
     * @param path             指定文件路径
     * @param log              待写入数据
     * @param maxLengthInBytes 文件最大长度
     */
    public static boolean a(String path, String log, int maxLengthInBytes) {
        x4.a(StringLookup._se_v1("").intern(), new Object[]{path});
        // A null, empty or whitespace-only log is rejected before the file is touched.
        if (log == null || log.trim().length() <= 0) {
            return false;
        }
        File file = new File(path);
        try {
            // Parent directories and the file are created first, so the length read below is the
            // real size.
            if (!file.exists()) {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            long fileLength = file.length();
            // At or over the cap, append becomes false and the file is truncated and rewritten
            // from the start. E.g. with a cap of 1000, size 1000 means overwrite, while size 999
            // means append with (1000 - 999) / 2 = 0 chars written, yet true is still returned.
            boolean filFull = fileLength >= (long) maxLengthInBytes;
            boolean append = !filFull;
            return a(file, log, (long) maxLengthInBytes, append);
        } catch (Throwable th) {
            // The stack trace is printed only when x4.a(LogState.WARN, th) returns false.
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
            return false;
        }
    }
}
