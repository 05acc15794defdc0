/*
 * Static helpers collect device and process statistics: root indicators, heap and PSS figures,
 * network type, storage space, kB fields read line by line, and an identifier built by the
 * ValueProvider chain. Most methods catch their own failures, log through LevelLogger, print the
 * stack trace when warnThrowable returns false, and return a fixed fallback such as -1, -2, 0,
 * null or a looked-up string, so callers must test for those values. resolveProviderValue walks
 * providers in list order and returns the first non-empty result. Sizes read in kB are multiplied
 * by KILOBYTE to give bytes.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceStatsUtil {

    /**
     * Order is priority for resolveProviderValue; JoinedPairProvider, placed last, returns a
     * concatenation that is never null.
     */
    public static final ArrayList<ValueProvider> providers = new ArrayList<ValueProvider>() {{
        this.add(new PlainKeyProvider());
        this.add(new PrefixKeyProvider());
        this.add(new LabelledKeyProvider());
        this.add(new TripleKeyProvider());
        this.add(new SuffixKeyProvider());
        this.add(new ChannelKeyProvider());
        this.add(new ProcessKeyProvider());
        this.add(new JoinedKeyProviderB());
        this.add(new JoinedKeyProviderAlt());
        this.add(new JoinedKeyProvider());
        this.add(new DotPrefixKeyProvider());
        this.add(new JoinedPairProvider());
    }};
    /**
     * Turns kB figures from PSS and the field readers into bytes, e.g. 2048 kB × 1024 = 2,097,152
     * bytes.
     */
    public static final int KILOBYTE = 1024;
    /**
     * Keyed by the int from TelephonyManager.getNetworkType; getNetworkTypeName formats the raw
     * number when a key is missing.
     */
    public static final Map<Integer, String> networkTypeNames = new HashMap<Integer, String>() {{
        this.put(1, StringLookup._se_v1("").intern());
        this.put(2, StringLookup._se_v1("").intern());
        this.put(3, StringLookup._se_v1("").intern());
        this.put(8, StringLookup._se_v1("").intern());
        this.put(9, StringLookup._se_v1("").intern());
        this.put(10, StringLookup._se_v1("").intern());
        this.put(4, StringLookup._se_v1("").intern());
        this.put(5, StringLookup._se_v1("").intern());
        this.put(6, StringLookup._se_v1("").intern());
        this.put(7, StringLookup._se_v1("").intern());
        this.put(11, StringLookup._se_v1("").intern());
        this.put(12, StringLookup._se_v1("").intern());
        this.put(13, StringLookup._se_v1("").intern());
        this.put(14, StringLookup._se_v1("").intern());
        this.put(15, StringLookup._se_v1("").intern());
    }};
    /**
     * Paths probed by isRooted; the presence of any one of them is enough.
     */
    public static final String[] rootIndicatorPaths = {
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
    };

    /**
     * 判断是否存在root
     *
     * @return 是否存在root
     */
    @SuppressWarnings("all")
    public static boolean isRooted() {
        boolean binary = false;
        for (String rootPath : rootIndicatorPaths) {
            if (new File(rootPath).exists()) {
                binary = true;
                break;
            }
        }
        String buildTags = android.os.Build.TAGS;
        // Rooted if Build.TAGS contains the looked-up marker or any indicator path exists; a null
        // TAGS leaves only the path check.
        return (buildTags != null && buildTags.contains(StringLookup._se_v1("").intern())) || binary;
    }

    /**
     * 获取已使用的heap内存空间
     *
     * @return 已使用heap内存空间
     */
    public static long getUsedHeapBytes() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    /**
     * 获取已分配的heap总内存空间
     *
     * @return 已分配heap总内存空间
     */
    public static long getTotalHeapBytes() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * 获取heap内存最大限制
     *
     * @return heap最大限制空间
     */
    public static long getMaxHeapBytes() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * 判断heap是否空间较小
     * 可用heap（最大限制-已分配空间）空间是否小于10m
     *
     * @return 是否空间较小
     */
    public static boolean isHeapLow(Context context) {
        float usedRatio, freeSpaceRatio;
        boolean heapLow;
        // Despite their names the two values are maxMemory and totalMemory in MB; the heap is low
        // when it can still grow by less than 10 MB, e.g. max 256 MB and total 250 MB gives 6 and
        // returns true.
        usedRatio = (float) (1.0 * Runtime.getRuntime().maxMemory() / 1048576f);
        freeSpaceRatio = (float) (1.0 * Runtime.getRuntime().totalMemory() / 1048576f);
        heapLow = (usedRatio - freeSpaceRatio) < 10.0f;
        LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[]{usedRatio});
        LevelLogger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[]{freeSpaceRatio});
        LevelLogger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[]{usedRatio - freeSpaceRatio});
        return heapLow;
    }

    public static String getEmptyString() {
        return "";
    }

    /**
     * 获取app当前进程的总pss
     *
     * @param context context
     * @return 总pss，单位字节
     */
    public static long getAppMemoryPss(Context context) {
        long pss;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringLookup._se_v1("").intern());
            // Without an ActivityManager the method returns 0 instead of a PSS figure.
            if (activityManager == null) {
                return 0;
            }
            // Only this process's pid is queried, so index 0 is its entry.
            Debug.MemoryInfo memoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()})[0];
            pss = memoryInfo.getTotalPss();
        } catch (Throwable throwable) {
            // Any failure, including an empty or null result array, falls back to Debug.getPss,
            // which is also in kB.
            pss = Debug.getPss();
        }
        // PSS is in kB: 51,200 kB becomes 52,428,800 bytes.
        return pss * KILOBYTE;
    }

    /**
     * 依次尝试各个provider，返回第一个非空结果
     */
    @SuppressWarnings("all")
    public static String resolveProviderValue(Context context) {
        for (ValueProvider provider : providers) {
            String resolved = provider.resolve(context);
            // Null and empty results both move on to the next provider; null is returned only when
            // every provider yields an empty value.
            if (TextUtils.isEmpty(resolved)) {
                continue;
            }
            return resolved;
        }
        return null;
    }

    /**
     * 读取属性值并取第一段，未读取到时使用系统属性
     */
    public static String getChannelId(Context context, boolean hasChannel) {
        // logcat_value prefixes the debug log; dft_value is both a rejected lookup result and the
        // value returned on any error.
        String logcat_value = StringLookup._se_v1("").intern();
        String dft_value = StringLookup._se_v1("").intern();
        String channel_id = null;
        try {
            if (hasChannel) {
                String prop_value = bi.a(context, StringLookup._se_v1("").intern());
                // When bi.c is true for the first lookup or it equals dft_value, a second key is
                // tried.
                if (bi.c(prop_value) || prop_value.equals(dft_value)) {
                    prop_value = bi.a(context, StringLookup._se_v1("").intern());
                }
                if (!bi.c(prop_value) && !prop_value.equals(dft_value)) {
                    LevelLogger.debugWithClass(DeviceStatsUtil.class, logcat_value + prop_value);
                    // String.split takes a regex and only the first segment is kept, e.g.
                    // "A<sep>B<sep>C" gives "A".
                    channel_id = prop_value.split(StringLookup._se_v1("").intern())[0];
                }
            }
            // With no usable channel, or hasChannel false, the system property is used; the "" +
            // turns a null property into the text "null" rather than null.
            return "" + (channel_id == null ? System.getProperty(StringLookup._se_v1("").intern()) : channel_id);
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            return dft_value;
        }
    }

    /**
     * 获取当前网络类型名称
     *
     * @return 无可用网络时返回null
     */
    public static String getNetworkTypeName(Context context) {
        // typePrefix and the closing string wrap a raw network type number that has no name in
        // networkTypeNames.
        String typePrefix = StringLookup._se_v1("").intern();
        String fallback = StringLookup._se_v1("").intern();
        String typeName = fallback;
        try {
            // A missing ConnectivityManager throws here and lands in the catch, which returns
            // fallback.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringLookup._se_v1("").intern())).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                // null means no active network, distinct from fallback, which means a connection
                // of unclassified kind.
                return null;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringLookup._se_v1("").intern();
            }
            // Connections that are neither Wi-Fi nor mobile return fallback without consulting the
            // telephony map.
            if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return fallback;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringLookup._se_v1("").intern());
            if (telephonyManager == null) {
                return fallback;
            }
            int networkType = 0;
            // Without the checked permission networkType stays 0 and typeName stays fallback, so
            // the result is typePrefix + 0 + suffix.
            if (AppInfoHelper2.hasPermission(context, StringLookup._se_v1("").intern())) {
                networkType = telephonyManager.getNetworkType();
                typeName = networkTypeNames.get(networkType);
            }
            // A type absent from the map gives null here, e.g. type 20 yields typePrefix + "20" +
            // suffix.
            if (typeName != null && !typeName.equals(fallback)) {
                return typeName;
            }
            return typePrefix + networkType + StringLookup._se_v1("").intern();
        } catch (Exception exception) {
            if (!LevelLogger.warnThrowable(exception)) {
                exception.printStackTrace();
            }
            // Returns whatever typeName holds: fallback unless the map lookup already ran.
            return typeName;
        }
    }

    public static boolean isExternalStorageAvailable() {
        try {
            // Compared with the looked-up state string; any exception reads as unavailable.
            if (Environment.getExternalStorageState().equals(StringLookup._se_v1("").intern())) {
                return true;
            }
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
        }
        return false;
    }

    public static int getSdkInt() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            // -1 marks a failed read and is never a real API level.
            return -1;
        }
    }

    public static String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            // Looked-up fallback returned when Build.MODEL cannot be read.
            return StringLookup._se_v1("").intern();
        }
    }

    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            // Looked-up fallback returned when Build.VERSION.RELEASE cannot be read.
            return StringLookup._se_v1("").intern();
        }
    }

    /**
     * 外部缓存目录所在分区的可用空间，单位字节；失败返回-2
     */
    public static long getExternalAvailableBytes() {
        // 0 means external storage is unavailable, whereas -2 below means it was available but
        // could not be measured, for instance when getExternalCacheDir returns null.
        if (!isExternalStorageAvailable()) {
            return 0L;
        }
        int blockSize;
        int availableBlocks;
        try {
            StatFs statFs = new StatFs(AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath());
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            return -2L;
        }
        // Widening to long before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes
        // is 4,096,000,000, above Integer.MAX_VALUE.
        return (long) availableBlocks * blockSize;
    }

    /**
     * 外部缓存目录所在分区的总空间，单位字节；失败返回-2
     */
    public static long getExternalTotalBytes() {
        if (!isExternalStorageAvailable()) {
            return 0L;
        }
        int blockSize;
        int blockCount;
        try {
            StatFs statFs = new StatFs(AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath());
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            return -2L;
        }
        // Same long widening as getExternalAvailableBytes; 0 and -2 carry the same meanings.
        return (long) blockCount * blockSize;
    }

    /**
     * data分区的可用空间，单位字节；失败返回-1
     */
    public static long getDataAvailableBytes() {
        long blockSize;
        int availableBlocks;
        try {
            // Measures the partition holding Environment.getDataDirectory; unlike the external
            // methods there is no availability pre-check, and failure gives -1.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            return -1L;
        }
        // blockSize is a long, so the product is computed in long arithmetic.
        return availableBlocks * blockSize;
    }

    /**
     * data分区的总空间，单位字节；失败返回-1
     */
    public static long getDataTotalBytes() {
        long blockSize;
        int blockCount;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        } catch (Throwable throwable) {
            if (!LevelLogger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            return -1L;
        }
        // blockSize is long here too, keeping the product out of int range.
        return blockCount * blockSize;
    }

    /**
     * 读取三个字段的值（kB）并求和，单位字节；出错时返回-2
     */
    public static long readTripleFieldBytes() {
        BufferedReader reader = null;
        long total;
        try {
            try {
                // The reader comes from bi.a with two looked-up arguments; any Exception from here
                // on closes it and returns -2.
                reader = bi.a(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                long first = 0L;
                long second = 0L;
                long third = 0L;
                String line;
                // 三个字段都读取到后提前结束
                while ((line = reader.readLine()) != null && (first == 0L || second == 0L || third == 0L)) {
                    // The loop condition reads the next line before checking the counters and
                    // stops once all three are non-zero; a field whose value is 0 keeps the scan
                    // going to the end.
                    String separator = StringLookup._se_v1("").intern();
                    if (line.startsWith(StringLookup._se_v1("").intern())) {
                        // Takes the second separator-split token as kB: a token of 1024 adds
                        // 1,048,576 bytes. A missing token or non-number throws and yields -2.
                        first = Long.parseLong(line.split(separator)[1]) * KILOBYTE;
                    } else if (line.startsWith(StringLookup._se_v1("").intern())) {
                        second = Long.parseLong(line.split(separator)[1]) * KILOBYTE;
                    } else if (line.startsWith(StringLookup._se_v1("").intern())) {
                        third = Long.parseLong(line.split(separator)[1]) * KILOBYTE;
                    }
                }
                // A field that never appears contributes 0 to the sum.
                total = first + second + third;
            } catch (Exception exception) {
                LevelLogger.logError(exception);
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        if (!LevelLogger.logThrowableWithState(LogState.WARN, closeError)) {
                            closeError.printStackTrace();
                        }
                    }
                }
                return -2L;
            }
        } catch (Throwable throwable) {
            // Non-Exception throwables such as Errors also close the reader, then propagate to the
            // caller.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    if (!LevelLogger.warnThrowable(closeError)) {
                        closeError.printStackTrace();
                    }
                }
            }
            throw throwable;
        }
        // Normal path: the reader is closed here, so it is closed on every exit.
        try {
            reader.close();
        } catch (IOException closeError) {
            if (!LevelLogger.warnThrowable(closeError)) {
                closeError.printStackTrace();
            }
        }
        return total;
    }

    /**
     * 读取单个字段的值（kB），单位字节；出错时返回-2
     */
    public static long readSingleFieldBytes() {
        BufferedReader reader = null;
        long value;
        try {
            try {
                reader = bi.a(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                String line;
                // Skips lines until one starts with the looked-up prefix or the input ends.
                do {
                    line = reader.readLine();
                } while (line != null && !line.startsWith(StringLookup._se_v1("").intern()));
                // No matching line gives 0, not -2; a match is parsed like readTripleFieldBytes,
                // token 1 in kB times 1024.
                value = line == null ? 0L : Long.parseLong(line.split(StringLookup._se_v1("").intern())[1]) * KILOBYTE;
            } catch (Exception exception) {
                LevelLogger.logError(exception);
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        if (!LevelLogger.logThrowableWithState(LogState.WARN, closeError)) {
                            closeError.printStackTrace();
                        }
                    }
                }
                return -2L;
            }
        } catch (Throwable throwable) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    if (!LevelLogger.warnThrowable(closeError)) {
                        closeError.printStackTrace();
                    }
                }
            }
            throw throwable;
        }
        try {
            reader.close();
        } catch (IOException closeError) {
            if (!LevelLogger.warnThrowable(closeError)) {
                closeError.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 从文件中读取字段的数值（kB），单位字节
     */
    public static long readFileFieldBytes() {
        long value = 0L;
        BufferedReader reader = null;
        try {
            // Opens a file by its looked-up path directly rather than through bi.a.
            reader = new BufferedReader(new FileReader(StringLookup._se_v1("").intern()));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith(StringLookup._se_v1("").intern())) {
                    // Removes every regex match of the looked-up pattern and parses the rest as
                    // kB; only the first matching line is used.
                    value = Long.parseLong(line.replaceAll(StringLookup._se_v1("").intern(), ""));
                    break;
                }
            }
        } catch (Throwable throwable) {
            // A missing file or bad number leaves value at 0, so this method returns 0 rather than
            // a negative code.
            LevelLogger.warnThrowable(throwable);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        // E.g. a parsed 4096 becomes 4,194,304 bytes.
        return value * KILOBYTE;
    }

    public static boolean hasProcessKeyValue(Context context) {
        // Builds a fresh provider on each call; true exactly when ProcessKeyProvider would yield a
        // non-empty string.
        String prefix = new ProcessKeyProvider().resolve(context);
        return !TextUtils.isEmpty(prefix);
    }

    public static boolean hasChannelKeyValue(Context context) {
        // Same check as hasProcessKeyValue, using ChannelKeyProvider.
        String prefix = new ChannelKeyProvider().resolve(context);
        return !TextUtils.isEmpty(prefix);
    }

    /**
     * Contract for the chain in resolveProviderValue: return null or an empty string when nothing
     * can be resolved.
     */
    public abstract static class ValueProvider {
        public abstract String resolve(Context ctx);
    }

    public static class PlainKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            // Shape shared by the single-key providers: read base through bi.a, give null if bi.c
            // is true for it or it equals the looked-up sentinel, otherwise prefix it with a fixed
            // string.
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base : null;
        }
    }

    public static class PrefixKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base : null;
        }
    }

    public static class LabelledKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            // The guard checks base, but the formatted result passes a second bi.a lookup to
            // LogFormatter.format, not base itself.
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? LogFormatter.format(StringLookup._se_v1("").intern(), bi.a(ctx, StringLookup._se_v1("").intern())) : null;
        }
    }

    public static class TripleKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            // The result is prefix + base + middle + a second lookup; only base is checked, so a
            // null second part appears as the text "null".
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base + StringLookup._se_v1("").intern() + bi.a(ctx, StringLookup._se_v1("").intern()) : null;
        }
    }

    public static class SuffixKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            // Guarded on base, yet the returned text uses a different lookup after the prefix.
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + bi.a(ctx, StringLookup._se_v1("").intern()) : null;
        }
    }

    /**
     * Also used alone by hasChannelKeyValue, so changing its guard changes that check too.
     */
    public static class ChannelKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base : null;
        }
    }

    /**
     * Also used alone by hasProcessKeyValue, so changing its guard changes that check too.
     */
    public static class ProcessKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base : null;
        }
    }

    public static class DotPrefixKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base : null;
        }
    }

    public static class JoinedKeyProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            // Same prefix + base + middle + second-lookup shape as TripleKeyProvider.
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base + StringLookup._se_v1("").intern() + bi.a(ctx, StringLookup._se_v1("").intern()) : null;
        }
    }

    public static class JoinedKeyProviderAlt extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base + StringLookup._se_v1("").intern() + bi.a(ctx, StringLookup._se_v1("").intern()) : null;
        }
    }

    public static class JoinedKeyProviderB extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            String base = bi.a(ctx, StringLookup._se_v1("").intern());
            return !bi.c(base) && !base.equals(StringLookup._se_v1("").intern()) ? StringLookup._se_v1("").intern() + base + StringLookup._se_v1("").intern() + bi.a(ctx, StringLookup._se_v1("").intern()) : null;
        }
    }

    public static class JoinedPairProvider extends ValueProvider {
        @Override
        public String resolve(Context ctx) {
            // No guard: the three parts are always concatenated, so this provider never returns
            // null, even when both lookups do.
            String part_one = bi.a(ctx, StringLookup._se_v1("").intern());
            String divider = StringLookup._se_v1("").intern();
            String part_two = bi.a(ctx, StringLookup._se_v1("").intern());
            return part_one + divider + part_two;
        }
    }
}
