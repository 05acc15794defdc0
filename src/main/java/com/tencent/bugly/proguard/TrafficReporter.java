/*
 * Builds and uploads a JSON traffic report. reportTrafficIfNeeded skips everything when the
 * message list is empty, builds the report, and uploads it only when the builder returns non-null,
 * logging any Throwable. buildTrafficReport fills a header with the process name, host, the
 * constant 2 and the type, then adds config. The body holds one row per host from every snapshot
 * and, for a non-zero type, one row per TrafficMsg delta. reportTraffic wraps the result in
 * ReportData with UPLOAD_ANY and sends it at once.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.bugly.traffic.TrafficMonitor;
import com.tencent.bugly.traffic.TrafficMsg;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficReporter {
    public static final String EMPTY_STRING = "";
    private static final boolean assertionsOff;

    static {
        // Set to true here, so the assertion check in buildTrafficReport never throws.
        assertionsOff = true;
    }

    public static JSONObject buildTrafficReport(int type, ArrayList<TrafficMsg> trafficDeltas, List<TrafficSnapshot> trafficSnapshots) throws JSONException {
        JSONObject header = ReportJsonFactory.createAttributes(ReportJsonFactory.TRAFFIC_PLUGIN);
        String procName = AppInfo.obtainProcessName(BaseInfo.app);
        header.put(H7f96fc5e._se_v1("").intern(), procName);
        String hostName = TrafficMonitor.z;
        header.put(H7f96fc5e._se_v1("").intern(), hostName);
        header.put(H7f96fc5e._se_v1("").intern(), 2);
        header.put(H7f96fc5e._se_v1("").intern(), type);
        String strategy = H7f96fc5e._se_v1("").intern();
        // A non-zero type adds extra fields and calls putConfig with false, while type 0 only
        // calls putConfig with true.
        if (type != 0) {
            ReportManager.Companion.getInstance().putExtra(header);
            ReportManager.Companion.getInstance().putConfig(false, strategy, header);
        } else {
            ReportManager.Companion.getInstance().putConfig(true, strategy, header);
        }
        JSONObject body = new JSONObject();
        JSONArray array1 = new JSONArray();
        String typeValueA = H7f96fc5e._se_v1("").intern();
        String typeValueB = H7f96fc5e._se_v1("").intern();
        String fkRx = H7f96fc5e._se_v1("").intern();
        String fkTx = H7f96fc5e._se_v1("").intern();
        String fkNet = H7f96fc5e._se_v1("").intern();
        String fkFore = H7f96fc5e._se_v1("").intern();
        String fkHost = H7f96fc5e._se_v1("").intern();
        String fkType = H7f96fc5e._se_v1("").intern();
        String fkCollectType = H7f96fc5e._se_v1("").intern();
        // Each snapshot gives two kinds of rows: its host traffic map tagged typeValueB and its
        // other-host map tagged typeValueA. Both kinds carry the snapshot's foreground and network
        // labels plus the message's tx, rx and collect type.
        for (TrafficSnapshot snapshot : trafficSnapshots) {
            Iterator iterator2 = snapshot.getHostTraffic().entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator2.next();
                JSONObject param = new JSONObject();
                param.put(fkCollectType, ((TrafficMsg) entry.getValue()).mCollectType);
                param.put(fkType, typeValueB);
                param.put(fkHost, entry.getKey());
                param.put(fkFore, ReportTypeLabels.getPrimaryLabel(snapshot.getFore()));
                param.put(fkNet, ReportTypeLabels.getSecondaryLabel(snapshot.getNet()));
                param.put(fkTx, ((TrafficMsg) entry.getValue()).mTx);
                param.put(fkRx, ((TrafficMsg) entry.getValue()).mRx);
                array1.put(param);
            }
            Iterator iterator3 = snapshot.getOtherHostTraffic().entrySet().iterator();
            while (iterator3.hasNext()) {
                Map.Entry entry2 = (Map.Entry) iterator3.next();
                JSONObject param2 = new JSONObject();
                param2.put(fkCollectType, ((TrafficMsg) entry2.getValue()).mCollectType);
                param2.put(fkType, typeValueA);
                param2.put(fkHost, entry2.getKey());
                param2.put(fkFore, ReportTypeLabels.getPrimaryLabel(snapshot.getFore()));
                param2.put(fkNet, ReportTypeLabels.getSecondaryLabel(snapshot.getNet()));
                param2.put(fkTx, ((TrafficMsg) entry2.getValue()).mTx);
                param2.put(fkRx, ((TrafficMsg) entry2.getValue()).mRx);
                array1.put(param2);
            }
        }
        // With no rows from any snapshot there is no report even when trafficDeltas has entries,
        // so the caller skips the upload.
        if (array1.length() <= 0) {
            return null;
        }
        body.put(H7f96fc5e._se_v1("").intern(), array1);
        // Per-message deltas are added only for non-zero types.
        if (type != 0) {
            JSONArray array2 = new JSONArray();
            for (TrafficMsg traffic : trafficDeltas) {
                JSONObject param3 = new JSONObject();
                param3.put(fkCollectType, traffic.mCollectType);
                // A case-insensitive match of the collect type against one fixed value gives
                // typeValueB; any other collect type gives typeValueA.
                param3.put(fkType,
                        traffic.mCollectType.equalsIgnoreCase(H7f96fc5e._se_v1("").intern()) ? typeValueB
                        : typeValueA);
                param3.put(fkHost, traffic.mHost);
                param3.put(fkFore, ReportTypeLabels.getPrimaryLabel(traffic.mFore));
                param3.put(fkNet, ReportTypeLabels.getSecondaryLabel(traffic.mNet));
                param3.put(fkTx, traffic.mTx);
                param3.put(fkRx, traffic.mRx);
                param3.put(H7f96fc5e._se_v1("").intern(), 0);
                long absolutelyTime = traffic.mTime;
                // Each delta row carries the constant 0 above and the message's own timestamp.
                param3.put(H7f96fc5e._se_v1("").intern(), absolutelyTime);
                array2.put(param3);
            }
            body.put(H7f96fc5e._se_v1("").intern(), array2);
        }
        // The header and body built above are attached to this report envelope under separate
        // keys.
        JSONObject report = ReportJsonFactory.createReport(BaseInfo.app, H7f96fc5e._se_v1("").intern(), strategy, BaseInfo.userMeta);
        if (!assertionsOff && report == null) {
            throw new AssertionError();
        }
        report.put(H7f96fc5e._se_v1("").intern(), header);
        report.put(H7f96fc5e._se_v1("").intern(), body);
        return report;
    }

    public static void reportTraffic(JSONObject content) {
        // The upload is keyed by the current user's uin, with the constant 1 and a fixed name.
        ReportData data = new ReportData(BaseInfo.userMeta.uin, 1, H7f96fc5e._se_v1("").intern(), content);
        // UPLOAD_ANY sets which upload strategy this data uses.
        data.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);
        ReporterMachine.INSTANCE.reportNow(data, null);
    }

    public static void reportTrafficIfNeeded(int type, ArrayList<TrafficMsg> trafficMsgs, List<TrafficSnapshot> trafficSnapshots) {
        // An empty delta list returns here even if the snapshots hold data.
        if (!trafficMsgs.isEmpty()) {
            try {
                JSONObject report = buildTrafficReport(type, trafficMsgs, trafficSnapshots);
                if (report != null) {
                    reportTraffic(report);
                }
            } catch (Throwable tr) {
                Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), tr);
            }
        }
    }
}
