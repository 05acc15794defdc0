/*
 * Samples the stack of a looper thread while each dispatched message runs, and reports the samples
 * when a message runs longer than the lag threshold. init must run first: it builds the
 * QuickJavaThreadTrace for the looper thread, sizes it, stores the callback and creates a handler
 * on the monitor thread. dispatchStart and dispatchEnd then bracket each message with d() and e()
 * on the trace. For a slow message, the records in its time window go to reportStacks. On the
 * handler thread, reportStacks groups consecutive identical stacks into StackSegment runs, writes
 * them as JSON into the MonitorInfo and passes that to the callback.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.thread.trace.QuickJavaThreadTrace;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;
import com.tencent.rmonitor.looper.provider.BaseStackProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaStackProvider extends BaseStackProvider {

    public QuickJavaThreadTrace threadTrace = null;

    public IMonitorCallback callback = null;

    /**
     * Passed to threadTrace.a in init as its second argument, next to maxSize * 1000.
     */
    public static final int MAX_STACK_COUNT = 100;

    /**
     * Bound to the monitor thread's looper in init. reportStacks posts onto it, so reports can
     * only be made after init.
     */
    public Handler handler = null;

    public boolean isSupported() {
        return QuickJavaThreadTrace.c();
    }

    @Override
    public void dispatchEnd(MonitorInfo monitorInfo, long end, long cost) {
        if (threadTrace != null) {
            threadTrace.e();
        }

        // Only a cost strictly above intervalMs is reported; a cost equal to the threshold is
        // dropped.
        if (cost > getLagParam().intervalMs) {
            appendData(monitorInfo);
            // Records run from the last stack request time up to this message's end. reportStacks
            // receives monitorInfo.copy() rather than the live object, because the report is built
            // later on another thread.
            ArrayList<SortableRecord> result = threadTrace.a(monitorInfo.getLastStackRequestTime(), end);
            reportStacks(monitorInfo.copy(), result);
        }
    }

    @Override
    public void dispatchStart(MonitorInfo monitorInfo, long start) {
        if (threadTrace != null) {
            threadTrace.d();
        }
    }

    @Override
    public void checkStackTraceNormal() {
        // Ignore now.
    }

    @Override
    public boolean init(IMonitorCallback callback) {
        // The trace is built only when none exists. On a repeat call the config read and the b()
        // check are skipped, but the callback, the sizing, d() and a new handler are applied
        // again.
        if (threadTrace == null) {
            boolean includeAllThreads = true;
            boolean skipNative = false;
            ThresholdConfig config = ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringLookup._se_v1("").intern()).config;
            if (config instanceof JavaStackConfig) {
                JavaStackConfig configParam = (JavaStackConfig) config;
                includeAllThreads = configParam.isIncludeAllThreads();
                skipNative = configParam.isSkipNative();
            }
            threadTrace = new QuickJavaThreadTrace(getLooperThread(), includeAllThreads, skipNative);
            // If b() returns false, init returns false before storing the callback or creating the
            // handler, and threadTrace stays set to that instance.
            if (!threadTrace.b()) {
                return false;
            }
        }

        this.callback = callback;
        // The cast applies to maxSize alone, before the multiplication by 1000.
        threadTrace.a(
                (int) getLagParam().maxSize * 1000,
                MAX_STACK_COUNT
        );

        threadTrace.d();

        handler = new Handler(ThreadManager.getMonitorThreadLooper());

        return true;
    }

    @Override
    public void release() {
        if (threadTrace != null) {
            threadTrace.e();
        }
    }


    public void stopTrace() {
        if (threadTrace != null) {
            threadTrace.a();
        }
    }

    /**
     * 有序合并当前的采样，返回合并后的结果。
     *
     * @param samples 参与合并的数据
     * @return 合并后的采样
     */
    public final ArrayList<StackSegment> groupStackSamples(ArrayList<SortableRecord> samples) {
        // Groups runs in input order: a new segment starts only when a label differs from the one
        // before it. Labels A, A, B, A give A (count 2, index 0), B (count 1, index 1) and A
        // (count 1, index 2). An empty list returns null, not an empty list.
        ArrayList<StackSegment> result = null;
        if (samples.size() <= 0) {
            return result;
        }

        StackSegment currSegment = new StackSegment();
        currSegment.startTime = samples.get(0).timestamp;
        // The end time is the timestamp plus totalBytes / 1000 in integer division; reportStacks
        // sums the same field as a microsecond cost. A sample at 1000 with totalBytes 2500 ends at
        // 1002.
        currSegment.endTime = samples.get(0).timestamp + samples.get(0).totalBytes / 1000;
        currSegment.sampleCount = 1;
        currSegment.stack = samples.get(0).label;
        currSegment.index = 0;

        result = new ArrayList<StackSegment>();
        result.add(currSegment);
        int count = 0;

        for (int i = 1; i < samples.size(); i++) {
            SortableRecord currSample = samples.get(i);

            //比较当前调用栈与上一调用栈
            if (currSample.label.equals(currSegment.stack)) {
                currSegment.sampleCount += 1;
                // Extending a run moves endTime to the latest sample, while startTime stays at the
                // first.
                currSegment.endTime = samples.get(i).timestamp + samples.get(i).totalBytes / 1000;
            } else {
                currSegment = new StackSegment();
                count++;
                currSegment.startTime = samples.get(i).timestamp;
                currSegment.endTime = samples.get(i).timestamp + samples.get(i).totalBytes / 1000;
                currSegment.sampleCount = 1;
                currSegment.stack = samples.get(i).label;
                currSegment.index = count;
                result.add(currSegment);
            }
        }
        return result;
    }

    public class StackSegment {
        public int index;//该信息段的序号
        public int sampleCount;//调用栈被采集的次数
        public String stack;
        public long startTime;//该信息段开始的时间戳
        public long endTime; //该信息段被结束的时间戳(最有一次采样的开始时间 + 对应耗时)
    }

    /**
     * Needs init to have set handler and callback. The whole report, grouping included, runs on
     * the monitor thread.
     */
    public final void reportStacks(final MonitorInfo monitorInfo, final ArrayList<SortableRecord> records) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                monitorInfo.setCollectStackMsgCount(records.size());
                monitorInfo.setQuickTraceFlag(true);
                monitorInfo.setCollectStackMsgDelayInMs(0L);
                long totalCost = 0;
                if (records.size() > 0) {
                    for (SortableRecord sample : records) {
                        totalCost += sample.totalBytes;
                    }
                }
                monitorInfo.setCollectStackMsgCostInUs(totalCost);
                JSONObject jsonStack = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                try {
                    ArrayList<StackSegment> msgs = groupStackSamples(records);
                    if (msgs != null && msgs.size() > 0) {
                        for (StackSegment segment : msgs) {
                            JSONObject jsonSegment = new JSONObject();
                            jsonSegment.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                            jsonSegment.put(StringLookup._se_v1("").intern(), monitorInfo.getThreadName());
                            jsonSegment.put(StringLookup._se_v1("").intern(), monitorInfo.getThreadId());
                            jsonSegment.put(StringLookup._se_v1("").intern(), segment.index);
                            jsonSegment.put(StringLookup._se_v1("").intern(), segment.sampleCount);
                            jsonSegment.put(StringLookup._se_v1("").intern(), segment.startTime);
                            jsonSegment.put(StringLookup._se_v1("").intern(), segment.endTime);
                            jsonSegment.put(StringLookup._se_v1("").intern(), segment.stack);
                            jsonArray.put(jsonSegment);
                        }
                    }
                    jsonStack.put(StringLookup._se_v1("").intern(), jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                monitorInfo.setFullStack(jsonStack);
                callback.onAfterStack(monitorInfo);
            }
        });
    }
}
