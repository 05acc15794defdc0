/*
 * Runs each detector returned by e6.a() over one record and sends the outcome back through a
 * ResultReceiver. a(record, receiver) is the entry point. It calls b(record) to load the heap
 * graph from the file at record.f() and stores that graph back on the record. a(record) then runs
 * the detectors, finds GC-root paths once, and lets each detector with a result finish it against
 * the graph and paths. Failures become result codes instead of exceptions.
 */
package com.tencent.bugly.proguard;

import android.os.Bundle;
import android.os.ResultReceiver;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.fd.utils.SharkAnalysisUtil;
import com.tencent.rmonitor.fd.utils.SharkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class b6 {
    public static final String a = "";
    public static final String b = "";
    public static final String c = "";
    public static final String d = "";
    public static final String e = "";

    /**
     * Runs one detector and turns any Throwable into a logged message naming detector.a() and a
     * null result, so one failing detector does not stop the others.
     */
    public static j6 a(u8 detector, i6 record) {
        try {
            return detector.a(record);
        } catch (Throwable t) {
            String message = StringLookup._se_v1("").intern() + detector.a() + StringLookup._se_v1("").intern() + t.getMessage();
            fb.b(StringLookup._se_v1("").intern(), message);
            return null;
        }
    }

    public static ArrayList<j6> a(i6 record) {
        ArrayList<j6> resultList = new ArrayList<>();
        // When y0.b(record) is false, no detector runs and the returned list is empty.
        if (y0.b(record)) {
            u8[] detectors = e6.a();
            // Results are keyed by detector.a(). Two detectors with the same key leave only the
            // later result, and that result is read back for both of them.
            HashMap rawResult = new HashMap<>(detectors.length);
            for (u8 detector : detectors) {
                j6 result = a(detector, record);
                rawResult.put(detector.a(), result);
            }
            // GC root paths are resolved once and shared by all detectors
            c6 heapGraph = (c6) record.d();
            Map<Long, String> pathList = SharkAnalysisUtil.findPathsFromGcRoots(heapGraph.a(), heapGraph.b());
            for (u8 detector : detectors) {
                j6 result = (j6) rawResult.get(detector.a());
                // Null results are skipped but still logged, and the list keeps the order of
                // e6.a().
                if (result != null) {
                    detector.a(heapGraph, result, pathList);
                    resultList.add(result);
                }
                String message = StringLookup._se_v1("").intern() + result;
                fb.c(StringLookup._se_v1("").intern(), message);
            }
        }
        return resultList;
    }

    /**
     * A null receiver is sent nothing. Code 8 is sent for a null record. If the graph fails to
     * load, the code from record.a() is sent, and b passes 7 for OutOfMemoryError and 6 for
     * anything else. On success, code 0 is sent with the serialized list.
     */
    public static void a(i6 record, ResultReceiver receiver) {
        String tag = StringLookup._se_v1("").intern();
        if (receiver == null) {
            fb.b(tag, StringLookup._se_v1("").intern());
            return;
        }
        Bundle bundle = new Bundle();
        if (record == null) {
            fb.b(tag, StringLookup._se_v1("").intern());
            receiver.send(8, bundle);
            return;
        }
        fb.c(tag, StringLookup._se_v1("").intern());
        c6 heapGraph = b(record);
        // Stored before a(record) runs, because that method reads it back through record.d().
        record.a(heapGraph);
        String eventName = record.b();
        bundle.putString(StringLookup._se_v1("").intern(), eventName);
        if (heapGraph == null) {
            receiver.send(record.a(), bundle);
            return;
        }
        ArrayList<j6> resultList = a(record);
        bundle.putSerializable(StringLookup._se_v1("").intern(), resultList);
        receiver.send(0, bundle);
    }

    /**
     * Returns null instead of throwing and records the failure code and message on the record.
     * OutOfMemoryError is caught first, because the later Throwable clause would also catch it.
     */
    public static c6 b(i6 record) {
        String tag = StringLookup._se_v1("").intern();
        try {
            return SharkUtil.getHprofHeapGraph(new File(record.f()));
        } catch (OutOfMemoryError oom) {
            String message = StringLookup._se_v1("").intern() + oom.getMessage();
            fb.b(tag, message);
            record.a(7);
            record.a(oom.getMessage());
            return null;
        } catch (Throwable t) {
            String message = StringLookup._se_v1("").intern() + t.getMessage();
            fb.b(tag, message);
            record.a(6);
            record.a(t.getMessage());
            return null;
        }
    }
}
