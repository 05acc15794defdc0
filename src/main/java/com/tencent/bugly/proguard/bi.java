/*
 * Static helpers for Android: they resolve contexts and preferences, read files and process output
 * under size caps, format dates, capture stack traces of one or all threads, pack maps into
 * Parcels through Bundles, manage lock files in the app's files directory, and build zip,
 * compression and key-based byte pipelines. Shared state is limited to the per-thread date
 * formatter b and the lazily created property cache c. Several helpers come in matched pairs that
 * must be used together: each Parcel writer with its reader, lock acquire with release, and
 * b(byte[],int,int,String) with a(byte[],int,int,String), whose stages run in reverse order.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.base.thread.suspend.ThreadSuspend;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class bi {
    public static final String a = "";
    /**
     * SimpleDateFormat keeps mutable state while formatting, so each thread gets its own instance,
     * built from the looked-up pattern and the default locale; a, a(Date) and b(Date) all format
     * through it.
     */
    public static final ThreadLocal<SimpleDateFormat> b = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat(StringLookup.lookup("").intern(), Locale.getDefault());
        }
    };
    // Cache of system property values read through the native crash handler.
    public static Map<String, String> c = null;

    /**
     * Prefers the application context so callers do not hold an Activity; a null context, or one
     * without an application context, is returned unchanged.
     */
    public static Context a(Context context) {
        Context applicationContext;
        return (context == null || (applicationContext = context.getApplicationContext()) == null) ? context : applicationContext;
    }

    /**
     * Mode 0 is private to the app; a null context gives null instead of throwing.
     */
    public static SharedPreferences a(String name, Context context) {
        if (context != null) {
            return context.getSharedPreferences(name, 0);
        }
        return null;
    }

    /**
     * Gives null when the file is null, missing, unreadable or fails to open; on success the
     * caller owns the reader and must close it.
     */
    public static BufferedReader a(File file) {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        try {
            return new BufferedReader(new FileReader(file));
        } catch (Throwable th) {
            x4.b(th);
            return null;
        }
    }

    /**
     * A null dir gives null directly; a null fileName makes the File constructor throw
     * NullPointerException, which is caught and also gives null.
     */
    public static BufferedReader a(String dir, String fileName) {
        if (dir == null) {
            return null;
        }
        try {
            File file = new File(dir, fileName);
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            return a(file);
        } catch (NullPointerException e) {
            x4.b(e);
            return null;
        }
    }

    /**
     * Looks only at fields declared on cls itself, not inherited ones; pass a null target for a
     * static field. Any failure gives null, which looks the same as a field whose value is null.
     */
    public static Object a(Class<?> cls, String fieldName, Object target) {
        try {
            Field declaredField = cls.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(target);
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The method is found by exact parameter types among those declared on the named class. A void
     * method, a null result and any Exception all give null. Errors such as a failed class
     * initializer are not caught and reach the caller.
     */
    public static Object a(String className, String methodName, Object target, Class<?>[] paramTypes, Object[] args) {
        try {
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inverse of a(Parcelable): the bytes are unmarshalled by d, the creator rebuilds the object,
     * and the parcel is recycled in finally even when creation fails. Null data throws from d
     * before the try is entered.
     */
    public static <T> T a(byte[] data, Parcelable.Creator<T> creator) {
        Parcel parcel = d(data);
        try {
            return creator.createFromParcel(parcel);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    public static String a() {
        return a(System.currentTimeMillis());
    }

    /**
     * If formatting fails, the fallback text describes the current moment, not the time that was
     * passed in.
     */
    public static String a(long time) {
        try {
            return b.get().format(new Date(time));
        } catch (Exception e) {
            return new Date().toString();
        }
    }

    /**
     * Builds a command from looked-up parts whose start time is endTime minus seconds; for example
     * endTime 100000 and seconds 30 give a start of 70000 ms, formatted with the looked-up
     * pattern. When a filter is given, it and one extra argument are added to the command. The
     * process's stdout is then capped and trimmed by a(BufferedReader, ...). An endTime of -1
     * returns null without starting anything.
     */
    public static String a(Context context, int maxLength, int trimLength, String filter, long endTime, long seconds, int maxTrims) {
        x4.d(StringLookup.lookup("").intern(), new Object[0]);
        Process process = null;
        if (endTime == -1) {
            x4.a(LogState.DEBUG, "", new Object[0]);
            return null;
        }
        String startTime = new SimpleDateFormat(StringLookup.lookup("").intern()).format(Long.valueOf(endTime - (1000 * seconds)));
        x4.a(LogState.INFO, l7.a(StringLookup.lookup("").intern(), startTime), new Object[0]);
        String optionValue = StringLookup.lookup("").intern();
        String option = StringLookup.lookup("").intern();
        String timeFlag = StringLookup.lookup("").intern();
        String executable = StringLookup.lookup("").intern();
        String[] command = filter == null ? new String[]{executable, timeFlag, startTime, option, optionValue} : new String[]{executable, timeFlag, startTime, option, optionValue, "", filter};
        try {
            process = Runtime.getRuntime().exec(command);
            // The reader gets a null filter because the filter, if any, was already passed to the
            // process as an argument.
            return a(new BufferedReader(new InputStreamReader(process.getInputStream())), maxLength, trimLength, maxTrims, null, endTime);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // All three process streams are closed here whether reading succeeded or threw.
            if (process != null) {
                try {
                    process.getOutputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    process.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole file under the files directory (a limit of 0 means no cap) and then deletes
     * it, so a second call returns null until the file is written again. The getFd result is not
     * used.
     */
    public static String a(Context context, NativeCrashHandler nativeCrashHandler) {
        nativeCrashHandler.getFd();
        String path = context.getFilesDir().getAbsoluteFile() + StringLookup.lookup("").intern();
        String content = a(new File(path), 0, true);
        a(path);
        return content;
    }

    /**
     * Looks up a system property through the native crash handler. A null or blank key gives an
     * empty string rather than the fallback. Only non-empty values go into c, so a missing
     * property is asked of the native handler again on every call, and any failure returns the
     * fallback.
     */
    public static String a(Context context, String key) {
        String fallback = StringLookup.lookup("").intern();
        if (key == null || key.trim().equals("")) {
            return "";
        }
        try {
            // c is created on first use here, not where it is declared.
            if (c == null) {
                c = new HashMap<>();
            }
            if (c.containsKey(key)) {
                return c.get(key);
            }
            String systemProperty = NativeCrashHandler.getInstance().getSystemProperty(key);
            if (!TextUtils.isEmpty(systemProperty)) {
                c.put(key, systemProperty);
            }
            return TextUtils.isEmpty(systemProperty) ? fallback : systemProperty;
        } catch (Throwable th) {
            x4.a(th);
            return fallback;
        }
    }

    /**
     * Reads every line, keeping those that match when a filter is given, until the reader ends or
     * the length cap calls for a stop. Once the text passes maxLength, trimLength characters may
     * be cut from the front, at most maxTrims times, and only while lines are dated before
     * endTime. The line that triggers a stop is already appended, so the result can exceed
     * maxLength. A maxLength of 0 or less means no cap.
     */
    public static String a(BufferedReader bufferedReader, int maxLength, int trimLength, int maxTrims, String filter, long endTime) {
        Date date = new Date(endTime);
        boolean undatedLineSeen = false;
        StringBuilder sb = new StringBuilder();
        int trims = 0;
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String lineSeparator = StringLookup.lookup("").intern();
                if (filter != null) {
                    // The pattern is filter plus a looked-up suffix, matched with find() anywhere
                    // in the line, and it is compiled again for each line.
                    if (Pattern.compile(filter + StringLookup.lookup("").intern()).matcher(readLine).find()) {
                        sb.append(readLine);
                        sb.append(lineSeparator);
                    }
                } else {
                    sb.append(readLine);
                    sb.append(lineSeparator);
                }
                if (maxLength <= 0 || sb.length() <= maxLength) {
                    continue;
                }
                // Over the limit: drop older output while allowed, otherwise stop reading.
                Date lineDate = d(readLine);
                // One undated line in a row is passed over without trimming. A second undated line
                // in a row is logged and stops reading, and any dated line resets the count.
                if (lineDate == null) {
                    if (!undatedLineSeen) {
                        undatedLineSeen = true;
                        continue;
                    }
                    x4.a(StringLookup.lookup("").intern());
                } else {
                    if (undatedLineSeen) {
                        undatedLineSeen = false;
                    }
                    // Example: maxLength 1000, trimLength 200, maxTrims 3. A line older than
                    // endTime that brings the length to 1050 cuts the first 200 characters,
                    // leaving 850. Once three cuts are done, the next over-limit line stops
                    // reading. delete() clamps a trimLength longer than the text to the text's
                    // end.
                    if (lineDate.getTime() < date.getTime() && trims < maxTrims) {
                        sb.delete(0, trimLength);
                        trims++;
                        continue;
                    }
                }
                break;
            }
        } catch (Throwable th) {
            // On any failure the text gathered so far is returned with a looked-up marker and the
            // throwable's text, and the finally closes the reader.
            try {
                return sb.append(StringLookup.lookup("").intern()).append(th.toString()).append(StringLookup.lookup("").intern()).toString();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        x4.b(e);
                    }
                }
            }
        }
        // Normal end: the reader is closed here, after the text is taken.
        String result = sb.toString();
        try {
            bufferedReader.close();
        } catch (Exception e) {
            x4.b(e);
        }
        return result;
    }

    /**
     * Reads the file with the looked-up charset, adding a separator after each line. With
     * keepHead, text past maxLength is cut and reading stops. Without it, the front is cut so only
     * the newest maxLength characters stay, and reading goes on. Example with maxLength 10 and a
     * length of 14: keepHead keeps characters 0 to 9; otherwise the first 4 are removed. A
     * maxLength of 0 or less disables the cap, and a missing or unreadable file gives null.
     */
    public static String a(File file, int maxLength, boolean keepHead) {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        BufferedReader bufferedReader = null;
        String content;
        try {
            StringBuilder sb = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StringLookup.lookup("").intern()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append(StringLookup.lookup("").intern());
                if (maxLength <= 0 || sb.length() <= maxLength) {
                    continue;
                }
                if (!keepHead) {
                    sb.delete(0, sb.length() - maxLength);
                    continue;
                }
                sb.delete(maxLength, sb.length());
                break;
            }
            content = sb.toString();
        } catch (Throwable th) {
            try {
                x4.b(th);
            } catch (Throwable th2) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        x4.b(e);
                    }
                }
                throw th2;
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    x4.a(LogState.WARN, e);
                }
            }
            return null;
        }
        try {
            bufferedReader.close();
        } catch (Exception e) {
            x4.b(e);
        }
        return content;
    }

    /**
     * Streams the file through the digest in 100 KiB chunks, so large files are never held in
     * memory, and returns the digest as upper-case hex from a(byte[]). An unknown algorithm or an
     * I/O error gives null. Runtime exceptions are not caught, and the stream is always closed.
     */
    public static String a(File file, String algorithm) {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[102400];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
            return a(instance.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            if (!x4.b(e)) {
                e.printStackTrace();
            }
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The token from ThreadSuspend.c().b(thread) is handed back to ThreadSuspend.c().a right after
     * getStackTrace, so those two calls bracket the capture. Each frame is written followed by the
     * looked-up separator, and a null thread gives an empty string.
     */
    public static String a(Thread thread) {
        if (thread == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        long suspendToken = ThreadSuspend.c().b(thread);
        StackTraceElement[] stackTrace = thread.getStackTrace();
        ThreadSuspend.c().a(suspendToken);
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(stackTraceElement.toString());
            sb.append(StringLookup.lookup("").intern());
        }
        return sb.toString();
    }

    /**
     * Gives the full printStackTrace text, causes and suppressed exceptions included. Unlike
     * b(Throwable), a failure while printing is not caught.
     */
    public static String a(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * A null date makes format throw, and the fallback date.toString() then throws too, so null is
     * not accepted here; b(Date) handles null.
     */
    public static String a(Date date) {
        try {
            return b.get().format(date);
        } catch (Throwable th) {
            return date.toString();
        }
    }

    /**
     * Each byte is masked with 255 so negative bytes count as 0 to 255; for example -1 becomes ff
     * and then FF after upper-casing. Values below 16 give one hex digit and get the looked-up
     * padding first. Null gives an empty string.
     */
    public static String a(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                stringBuffer.append(StringLookup.lookup("").intern());
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    /**
     * Starts the thread at once. If creating or starting it throws, the message is logged and null
     * is returned, so a non-null result means start() was called.
     */
    public static Thread a(Runnable runnable, String threadName) {
        try {
            Thread thread = new Thread(runnable);
            thread.setName(threadName);
            thread.start();
            return thread;
        } catch (Throwable th) {
            x4.b(StringLookup.lookup("").intern(), new Object[]{th.getMessage()});
            return null;
        }
    }

    /**
     * When x.e(context) is true, the command is not run and a one-element list holding a looked-up
     * string is returned. Otherwise every stdout line is read, then every stderr line, into one
     * list, so output lines always come before error lines. Any failure gives null, and both
     * readers are closed in finally.
     */
    public static ArrayList<String> a(Context context, String[] command) {
        if (x.e(context)) {
            return new ArrayList<>(Arrays.asList(StringLookup.lookup("").intern()));
        }
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader outputReader = null;
        BufferedReader errorReader = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String readLine = outputReader.readLine();
                if (readLine == null) {
                    break;
                }
                lines.add(readLine);
            }
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while (true) {
                String readLine = errorReader.readLine();
                if (readLine == null) {
                    break;
                }
                lines.add(readLine);
            }
            return lines;
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        } finally {
            if (outputReader != null) {
                try {
                    outputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (errorReader != null) {
                try {
                    errorReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps a key built from each thread's name and id to that thread's stack text, one frame per
     * separator. Threads with no frames are left out. A null result only comes from
     * getAllStackTraces returning null.
     */
    public static Map<String, String> a(int maxLength, boolean skipCurrent, boolean skipMain) {
        HashMap<String, String> stacks = new HashMap<>(12);
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        if (allStackTraces == null) {
            return null;
        }
        Thread mainThread = Looper.getMainLooper().getThread();
        // skipMain takes out the main looper's thread. Otherwise that thread is added if the
        // snapshot lacks it, so its stack is always present.
        if (skipMain) {
            allStackTraces.remove(mainThread);
        } else if (!allStackTraces.containsKey(mainThread)) {
            allStackTraces.put(mainThread, mainThread.getStackTrace());
        }
        long id = Thread.currentThread().getId();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            // Threads are matched by id, not identity, when the calling thread is skipped.
            if (skipCurrent && id == entry.getKey().getId()) {
                continue;
            }
            sb.setLength(0);
            StackTraceElement[] stackTraceElements = entry.getValue();
            if (stackTraceElements != null && stackTraceElements.length != 0) {
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    // The check comes before each frame is added, so the text can pass maxLength
                    // by one frame. Example: with maxLength 100 and 60-character frames, the
                    // length is past 100 after two frames, so the third pass appends the marker,
                    // which holds the cap, and stops.
                    if (maxLength > 0 && sb.length() >= maxLength) {
                        sb.append(new StringBuilder(StringLookup.lookup("").intern()).append(maxLength).append(StringLookup.lookup("").intern()).toString());
                        break;
                    }
                    sb.append(stackTraceElement.toString());
                    sb.append(StringLookup.lookup("").intern());
                }
                stacks.put(entry.getKey().getName() + StringLookup.lookup("").intern() + entry.getKey().getId() + StringLookup.lookup("").intern(), sb.toString());
            }
        }
        return stacks;
    }

    /**
     * Reads back the Bundle written by a(Parcel, Map<String, PlugInBean>). A null Bundle gives
     * null, which is also what an empty or null map was written as. If the count entry is missing,
     * unboxing it throws NullPointerException.
     */
    public static Map<String, PlugInBean> a(Parcel parcel) {
        Bundle bundle = parcel.readBundle();
        if (bundle == null) {
            return null;
        }
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<PlugInBean> beans = new ArrayList<>();
        int count = ((Integer) bundle.get(StringLookup.lookup("").intern())).intValue();
        for (int i = 0; i < count; i++) {
            keys.add(bundle.getString(new StringBuilder(StringLookup.lookup("").intern()).append(i).toString()));
        }
        for (int i = 0; i < count; i++) {
            String prefix = StringLookup.lookup("").intern();
            String first = bundle.getString(new StringBuilder(prefix).append(i).append(StringLookup.lookup("").intern()).toString());
            String second = bundle.getString(new StringBuilder(prefix).append(i).append(StringLookup.lookup("").intern()).toString());
            String third = bundle.getString(new StringBuilder(prefix).append(i).append(StringLookup.lookup("").intern()).toString());
            // The three strings are read in the order the writer stored the bean's b, d and c
            // values, and are passed to the constructor as first, third and second.
            beans.add(new PlugInBean(first, third, second));
        }
        if (keys.size() == beans.size()) {
            HashMap<String, PlugInBean> plugIns = new HashMap<>(keys.size());
            for (int i = 0; i < keys.size(); i++) {
                plugIns.put(keys.get(i), PlugInBean.class.cast(beans.get(i)));
            }
            return plugIns;
        }
        x4.b(StringLookup.lookup("").intern(), new Object[0]);
        return null;
    }

    /**
     * Never returns null: disabled capture and a failed snapshot both give an empty, mutable map.
     */
    public static Map<String, String> a(boolean enabled, int maxLength, boolean skipCurrent, boolean skipMain) {
        if (!enabled) {
            x4.a(StringLookup.lookup("").intern(), new Object[0]);
            return new HashMap<>();
        }
        Map<String, String> stacks = a(maxLength, skipCurrent, skipMain);
        return stacks != null ? stacks : new HashMap<>();
    }

    /**
     * Writes a count, the keys by index and three strings per bean by index. Both lists come from
     * one pass over entrySet, so key i always belongs with bean i. A null or empty map writes a
     * null Bundle, which the reader turns into null, not an empty map.
     */
    public static void a(Parcel parcel, Map<String, PlugInBean> map) {
        if (map == null || map.size() <= 0) {
            parcel.writeBundle(null);
            return;
        }
        int size = map.size();
        ArrayList<String> keys = new ArrayList<>(size);
        ArrayList<PlugInBean> beans = new ArrayList<>(size);
        for (Map.Entry<String, PlugInBean> entry : map.entrySet()) {
            keys.add(entry.getKey());
            beans.add(entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putInt(StringLookup.lookup("").intern(), keys.size());
        for (int i = 0; i < keys.size(); i++) {
            bundle.putString(vi.a(StringLookup.lookup("").intern(), i), keys.get(i));
        }
        for (int i = 0; i < keys.size(); i++) {
            String prefix = StringLookup.lookup("").intern();
            bundle.putString(new StringBuilder(prefix).append(i).append(StringLookup.lookup("").intern()).toString(), beans.get(i).b);
            bundle.putString(new StringBuilder(prefix).append(i).append(StringLookup.lookup("").intern()).toString(), beans.get(i).d);
            bundle.putString(new StringBuilder(prefix).append(i).append(StringLookup.lookup("").intern()).toString(), beans.get(i).c);
        }
        parcel.writeBundle(bundle);
    }

    /**
     * Counterpart of the field reader above. Any failure, such as a wrong name or a type mismatch,
     * is silently ignored, so the caller cannot tell whether the value was set.
     */
    public static void a(Class<?> cls, String fieldName, Object value, Object target) {
        try {
            Field declaredField = cls.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(target, value);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes only an existing, writable regular file, and ignores the result of delete().
     */
    public static void a(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile() && file.exists() && file.canWrite()) {
                file.delete();
            }
        }
    }

    /**
     * Acquires a lock file named lockName in the files directory; release it with b(context,
     * lockName). createNewFile checks and creates in one atomic step, so when two callers race,
     * only one gets true. Example with timeout 10000: a file 4000 ms old gives false, while one
     * 12000 ms old is deleted and created again.
     */
    public static boolean a(Context context, String lockName, long timeout) {
        x4.a(StringLookup.lookup("").intern(), new Object[]{lockName, android.os.Process.myPid(), android.os.Process.myTid()});
        try {
            File file = new File(context.getFilesDir() + File.separator + lockName);
            if (file.exists()) {
                // A lock file older than the timeout is treated as stale and replaced.
                if (System.currentTimeMillis() - file.lastModified() < timeout) {
                    return false;
                }
                x4.a(LogState.DEBUG, StringLookup.lookup("").intern(), new Object[]{lockName});
                b(context, lockName);
            }
            if (file.createNewFile()) {
                x4.a(LogState.DEBUG, StringLookup.lookup("").intern(), new Object[]{lockName, android.os.Process.myPid(), android.os.Process.myTid()});
                return true;
            }
            x4.a(LogState.DEBUG, StringLookup.lookup("").intern(), new Object[]{lockName, android.os.Process.myPid(), android.os.Process.myTid()});
            return false;
        } catch (Throwable th) {
            x4.a(LogState.WARN, th);
            return false;
        }
    }

    /**
     * Prepares a target for the zip writer: the source must be distinct, existing and readable;
     * missing parent folders and an empty target are created. Creation errors are only logged; the
     * result depends on whether the target then exists and is writable.
     */
    public static boolean a(File source, File target) {
        if (source == null || target == null || source.equals(target)) {
            x4.f(StringLookup.lookup("").intern(), new Object[0]);
            return false;
        } else if (!source.exists() || !source.canRead()) {
            x4.f(StringLookup.lookup("").intern(), new Object[0]);
            return false;
        } else {
            try {
                if (target.getParentFile() != null && !target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                if (!target.exists()) {
                    target.createNewFile();
                }
            } catch (Throwable th) {
                if (!x4.b(th)) {
                    th.printStackTrace();
                }
            }
            return target.exists() && target.canWrite();
        }
    }

    /**
     * Writes the source as a single DEFLATED entry (method 8) named after the source file. The
     * buffer is at least 1000 bytes, so a bufferSize of 512 becomes 1000. close() in finally
     * writes the archive's end records, and the completion message is logged on every path.
     */
    public static boolean a(File source, File target, int bufferSize) {
        String doneMessage = StringLookup.lookup("").intern();
        x4.a(StringLookup.lookup("").intern(), new Object[0]);
        if (!a(source, target)) {
            return false;
        }
        FileInputStream fileInputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            zipOutputStream.setMethod(8);
            zipOutputStream.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[Math.max(bufferSize, 1000)];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                zipOutputStream.write(buffer, 0, read);
            }
            zipOutputStream.flush();
            zipOutputStream.closeEntry();
            return true;
        } catch (Throwable th) {
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            x4.a(LogState.DEBUG, doneMessage, new Object[0]);
        }
    }

    /**
     * Hands the runnable to the executor from m0.c() when there is one and returns that call's
     * result. Otherwise a new thread is started, named after the last piece of the runnable's
     * class name split by the looked-up pattern, and true means it started. A null runnable gives
     * false.
     */
    public static boolean a(Runnable runnable) {
        if (runnable != null) {
            m0 executor = m0.c();
            if (executor != null) {
                return executor.a(runnable);
            }
            String[] nameParts = runnable.getClass().getName().split(StringLookup.lookup("").intern());
            if (a(runnable, nameParts[nameParts.length - 1]) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inverse of a(byte[], Creator): the object is written with flags 0, marshalled, and the
     * parcel recycled. A null parcelable throws.
     */
    public static byte[] a(Parcelable parcelable) {
        Parcel obtain = Parcel.obtain();
        parcelable.writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return marshall;
    }

    /**
     * Builds a zip archive in memory with one entry. If the file is readable, the entry takes the
     * file's name and holds the file's bytes followed by the content. Otherwise it takes entryName
     * and holds only the content. Null or empty content gives null. finish() runs before
     * toByteArray so the returned bytes are a complete archive.
     */
    public static byte[] a(File file, String content, String entryName) {
        if (content == null || content.length() == 0) {
            return null;
        }
        x4.a(StringLookup.lookup("").intern(), new Object[0]);
        String doneMessage = StringLookup.lookup("").intern();
        FileInputStream fileInputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            String name = entryName;
            if (file != null && file.exists() && file.canRead()) {
                fileInputStream = new FileInputStream(file);
                name = file.getName();
            }
            InputStream contentStream = new ByteArrayInputStream(content.getBytes(StringLookup.lookup("").intern()));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
            zipOutputStream.setMethod(8);
            zipOutputStream.putNextEntry(new ZipEntry(name));
            byte[] buffer = new byte[1024];
            if (fileInputStream != null) {
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
            }
            while (true) {
                int read = contentStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                zipOutputStream.write(buffer, 0, read);
            }
            zipOutputStream.closeEntry();
            zipOutputStream.flush();
            zipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            x4.a(LogState.DEBUG, doneMessage, new Object[0]);
        }
    }

    /**
     * A type of -1 or null data passes through unchanged. An unknown type, meaning no Compressor
     * from p2.a, gives null. The log label depends on whether type is 2.
     */
    public static byte[] a(byte[] data, int type) {
        if (data == null || type == -1) {
            return data;
        }
        Object[] args = {Integer.valueOf(data.length), type == 2 ? StringLookup.lookup("").intern() : StringLookup.lookup("").intern()};
        x4.a(StringLookup.lookup("").intern(), args);
        try {
            Compressor compressor = p2.a(type);
            if (compressor == null) {
                return null;
            }
            return compressor.decompress(data);
        } catch (Throwable th) {
            // Failures whose message contains the looked-up text log only that message; all others
            // log the whole throwable.
            if (th.getMessage() == null || !th.getMessage().contains(StringLookup.lookup("").intern())) {
                if (!x4.a(LogState.WARN, th)) {
                    th.printStackTrace();
                }
            } else {
                String message = th.getMessage();
                x4.a(LogState.WARN, message, new Object[0]);
            }
            return null;
        }
    }

    /**
     * Undoes b(byte[], int, int, String) by running its stages in reverse: first the key stage
     * b(byte[], int, String), then decompression. It only succeeds when given the same type values
     * and key, and a type of -1 skips its stage.
     */
    public static byte[] a(byte[] data, int compressType, int encryptType, String key) {
        try {
            return a(b(data, encryptType, key), compressType);
        } catch (Exception e) {
            if (!x4.b(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * This is the second stage of b(byte[], int, int, String). The b5 from a5.a(type) gets the key
     * before b(data) runs. Data passes through unchanged for -1 or null, an unknown type gives
     * null, and failures are logged and give null.
     */
    public static byte[] a(byte[] data, int encryptType, String key) {
        if (data == null || encryptType == -1) {
            return data;
        }
        x4.a(StringLookup.lookup("").intern(), new Object[]{Integer.valueOf(data.length), Integer.valueOf(encryptType)});
        try {
            b5 encryptor = a5.a(encryptType);
            if (encryptor == null) {
                return null;
            }
            encryptor.a(key);
            return encryptor.b(data);
        } catch (Throwable th) {
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Gives the epoch milliseconds of the current local midnight, using the raw offset, so
     * daylight saving is not counted. Example with offset 28800000 and now 100000000: the local
     * time is 128800000, floored to whole days that is 86400000, and minus the offset that is
     * 57600000. A failure gives -1.
     */
    public static long b() {
        try {
            return (86400000 * ((System.currentTimeMillis() + ((long) TimeZone.getDefault().getRawOffset())) / 86400000)) - ((long) TimeZone.getDefault().getRawOffset());
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Parses the bytes as decimal text in the looked-up charset. Null gives -1, while text that is
     * not a number throws NumberFormatException to the caller.
     */
    public static long b(byte[] bytes) {
        if (bytes == null) {
            return -1;
        }
        try {
            return Long.parseLong(new String(bytes, StringLookup.lookup("").intern()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Text with no NUL character (code 0) comes back unchanged. Otherwise every occurrence of the
     * looked-up substring is removed. Null gives null.
     */
    public static String b(String text) {
        return (text == null || text.indexOf(0) == -1) ? text : text.replace(StringLookup.lookup("").intern(), "");
    }

    /**
     * Gives an empty string, not defaultValue, when l2.s() or the instance's m0 is null. Otherwise
     * it delegates getString with defaultValue.
     */
    public static String b(String key, String defaultValue) {
        if (l2.s() != null) {
            l2 instance;
            synchronized (l2.class) {
                instance = l2.C0;
            }
            if (instance.m0 != null) {
                return l2.s().m0.getString(key, defaultValue);
            }
        }
        return "";
    }

    /**
     * Like a(Throwable), but a failure while printing is caught and gives a looked-up fallback
     * string.
     */
    public static String b(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.getBuffer().toString();
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return StringLookup.lookup("").intern();
        }
    }

    /**
     * Unlike a(Date), null gives null; a formatting failure gives the current time as text.
     */
    public static String b(Date date) {
        if (date == null) {
            return null;
        }
        try {
            return b.get().format(date);
        } catch (Exception e) {
            return new Date().toString();
        }
    }

    /**
     * Reader for b(Parcel, Map<String, String>): keys and values are stored as two parallel lists.
     * Null lists or lists of different sizes are logged and give null. As with the other map
     * reader, an empty map written earlier comes back as null.
     */
    public static Map<String, String> b(Parcel parcel) {
        Bundle bundle = parcel.readBundle();
        if (bundle == null) {
            return null;
        }
        List<String> keys = bundle.getStringArrayList(StringLookup.lookup("").intern());
        List<String> values = bundle.getStringArrayList(StringLookup.lookup("").intern());
        if (keys == null || values == null || keys.size() != values.size()) {
            x4.b(StringLookup.lookup("").intern(), new Object[0]);
            return null;
        }
        HashMap<String, String> result = new HashMap<>(keys.size());
        for (int i = 0; i < keys.size(); i++) {
            result.put(keys.get(i), values.get(i));
        }
        return result;
    }

    /**
     * Both lists come from one pass over entrySet, so index i pairs each key with its own value.
     */
    public static void b(Parcel parcel, Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            parcel.writeBundle(null);
            return;
        }
        int size = map.size();
        ArrayList<String> keys = new ArrayList<>(size);
        ArrayList<String> values = new ArrayList<>(size);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(StringLookup.lookup("").intern(), keys);
        bundle.putStringArrayList(StringLookup.lookup("").intern(), values);
        parcel.writeBundle(bundle);
    }

    /**
     * Releases a lock from a(Context, String, long). A missing file counts as released. false
     * means the file exists but could not be deleted, or something threw.
     */
    public static boolean b(Context context, String lockName) {
        x4.a(StringLookup.lookup("").intern(), new Object[]{lockName, android.os.Process.myPid(), android.os.Process.myTid()});
        try {
            File file = new File(context.getFilesDir() + File.separator + lockName);
            if (file.exists()) {
                if (file.delete()) {
                    x4.a(LogState.DEBUG, StringLookup.lookup("").intern(), new Object[]{lockName, android.os.Process.myPid(), android.os.Process.myTid()});
                    return true;
                }
                return false;
            }
            return true;
        } catch (Throwable th) {
            x4.a(LogState.WARN, th);
            return false;
        }
    }

    /**
     * Gives the decimal text of value as bytes, or null when the encoding is rejected with
     * UnsupportedEncodingException.
     */
    public static byte[] b(long value) {
        try {
            return ("" + value).getBytes("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compression counterpart of a(byte[], int): the same pass-through for -1 or null, the same
     * Compressor lookup and the same log label, but compress is called.
     */
    public static byte[] b(byte[] data, int type) {
        if (data == null || type == -1) {
            return data;
        }
        Object[] args = {Integer.valueOf(data.length), type == 2 ? StringLookup.lookup("").intern() : StringLookup.lookup("").intern()};
        x4.a(StringLookup.lookup("").intern(), args);
        try {
            Compressor compressor = p2.a(type);
            if (compressor == null) {
                return null;
            }
            return compressor.compress(data);
        } catch (Throwable th) {
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Compresses first and then runs the key stage a(byte[], int, String), so a(byte[], int, int,
     * String) must undo them in the opposite order. Null data gives null.
     */
    public static byte[] b(byte[] data, int compressType, int encryptType, String key) {
        if (data == null) {
            return null;
        }
        try {
            return a(b(data, compressType), encryptType, key);
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * This is the first stage of a(byte[], int, int, String). The b5 from a5.a(type) gets the key
     * before a(data) runs, and the pass-through and null rules match the other key stage. On
     * failure, the type and key are logged.
     */
    public static byte[] b(byte[] data, int encryptType, String key) {
        if (data == null || encryptType == -1) {
            return data;
        }
        try {
            b5 encryptor = a5.a(encryptType);
            if (encryptor == null) {
                return null;
            }
            encryptor.a(key);
            return encryptor.a(data);
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            x4.a(LogState.WARN, StringLookup.lookup("").intern(), new Object[]{Integer.valueOf(encryptType), key});
            return null;
        }
    }

    /**
     * Digests the bytes with the looked-up algorithm and returns upper-case hex. Null or empty
     * data gives a looked-up constant without digesting, and a failure gives null.
     */
    public static String c(byte[] data) {
        if (data == null || data.length == 0) {
            return StringLookup.lookup("").intern();
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(StringLookup.lookup("").intern());
            instance.update(data);
            return a(instance.digest());
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * An interrupt ends the sleep early. The exception clears the thread's interrupted flag and it
     * is not set again here.
     */
    public static void c(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when l2.s() or the instance's m0 is null. Otherwise it stores the value through
     * edit().putString().apply().
     */
    public static void c(String key, String value) {
        if (l2.s() != null) {
            l2 instance;
            synchronized (l2.class) {
                instance = l2.C0;
            }
            if (instance.m0 != null) {
                l2.s().m0.edit().putString(key, value).apply();
            }
        }
    }

    /**
     * true for null, empty or whitespace-only text.
     */
    public static boolean c(String text) {
        return text == null || text.trim().length() <= 0;
    }

    /**
     * Leaves the read position at 0 so a creator reads from the start. The caller must recycle the
     * returned parcel, as a(byte[], Creator) does, and null data throws.
     */
    public static Parcel d(byte[] data) {
        Parcel obtain = Parcel.obtain();
        obtain.unmarshall(data, 0, data.length);
        obtain.setDataPosition(0);
        return obtain;
    }

    /**
     * Joins the current year (Calendar field 1) with the first two parts of the line split by the
     * looked-up pattern, then parses the result. So a parsed date always falls in the current
     * year. A parse failure gives null, while a line with fewer than two parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Date d(String line) {
        if (line == null) {
            return null;
        }
        String[] parts = line.split(StringLookup.lookup("").intern());
        String dateText = Calendar.getInstance().get(1) + StringLookup.lookup("").intern() + parts[0] + StringLookup.lookup("").intern() + parts[1];
        DateFormat format = new SimpleDateFormat(StringLookup.lookup("").intern());
        try {
            return format.parse(dateText);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Accepts text that is not blank, is at most 255 characters long, and whose lower-cased form
     * starts with the looked-up prefix. For example, a 256-character string is logged and
     * rejected.
     */
    public static boolean e(String text) {
        if (c(text)) {
            return false;
        }
        if (text.length() > 255) {
            x4.d(StringLookup.lookup("").intern(), new Object[]{text});
            return false;
        }
        if (!text.toLowerCase().startsWith(StringLookup.lookup("").intern())) {
            x4.d(StringLookup.lookup("").intern(), new Object[]{text});
            return false;
        }
        return true;
    }
}
