/*
 * Samples process memory on a Handler bound to the monitor thread looper, keeps a rolling history
 * of readings, persists per-session peaks in SharedPreferences and notifies listeners.
 * scheduleSampling starts the loop by posting MSG_SAMPLE. Handling that message resets sampleTimer
 * and posts MSG_REPORT, and each MSG_REPORT runs sampleOnce and then reposts itself after
 * sampleTimer's interval. sampleOnce reads PSS, a value parsed from a file and the used Java heap,
 * appends them to three aligned lists, updates and commits the current SessionInfo, and then calls
 * the per-metric listeners and the shared peak listeners. All of this needs SharedPreferences;
 * when they are missing, the constructor schedules nothing.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;
import com.tencent.rmonitor.custom.CustomData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PerfMonitor extends Handler {
    /**
     * Cap on the length of each history list; recordSample drops the oldest entries beyond it.
     */
    public static int MAX_SAMPLES = 360;

    /**
     * Non-static inner class, so each sample holds a reference to its PerfMonitor; it pairs a
     * wall-clock time with one reading.
     */
    public class MemorySample {
        public Long timestamp;
        public Long value;

        public MemorySample(Long ts, Long v) {
            timestamp = ts;
            value = v;
        }

        @Override
        public String toString() {
            return timestamp + H7f96fc5e._se_v1("").intern() + value;
        }
    }

    /**
     * Static, so shared by every instance; ensurePrefs may replace both fields, and persistFlag
     * and updateAndReport write through the editor.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor sharedPreferencesEditor;

    public static final String EMPTY_STRING = "";
    public static final long CACHE_EXPIRE_MS = 5 * 60 * 1000; // 5分钟，缓存刷新间隔
    public static final int MEMORY_CHECK_INTERVAL_MS = 10 * 1000;
    public static final int REPORT_INTERVAL_MS = 30 * 1000;
    public static final int BYTES_PER_KB = 1024; // 单位换算

    /**
     * When a file read fails more than this many times in a row, readMemoryFromFile logs the last
     * line read and removes pending MSG_REPORT messages.
     */
    public static final int MAX_FAILURES = 5;

    public int failureCount = 0; // 读取失败计数

    /**
     * Computed once at class load; it names both SessionInfo objects and is part of
     * monitorFlagKey.
     */
    public static final String processName = resolveProcessName();

    private static String resolveProcessName() {
        final String sep = H7f96fc5e._se_v1("").intern();

        String name;
        try {
            // A null process name makes getBytes throw inside the try, and the catch supplies the
            // fallback name.
            String pname = AppInfo.obtainProcessName(BaseInfo.app);
            String hash_ = bi.c(pname.getBytes());
            // substring(10, 20) needs at least 20 characters; a shorter non-null result throws and
            // falls to the catch.
            if (hash_ != null) {
                // 取摘要的第 10~19 个字符
                name = hash_.substring(10, 20);
            } else if (pname.contains(sep)) {
                // Reached only when bi.c returns null; keeps the text after the last occurrence of
                // sep.
                name = pname.substring(pname.lastIndexOf(sep) + 1);
            } else {
                name = H7f96fc5e._se_v1("").intern();
            }
        } catch (Throwable e) {
            LogUtil2.log(H7f96fc5e._se_v1("").intern(), e.toString());
            name = H7f96fc5e._se_v1("").intern();
        }
        return name;
    }

    /**
     * Key of the persisted monitoring flag, built from processName so each process keeps its own
     * flag.
     */
    public static final String monitorFlagKey = LogFormatter.format(H7f96fc5e._se_v1("").intern(), processName);

    public long pss;               // 当前 PSS（字节）
    public long fileMemory;        // 从文件读取的内存值（字节）
    public long totalMemory;       // JVM 总内存（字节）
    public long freeMemory;        // 当前闲置内存（字节）
    public long maxMemory;         // 最大可用内存（字节）
    /**
     * statsPrevious is loaded from preferences in the constructor before statsCurrent is first
     * saved there.
     */
    public final SessionInfo statsCurrent;
    public final SessionInfo statsPrevious;
    /**
     * The three lists stay index-aligned, newest first: totalMemSamples holds the file-read value
     * and peakSamples the used Java heap from the same sampleOnce call.
     */
    public LinkedList<MemorySample> pssSamples;
    public LinkedList<MemorySample> totalMemSamples;
    public LinkedList<MemorySample> peakSamples;

    /**
     * Read and set under synchronized(this) in scheduleSampling so the message loop is started
     * once.
     */
    public boolean scheduled;

    /**
     * Its interval sets the delay between MSG_REPORT runs and, in updateAndReport, chooses which
     * SessionInfo sample receives the reading.
     */
    public final CheckInterval sampleTimer =
            new CheckInterval(MEMORY_CHECK_INTERVAL_MS, MEMORY_CHECK_INTERVAL_MS, REPORT_INTERVAL_MS);

    public static final int MSG_SAMPLE = 1;
    public static final int MSG_REPORT = 2;

    public LinkedList<JavaHeapListener> javaHeapListeners;
    public LinkedList<PssListener> pssListeners;
    public LinkedList<FileMemoryListener> fileMemoryListeners;

    /**
     * Modify tag of the custom data last serialised; readExtraInfo serialises again only when the
     * tag changes.
     */
    public long lastExtraInfoTag = 0;
    public String cachedExtraInfo = EMPTY_STRING;

    /**
     * Starting at -1 makes the first queryPss call take the ActivityManager path, since the
     * elapsed time is larger than the cache window.
     */
    public long lastSampleTime = -1;

    public static PerfMonitor instance = null;

    /**
     * Creates the singleton lazily; the constructor runs on the calling thread, while message
     * handling later runs on the monitor looper.
     */
    public static PerfMonitor getInstance() {
        if (instance == null) {
            synchronized (PerfMonitor.class) {
                if (instance == null) {
                    instance = new PerfMonitor();
                }
            }
        }
        return instance;
    }

    public PerfMonitor() {
        // Binding to the monitor thread looper makes handleMessage, sampling and listener
        // callbacks run on that thread.
        super(ThreadManager.getMonitorThreadLooper());

        statsCurrent = new SessionInfo(processName);
        statsPrevious = new SessionInfo(processName);
        lastSampleTime = -1;
        pssSamples = new LinkedList<MemorySample>();
        totalMemSamples = new LinkedList<MemorySample>();
        peakSamples = new LinkedList<MemorySample>();

        pssListeners = new LinkedList<PssListener>();
        fileMemoryListeners = new LinkedList<FileMemoryListener>();
        javaHeapListeners = new LinkedList<JavaHeapListener>();

        scheduled = false;

        sharedPreferences = BaseInfo.sharePreference;
        // Without preferences nothing is measured or scheduled here; a later add*Listener call can
        // set them up through ensurePrefs and then start sampling.
        if (sharedPreferences != null) {
            sharedPreferencesEditor = sharedPreferences.edit();
            statsPrevious.load(sharedPreferences);

            // 初始化读取
            totalMemory = Runtime.getRuntime().totalMemory();
            freeMemory = Runtime.getRuntime().freeMemory();
            maxMemory = Runtime.getRuntime().maxMemory();

            // queryPss and readMemoryFromFile return kilobytes, so both are scaled to bytes; for
            // example 51200 KB becomes 52428800 bytes.
            pss = queryPss(false) * BYTES_PER_KB;
            fileMemory = readMemoryFromFile() * BYTES_PER_KB;
            long initialUsed = totalMemory - freeMemory;
            statsCurrent.update(pss, fileMemory, initialUsed, AppState.getCurrentState(), readExtraInfo());
            statsCurrent.save(sharedPreferencesEditor);
            scheduleSampling();
        }
    }

    /**
     * Unlike the constructor, this refreshes neither maxMemory nor the session ids; the ids change
     * only in updateAndReport when a peak is reached.
     */
    public final void sampleOnce() {
        pss = queryPss(false) * BYTES_PER_KB;
        fileMemory = readMemoryFromFile() * BYTES_PER_KB;
        totalMemory = Runtime.getRuntime().totalMemory();
        freeMemory = Runtime.getRuntime().freeMemory();

        long usedMemory = totalMemory - freeMemory;

        recordSample(pss, fileMemory, usedMemory);
        updateAndReport(pss, fileMemory, usedMemory);
    }

    /**
     * 迭代循环
     */
    public final void scheduleNextSample() {
        // Runs for MSG_SAMPLE: resets sampleTimer and posts the first MSG_REPORT at once, and that
        // message then keeps reposting itself.
        sampleTimer.reset();
        sendEmptyMessage(MSG_REPORT);
    }

    public final void scheduleSampling() {
        synchronized (this) {
            // scheduled is set back to false only in the constructor, so later calls do nothing
            // and listener registrations cannot start a second loop.
            if (!scheduled) {
                persistFlag(true);
                sendEmptyMessage(MSG_SAMPLE);
                scheduled = true;
            }
        }
    }

    /**
     * Returns kilobytes. Within CACHE_EXPIRE_MS of the last full query and without force, it
     * returns Debug.getPss(); otherwise it asks ActivityManager for this pid's total PSS. Example:
     * a full query at time t, a call at t plus 4 minutes uses Debug.getPss(), and one at t plus 6
     * minutes queries ActivityManager again. A null ActivityManager gives 0, and any exception
     * falls back to Debug.getPss().
     */
    public long queryPss(boolean force) {
        try {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - lastSampleTime <= CACHE_EXPIRE_MS) && !force) {
                // 未超过缓存时间且非强制时，直接使用 Debug.getPss()
                return Debug.getPss();
            }
            // The time is recorded before the query, so a failing query still starts a new cache
            // window.
            lastSampleTime = nowTime;

            if (Logger.verbos) {
                Logger.INSTANCE.v(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            }

            // 获取当前进程的内存信息
            ActivityManager am = (ActivityManager) RuntimeInfo.getContext()
                    .getSystemService(H7f96fc5e._se_v1("").intern());
            if (am != null) {
                Debug.MemoryInfo[] dbgMemInfo = am.getProcessMemoryInfo(new int[] {android.os.Process.myPid()});
                return dbgMemInfo[0].getTotalPss();
            }
            return 0L;
        } catch (Throwable ignored) {
            return Debug.getPss();
        }
    }

    public final void recordSample(long pss, long fileMem, long used) {
        Long now = System.currentTimeMillis();
        // All three samples share one timestamp and are pushed at the head, so index 0 is always
        // the newest.
        MemorySample pssSample = new MemorySample(now, pss);
        MemorySample fileMemSample = new MemorySample(now, fileMem);
        MemorySample usedSample = new MemorySample(now, used);

        pssSamples.addFirst(pssSample);
        totalMemSamples.addFirst(fileMemSample);
        peakSamples.addFirst(usedSample);

        // If the lengths ever differ, all history is dropped rather than kept misaligned.
        if (!samplesConsistent()) {
            pssSamples.clear();
            totalMemSamples.clear();
            peakSamples.clear();
            return;
        }

        // Trims the oldest entries of all three lists together; checking pssSamples alone is
        // enough because the lengths are equal at this point.
        while (pssSamples.size() > MAX_SAMPLES) {
            pssSamples.removeLast();
            totalMemSamples.removeLast();
            peakSamples.removeLast();
        }
    }

    public long getPss() {
        return pss;
    }

    public long getFileMemory() {
        return fileMemory;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public long getMaxMemory() {
        return maxMemory;
    }

    /**
     * Reads the flag written by persistFlag; it is false when preferences are missing or the key
     * is absent.
     */
    public boolean isMonitorEnabled() {
        return sharedPreferences != null
                ? sharedPreferences.getBoolean(monitorFlagKey, false)
                : false;
    }

    public SessionInfo copyStatsCurrent() {
        return new SessionInfo(statsCurrent);
    }

    public SessionInfo copyStatsPrevious() {
        return new SessionInfo(statsPrevious);
    }

    /**
     * Returns the live list, which recordSample changes on the monitor thread.
     */
    public LinkedList<MemorySample> getPssSamples() {
        return pssSamples;
    }

    public LinkedList<MemorySample> getTotalMemSamples() {
        return totalMemSamples;
    }

    public LinkedList<MemorySample> getPeakSamples() {
        return peakSamples;
    }

    public void addPssListener(PssListener listener) {
        // Registration is skipped when preferences cannot be set up or an equal listener is
        // already present; a successful add also starts sampling if it has not started yet.
        if (ensurePrefs() && !pssListeners.contains(listener)) {
            pssListeners.addLast(listener);
            scheduleSampling();
        }
    }

    public void addFileMemoryListener(FileMemoryListener listener) {
        if (ensurePrefs() && !fileMemoryListeners.contains(listener)) {
            fileMemoryListeners.addLast(listener);
            scheduleSampling();
        }
    }

    public void addJavaHeapListener(JavaHeapListener listener) {
        if (ensurePrefs() && !javaHeapListeners.contains(listener)) {
            javaHeapListeners.addLast(listener);
            scheduleSampling();
        }
    }

    public final String readExtraInfo() {
        String logTag = H7f96fc5e._se_v1("").intern();
        CustomData customInfo = CustomDataStore.getCustomData();
        long customDataTag = customInfo.getModifyTag();
        // On a serialisation failure or a null JSON object the previous string is kept, but the
        // tag still advances, so the same data is not tried again until it changes.
        if (customDataTag != lastExtraInfoTag) {
            try {
                JSONObject jsonObject = customInfo.toJson();
                if (jsonObject != null) {
                    cachedExtraInfo = jsonObject.toString();
                }
            } catch (Throwable e) {
                Logger.INSTANCE.exception(logTag, H7f96fc5e._se_v1("").intern(), e);
            }
            lastExtraInfoTag = customDataTag;
            if (Logger.verbos) {
                Logger.INSTANCE.v(
                        logTag, H7f96fc5e._se_v1("").intern() + lastExtraInfoTag
                                + H7f96fc5e._se_v1("").intern() + cachedExtraInfo);
            }
        }

        return cachedExtraInfo;
    }

    public final void updateAndReport(long pss, long fileMem, long used) {
        // The peak flags compare each reading with the main sample's stored maxima before that
        // sample is updated, so a flag means this reading set a new high.
        SlaSample cur = statsCurrent.getMainSample();
        long lastPss = cur.getMaxPss();
        boolean isPssUpreached = pss > lastPss;
        boolean isFileMemUpreached = fileMem > cur.getMaxFileMemory();
        boolean isTotalUpreached = used > cur.getMaxJavaHeap();

        if (Logger.verbos) {
            Logger.INSTANCE.v(
                    H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + pss
                            + H7f96fc5e._se_v1("").intern() + lastPss);
        }

        // The extra sample receives the reading when the interval equals MEMORY_CHECK_INTERVAL_MS,
        // the fresh sample otherwise; the main sample receives it in both cases.
        if (sampleTimer.getInterval() == MEMORY_CHECK_INTERVAL_MS) {
            statsCurrent.getExtraSample().update(sharedPreferencesEditor, pss, fileMem, used);
        } else {
            statsCurrent.getFreshSample().update(sharedPreferencesEditor, pss, fileMem, used);
        }
        statsCurrent.getMainSample().update(sharedPreferencesEditor, pss, fileMem, used);
        // Session ids, with the app state and the extra info, are refreshed only when at least one
        // metric reached a new peak.
        if (isPssUpreached || isFileMemUpreached || isTotalUpreached) {
            statsCurrent.updateIds(sharedPreferencesEditor,
                    AppState.getCurrentState(), readExtraInfo(),
                    isTotalUpreached, isPssUpreached, isFileMemUpreached);
        }
        // One synchronous commit on this thread writes every change made through the shared editor
        // above.
        sharedPreferencesEditor.commit();

        notifyPssListeners(pss);
        notifyFileMemoryListeners(fileMem);
        // Java heap listeners receive the used heap value, total minus free.
        notifyFreeMemoryListeners(used);
        // Each peak listener is called only for the metrics whose peak flags are set.
        for (IMemoryPeakListener listener : ListenerManager.memoryPeakListener.getListenerList()) {
            if (isPssUpreached) {
                listener.onPssPeak(pss);
            }
            if (isFileMemUpreached) {
                listener.onFileMemoryPeak(fileMem);
            }
            if (isTotalUpreached) {
                listener.onJavaHeapPeak(used);
            }
        }
    }

    public final boolean samplesConsistent() {
        return pssSamples.size() == totalMemSamples.size()
                && pssSamples.size() == peakSamples.size();
    }

    /**
     * Sets up preferences on demand. If initSp leaves sharePreference null, edit() throws and both
     * fields are reset to null, so the method returns false.
     */
    public final boolean ensurePrefs() {
        try {
            if (sharedPreferences == null || sharedPreferencesEditor == null) {
                BaseInfo.initSp();
                sharedPreferences = BaseInfo.sharePreference;
                sharedPreferencesEditor = sharedPreferences.edit();
            }
        } catch (Throwable ignored) {
            sharedPreferences = null;
            sharedPreferencesEditor = null;
        }

        return (sharedPreferences != null && sharedPreferencesEditor != null);
    }

    public void persistFlag(boolean monitor) {
        if (sharedPreferences != null && sharedPreferencesEditor != null) {
            sharedPreferencesEditor.putBoolean(monitorFlagKey, monitor);
            sharedPreferencesEditor.commit();
        }
    }

    // 从文件中找到以指定前缀开头的行，解析其中的数值
    public final long readMemoryFromFile() {
        // Returns kilobytes, or 0 when the file cannot be read or no line has the prefix; a
        // missing prefix neither resets nor increments failureCount.
        long ret = 0L;
        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader(H7f96fc5e._se_v1("").intern()));
            line = reader.readLine();
            while (line != null) {
                if (line.startsWith(H7f96fc5e._se_v1("").intern())) {
                    // kilobytes
                    ret = Long.parseLong(Pattern.compile(H7f96fc5e._se_v1("").intern())
                            .matcher(line)
                            .replaceAll("")
                            .trim());
                    // Reset after each successful parse, so only consecutive failures are counted.
                    failureCount = 0;
                    break;
                }
                line = reader.readLine();
            }
        } catch (Throwable e) {
            // Parse errors count too, since Long.parseLong throws if anything other than digits is
            // left after the pattern removal.
            failureCount += 1;
            if (failureCount > MAX_FAILURES) {
                LogUtil2.log(H7f96fc5e._se_v1("").intern(), line);
                removeMessages(MSG_REPORT);
            }
            Logger.INSTANCE.e(H7f96fc5e._se_v1("").intern(), e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public void notifyPssListeners(long pss) {
        for (PssListener listener : pssListeners) {
            listener.onPss(pss);
        }
    }

    public void notifyFileMemoryListeners(long fileMem) {
        for (FileMemoryListener listener : fileMemoryListeners) {
            listener.onFileMemory(fileMem);
        }
    }

    public void notifyFreeMemoryListeners(long free) {
        for (JavaHeapListener listener : javaHeapListeners) {
            listener.onJavaHeap(free);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAMPLE:
                scheduleNextSample();
                break;
            case MSG_REPORT:
                sampleOnce();
                // Reposted after each sample, so the spacing between samples is sampleTimer's
                // interval plus the time sampleOnce takes.
                sendEmptyMessageDelayed(MSG_REPORT, sampleTimer.getInterval());
                break;
            default:
                break;
        }
    }
}
