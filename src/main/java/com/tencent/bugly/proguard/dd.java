/*
 * Turns a native crash record file into a CrashDetailBean and removes the files involved. The file
 * entry point reads zero-terminated tokens, checks a fixed header, pairs the rest into a string
 * map and passes it to the builder. The builder validates the map, parses one field into integer
 * counts and derives time and text pieces through the small map helpers. It then fills the bean
 * through NativeExceptionHandler and overrides fields from the map. The static list e collects
 * files from reading and cleanup; the cleanup method deletes each existing writable one.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeExceptionHandler;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dd {
    public static final String a = "";
    public static final String b = "";
    public static final String c = "";
    public static final String d = "";
    /**
     * Static and shared by every caller. The reader a(String, int, int, int, String, long) and the
     * cleanup method add to it, and the cleanup pass walks the whole list, so anything added here
     * is a deletion candidate.
     */
    public static List<File> e = new ArrayList<>();

    /**
     * Returns null on any null argument, a missing or unreadable record file, a wrong header, an
     * odd number of body tokens or an IOException. Otherwise it returns whatever the map-based
     * builder yields, which may also be null.
     */
    public static CrashDetailBean a(Context context, String dirPath, NativeExceptionHandler nativeExceptionHandler) {
        if (context == null || dirPath == null || nativeExceptionHandler == null) {
            Object[] args = new Object[0];
            x4.b(StringLookup._se_v1("").intern(), args);
            return null;
        }
        File file = new File(dirPath, StringLookup._se_v1("").intern());
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            // The first token must equal a fixed header string. An empty file gives a null header,
            // which takes the else branch and passes null along.
            String header = a(bufferedInputStream);
            if (header != null && header.equals(StringLookup._se_v1("").intern())) {
                // The record body is a sequence of null-terminated key and value strings
                HashMap<String, String> fields = new HashMap<>();
                // Holds a key until its value arrives, so tokens alternate key, value. For tokens
                // k1, v1, k2 the map becomes {k1=v1} and k2 is left pending. A repeated key keeps
                // its last value.
                String pendingKey = null;
                while (true) {
                    String token = a(bufferedInputStream);
                    // Null also comes back for trailing bytes that end without a zero byte and for
                    // a read failure inside the token reader. Either way the loop stops as if the
                    // stream had ended.
                    if (token == null) {
                        break;
                    } else if (pendingKey == null) {
                        pendingKey = token;
                    } else {
                        fields.put(pendingKey, token);
                        pendingKey = null;
                    }
                }
                // A leftover key means the body had an odd token count, so the record is rejected
                // rather than built from partial pairs.
                if (pendingKey != null) {
                    x4.b(StringLookup._se_v1("").intern(), pendingKey);
                } else {
                    return a(context, fields, nativeExceptionHandler);
                }
            } else {
                x4.b(StringLookup._se_v1("").intern(), header);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing runs on every path, including the early returns. A failed close is only
            // printed and does not change the result.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Falls back to defaultValue when the key is absent, is mapped to null, or map.get throws; a
     * null map, for instance, raises an exception that is caught here. For {k=null} and key k, the
     * default is returned.
     */
    public static <KeyT, ValueT> ValueT a(Map<KeyT, ValueT> map, KeyT key, ValueT defaultValue) {
        try {
            ValueT value = map.get(key);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            x4.b(e);
        }
        return defaultValue;
    }

    public static CrashDetailBean a(Context context, Map<String, String> map, NativeExceptionHandler nativeExceptionHandler) {
        // Two fallbacks: defaultNumber feeds the Long.parseLong calls below and defaultText feeds
        // the text fields.
        String defaultNumber = StringLookup._se_v1("").intern();
        String defaultText = StringLookup._se_v1("").intern();
        if (!a(map, context)) {
            return null;
        }
        // Null when the field is missing or any entry in it is malformed, which ends the build
        // before any bean is made.
        Map<String, Integer> intValues = c(map.get(StringLookup._se_v1("").intern()));
        if (intValues == null) {
            Object[] args = {Integer.valueOf(map.size())};
            x4.b(StringLookup._se_v1("").intern(), args);
            return null;
        }
        try {
            // Both entries must be present; a missing one ends up in the catch below
            intValues.get(StringLookup._se_v1("").intern()).intValue();
            intValues.get(StringLookup._se_v1("").intern()).intValue();
            // Must be non-empty. It is also passed as the last argument to packageCrashBasicDatas.
            String requiredValue = map.get(StringLookup._se_v1("").intern());
            if (TextUtils.isEmpty(requiredValue)) {
                x4.b(StringLookup._se_v1("").intern());
                return null;
            }
            String detailText = a(map, StringLookup._se_v1("").intern(), defaultText);
            String messageText = a(map, StringLookup._se_v1("").intern(), defaultText);
            map.get(StringLookup._se_v1("").intern());
            String buildCombinedKey = e(map);
            String extraValue = a(map, StringLookup._se_v1("").intern(), "");
            Integer num = intValues.get(StringLookup._se_v1("").intern());
            // With a positive count, messageText becomes message, fixed piece, detail, fixed
            // piece, and detailText is replaced by a fixed string.
            if (num != null && num.intValue() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(messageText);
                sb.append(StringLookup._se_v1("").intern());
                sb.append(detailText);
                sb.append(StringLookup._se_v1("").intern());
                messageText = sb.toString();
                detailText = StringLookup._se_v1("").intern();
            }
            byte[] loadRawBytes = f(map);
            String keyedValueWithCount = b(map, intValues);
            String appendCountSuffix = c(map, intValues);
            String formatValueWithCount = a(map, intValues);
            Map<String, String> parseStringMap = c(map);
            // Multiplying by 1000L promotes to long, so a large first value does not overflow int.
            // The second value is divided with integer division, which drops the remainder: 12 and
            // 345678 give 12000 + 345 = 12345.
            long timeMillis = (intValues.get(StringLookup._se_v1("").intern()).intValue() * 1000L)
                    + (intValues.get(StringLookup._se_v1("").intern()).intValue() / 1000L);
            String extraText = a(map, StringLookup._se_v1("").intern(), defaultText);
            String filterSegments = a(buildCombinedKey);
            String firstEntry = map.get(StringLookup._se_v1("").intern());
            String secondEntry = map.get(StringLookup._se_v1("").intern());
            // A stored value that is not a valid long makes parseLong throw, and the catch at the
            // end returns null for the whole record.
            long firstNumber = Long.parseLong(a(map, StringLookup._se_v1("").intern(), defaultNumber));
            long secondNumber = Long.parseLong(a(map, StringLookup._se_v1("").intern(), defaultNumber));
            long thirdNumber = Long.parseLong(a(map, StringLookup._se_v1("").intern(), defaultNumber));
            long fourthNumber = Long.parseLong(a(map, StringLookup._se_v1("").intern(), defaultNumber));
            // A null from packageCrashBasicDatas skips all the steps below and is returned as is.
            CrashDetailBean packageCrashBasicDatas = nativeExceptionHandler.packageCrashBasicDatas(appendCountSuffix, timeMillis, messageText, extraText, filterSegments, a(map, StringLookup._se_v1("").intern(), ""), detailText, keyedValueWithCount, a(map, StringLookup._se_v1("").intern(), defaultText), firstEntry, secondEntry, requiredValue);
            if (packageCrashBasicDatas != null) {
                // Runs before the map overrides, so map values for v, l and k replace what the
                // packaging set. Without a map entry the bean keeps its current value.
                nativeExceptionHandler.packageCrashDetailDatas(packageCrashBasicDatas, formatValueWithCount, loadRawBytes, parseStringMap, false, firstNumber, secondNumber, thirdNumber, fourthNumber);
                Object[] kArgs = new Object[1];
                Object[] lArgs = new Object[1];
                packageCrashBasicDatas.v = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.v);
                Object[] vArgs = {packageCrashBasicDatas.v};
                x4.a(StringLookup._se_v1("").intern(), vArgs);
                packageCrashBasicDatas.l = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.l);
                lArgs[0] = packageCrashBasicDatas.l;
                x4.a(StringLookup._se_v1("").intern(), lArgs);
                packageCrashBasicDatas.k = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.k);
                kArgs[0] = packageCrashBasicDatas.k;
                x4.a(StringLookup._se_v1("").intern(), kArgs);
                // Unlike the fields around it, m0 falls back to an empty string instead of its
                // current value.
                packageCrashBasicDatas.m0 = a(map, StringLookup._se_v1("").intern(), "");
                Object[] m0Args = {packageCrashBasicDatas.m0};
                x4.a(StringLookup._se_v1("").intern(), m0Args);
                packageCrashBasicDatas.j = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.j);
                packageCrashBasicDatas.i = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.i);
                packageCrashBasicDatas.m = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.m);
                packageCrashBasicDatas.n = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.n);
                packageCrashBasicDatas.F = a(map, StringLookup._se_v1("").intern(), packageCrashBasicDatas.F);
                // Boolean fields come from case-insensitive comparisons. b0 is -1 when its field
                // is absent or not a number.
                packageCrashBasicDatas.h = a(map);
                packageCrashBasicDatas.c0 = b(map);
                packageCrashBasicDatas.b0 = d(map);
                packageCrashBasicDatas.I = null;
                packageCrashBasicDatas.p = null;
                packageCrashBasicDatas.t = true;
                packageCrashBasicDatas.e = extraValue;
                // Copies four more map entries into the bean, each an empty string when absent.
                // fillProcessInfo is called only after every field above is set.
                a(map, packageCrashBasicDatas);
                CrashDetailUtil.fillProcessInfo(packageCrashBasicDatas);
                return packageCrashBasicDatas;
            }
            return packageCrashBasicDatas;
        } catch (Throwable t) {
            x4.b(mf.a(StringLookup._se_v1("").intern(), t));
            return null;
        }
    }

    // Reads bytes up to a terminating zero byte; returns null at end of stream
    public static String a(BufferedInputStream bufferedInputStream) throws IOException {
        // A null stream is treated like end of stream.
        if (bufferedInputStream == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        String result = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                int read = bufferedInputStream.read();
                // End of stream before a zero byte leaves result null, so an unterminated tail is
                // dropped. Bytes a, b, 0 give "ab"; a, b then end of stream give null; a lone 0
                // gives an empty string.
                if (read == -1) {
                    break;
                } else if (read == 0) {
                    // The bytes are decoded with a charset name from the lookup. If that name is
                    // not supported the constructor throws and the catch below returns null.
                    result = new String(byteArrayOutputStream.toByteArray(), StringLookup._se_v1("").intern());
                    break;
                } else {
                    byteArrayOutputStream.write(read);
                }
            }
        } catch (Throwable t) {
            try {
                x4.b(t);
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            }
            return null;
        }
        byteArrayOutputStream.close();
        return result;
    }

    /**
     * String.split takes a regular expression and drops trailing empty parts. Each kept part is
     * followed by the separator. With parts p1, p2, p3 where only p2 contains the marker, the
     * result is p1 sep p3 sep. If every part is dropped the result is an empty string, and text
     * made only of separators comes back unchanged.
     */
    public static String a(String text) {
        if (text == null) {
            return "";
        }
        String separator = StringLookup._se_v1("").intern();
        String[] parts = text.split(separator);
        if (parts == null || parts.length == 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.contains(StringLookup._se_v1("").intern())) {
                sb.append(part);
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * A time of -1 is checked first and returns null, even before the path is checked. A null
     * path, a count of zero or less, or a missing or unreadable file also give null. Otherwise a
     * reader over the file and all the other arguments go to bi.a, whose result is returned.
     */
    public static String a(String path, int count, int firstLimit, int secondLimit, String match, long time) {
        if (time == -1L) {
            x4.a("");
            return null;
        } else if (path == null || count <= 0) {
            return null;
        } else {
            File file = new File(path);
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            Object[] fileArgs = {Long.valueOf(file.length()), file.getAbsolutePath()};
            x4.d(StringLookup._se_v1("").intern(), fileArgs);
            // The file is queued in e before reading, so it stays a deletion candidate even when
            // the read below fails.
            dd.e.add(file);
            Object[] noArgs = new Object[0];
            x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), noArgs);
            try {
                return bi.a(new BufferedReader(new InputStreamReader(new FileInputStream(file), StringLookup._se_v1("").intern())), count, firstLimit, secondLimit, match, time);
            } catch (Throwable t) {
                x4.a(LogState.WARN, t);
                return null;
            }
        }
    }

    /**
     * Both helpers open and read the file separately, each from its first line. Each non-empty
     * result gets its own fixed heading, with a separator between them when both are present. The
     * result is an empty string when neither yields text, and null when either argument is null.
     */
    public static String a(String path, String prefix) {
        if (path != null && prefix != null) {
            StringBuilder sb = new StringBuilder();
            String wrappedLines = c(path, prefix);
            if (wrappedLines != null && !wrappedLines.isEmpty()) {
                sb.append(StringLookup._se_v1("").intern());
                sb.append(wrappedLines);
            }
            String linesAfterHeader = b(path, prefix);
            if (linesAfterHeader != null && !linesAfterHeader.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(StringLookup._se_v1("").intern());
                }
                sb.append(StringLookup._se_v1("").intern());
                sb.append(linesAfterHeader);
            }
            return sb.toString();
        }
        return null;
    }

    // Joins the lines after the header, four to a row, padded to fixed columns
    public static String c(String path, String prefix) {
        // Opened through bi.a; a null reader ends the method with null.
        BufferedReader reader = bi.a(path, StringLookup._se_v1("").intern());
        if (reader == null) {
            return null;
        }
        String result;
        try {
            StringBuilder sb = new StringBuilder();
            String header = reader.readLine();
            if (header != null && header.startsWith(prefix)) {
                String padding = StringLookup._se_v1("").intern();
                // The column width starts at 18 and switches to 28 once any line longer than 16
                // characters appears, then stays 28 for the rest of the output. The padding before
                // a column is width minus the previous line's length: a previous line of 10 gets 8
                // padding characters at width 18. A previous line longer than width makes that
                // length negative, substring throws and the catch returns null.
                int width = 18;
                int lineCount = 0;
                int previousLength = 0;
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    } else if (lineCount % 4 == 0) {
                        if (lineCount > 0) {
                            sb.append(StringLookup._se_v1("").intern());
                        }
                        sb.append(StringLookup._se_v1("").intern());
                    } else {
                        if (line.length() > 16) {
                            width = 28;
                        }
                        sb.append(padding.substring(0, width - previousLength));
                    }
                    previousLength = line.length();
                    sb.append(line);
                    lineCount++;
                }
                sb.append(StringLookup._se_v1("").intern());
                result = sb.toString();
            } else {
                result = null;
            }
        } catch (Throwable t) {
            try {
                x4.b(t);
            } catch (Throwable logError) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    x4.b(closeError);
                }
                throw logError;
            }
            try {
                reader.close();
            } catch (Exception closeError) {
                x4.a(LogState.WARN, closeError);
            }
            return null;
        }
        // A failed close on the normal path does not discard the built result.
        try {
            reader.close();
        } catch (Exception e) {
            x4.b(e);
        }
        return result;
    }

    /**
     * Each line after a matching header is wrapped between two fixed strings: lines L1, L2 give
     * pre L1 post pre L2 post. A header with no lines after it gives an empty string, which
     * a(String, String) treats as no content.
     */
    public static String b(String path, String prefix) {
        BufferedReader reader = bi.a(path, StringLookup._se_v1("").intern());
        if (reader == null) {
            return null;
        }
        String result;
        try {
            StringBuilder sb = new StringBuilder();
            String header = reader.readLine();
            if (header == null || !header.startsWith(prefix)) {
                result = null;
            } else {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(StringLookup._se_v1("").intern());
                    sb.append(line);
                    sb.append(StringLookup._se_v1("").intern());
                }
                result = sb.toString();
            }
        } catch (Throwable t) {
            try {
                x4.b(t);
            } catch (Throwable logError) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    x4.b(closeError);
                }
                throw logError;
            }
            try {
                reader.close();
            } catch (Exception closeError) {
                x4.a(LogState.WARN, closeError);
            }
            return null;
        }
        try {
            reader.close();
        } catch (Exception e) {
            x4.b(e);
        }
        return result;
    }

    /**
     * A null dirPath skips adding the three fixed file names, but the deletion pass over e still
     * runs. With deleteEmpty set, zero-length files in dirPath and in its parent are removed
     * first. Files that do not exist or are not writable stay untouched in the list.
     */
    public static void a(boolean deleteEmpty, String dirPath) {
        if (dirPath != null) {
            dd.e.add(new File(dirPath, StringLookup._se_v1("").intern()));
            dd.e.add(new File(dirPath, StringLookup._se_v1("").intern()));
            dd.e.add(new File(dirPath, StringLookup._se_v1("").intern()));
            if (deleteEmpty) {
                b(dirPath);
                b(FileUtil.getFileParentPath(dirPath));
            }
        }
        List<File> files = dd.e;
        if (files == null || files.size() <= 0) {
            return;
        }
        for (File file : dd.e) {
            if (file.exists() && file.canWrite()) {
                file.delete();
                Object[] args = {file.getAbsoluteFile()};
                x4.a(StringLookup._se_v1("").intern(), args);
            }
        }
    }

    /**
     * Removes only entries that are readable, writable and zero bytes long. Any error, such as a
     * denied listing, is caught so cleanup never throws.
     */
    public static void b(String dirPath) {
        if (dirPath == null) {
            return;
        }
        try {
            File dir = new File(dirPath);
            if (dir.canRead() && dir.isDirectory()) {
                File[] listFiles = dir.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        if (child.canRead() && child.canWrite() && child.length() == 0L) {
                            child.delete();
                            x4.a(StringLookup._se_v1("").intern(), child.getAbsoluteFile());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            x4.b(t);
        }
    }

    /**
     * Null when the field is missing or empty. Otherwise the value and a fixed string go to bi.a
     * with a null File, and its bytes are returned.
     */
    public static byte[] f(Map<String, String> map) {
        String value = map.get(StringLookup._se_v1("").intern());
        if (value == null || value.isEmpty()) {
            return null;
        }
        return bi.a((File) null, value, StringLookup._se_v1("").intern());
    }

    /**
     * True only when the field is present and equals a fixed string ignoring case; absent means
     * false.
     */
    public static boolean a(Map<String, String> map) {
        String value = map.get(StringLookup._se_v1("").intern());
        if (value != null) {
            return value.equalsIgnoreCase(StringLookup._se_v1("").intern());
        }
        return false;
    }

    /**
     * Same rule as the flag above. The value is also passed to x4.a before the comparison.
     */
    public static boolean b(Map<String, String> map) {
        String value = map.get(StringLookup._se_v1("").intern());
        if (value != null) {
            Object[] args = {value};
            x4.a(StringLookup._se_v1("").intern(), args);
            return value.equalsIgnoreCase(StringLookup._se_v1("").intern());
        }
        return false;
    }

    /**
     * False for a null map, when l2.a(context) is null, or when a required field is missing or
     * only whitespace, so "   " fails after trim.
     */
    public static boolean a(Map<String, String> map, Context context) {
        if (map == null) {
            return false;
        }
        if (l2.a(context) == null) {
            Object[] args = new Object[0];
            x4.b(StringLookup._se_v1("").intern(), args);
            return false;
        }
        String value = map.get(StringLookup._se_v1("").intern());
        if (value != null && value.trim().length() > 0) {
            return true;
        }
        Object[] args = new Object[0];
        x4.b(StringLookup._se_v1("").intern(), args);
        return false;
    }

    /**
     * Without the suffix field, the value (or its fallback) comes back alone. The builder passes
     * the result through the segment filter a(String).
     */
    public static String e(Map<String, String> map) {
        String value = a(map, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        String suffix = map.get(StringLookup._se_v1("").intern());
        if (suffix != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(suffix);
            return sb.toString();
        }
        return value;
    }

    /**
     * Builds value, opening piece, count, closing piece; with value X and count 3 the result is X,
     * open, 3, close. A missing count returns the value alone. The next two methods follow the
     * same pattern.
     */
    public static String b(Map<String, String> map, Map<String, Integer> counts) {
        String value = a(map, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        Integer num = counts.get(StringLookup._se_v1("").intern());
        if (num != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(num);
            sb.append(StringLookup._se_v1("").intern());
            return sb.toString();
        }
        return value;
    }

    public static String a(Map<String, String> map, Map<String, Integer> counts) {
        String value = a(map, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        Integer num = counts.get(StringLookup._se_v1("").intern());
        if (num != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(num);
            sb.append(StringLookup._se_v1("").intern());
            return sb.toString();
        }
        return value;
    }

    public static String c(Map<String, String> map, Map<String, Integer> counts) {
        String value = a(map, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        Integer num = counts.get(StringLookup._se_v1("").intern());
        if (num != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(num);
            sb.append(StringLookup._se_v1("").intern());
            return sb.toString();
        }
        return value;
    }

    /**
     * Every entry must split into exactly two parts with an integer second part, or the whole
     * result is null. Three well-formed entries plus one with three parts give null, as does a
     * value beyond int range. A repeated name keeps its last value.
     */
    public static Map<String, Integer> c(String text) {
        if (text == null) {
            return null;
        }
        try {
            HashMap<String, Integer> result = new HashMap<>();
            for (String entry : text.split(StringLookup._se_v1("").intern())) {
                String[] split = entry.split(StringLookup._se_v1("").intern());
                if (split.length == 2) {
                    result.put(split[0], Integer.valueOf(Integer.parseInt(split[1])));
                } else {
                    x4.b(StringLookup._se_v1("").intern(), entry);
                    return null;
                }
            }
            return result;
        } catch (Exception e) {
            Object[] args = {text};
            x4.b(StringLookup._se_v1("").intern(), args);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The lenient counterpart of c(String): entries that do not split into two parts are skipped,
     * values stay strings, and null comes back only when the field is absent.
     */
    public static Map<String, String> c(Map<String, String> map) {
        String value = map.get(StringLookup._se_v1("").intern());
        if (value == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        for (String entry : value.split(StringLookup._se_v1("").intern())) {
            String[] split = entry.split(StringLookup._se_v1("").intern());
            if (split.length == 2) {
                result.put(split[0], split[1]);
            }
        }
        return result;
    }

    public static void a(Map<String, String> map, CrashDetailBean crashDetailBean) {
        if (map == null || crashDetailBean == null) {
            return;
        }
        String firstValue = a(map, StringLookup._se_v1("").intern(), "");
        crashDetailBean.a(StringLookup._se_v1("").intern(), firstValue);
        String secondValue = a(map, StringLookup._se_v1("").intern(), "");
        crashDetailBean.a(StringLookup._se_v1("").intern(), secondValue);
        String key = StringLookup._se_v1("").intern();
        crashDetailBean.a(key, a(map, key, ""));
        String otherKey = StringLookup._se_v1("").intern();
        crashDetailBean.a(otherKey, a(map, otherKey, ""));
    }

    /**
     * Returns -1 both for an absent field and for an unparseable one. The x4.a result only decides
     * whether the stack trace is printed as well.
     */
    public static long d(Map<String, String> map) {
        String value = map.get(StringLookup._se_v1("").intern());
        if (value != null) {
            Object[] args = {value};
            x4.a(StringLookup._se_v1("").intern(), args);
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                if (!x4.a(LogState.WARN, e)) {
                    e.printStackTrace();
                    return -1L;
                }
                return -1L;
            }
        }
        return -1L;
    }
}
