package com.tencent.rfix.lib.atta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.network.TlsSocketFactory;
import com.tencent.rfix.loader.thread.TaskConfig;
import com.tencent.rfix.loader.thread.TaskExecutor;
import com.tencent.rfix.loader.util.ConnectionUtils;
import com.tencent.rfix.loader.util.ProcessUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Singleton that stores ATTA reports in a local SQLite database and uploads them
 * from a background task. Successfully sent records are deleted.
 */
public class ReportManager implements Handler.Callback {

    private static final int MSG_REPORT_SUBMIT = 100;
    private static final int MSG_REPORT_SEND = 101;

    private static ReportManager instance;
    private final Context context;
    private final Handler handler;
    private PendingRecordDbHelper dbHelper;

    private ReportManager(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * URL-encode a parameter value after escaping '$' characters.
     *
     * @param value the raw parameter value
     * @return the URL-encoded value, or empty string on error
     */
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(this.escapeDollar(value), H7f96fc5e._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), "", e);
            return "";
        }
    }

    /**
     * Escape '$' characters in the string by prefixing with a backslash.
     *
     * @param input the input string
     * @return the escaped string
     */
    private String escapeDollar(String input) {
        if (input.indexOf('$') < 0) {
            return input;
        }
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '$') {
                output.append('\\');
            }
            output.append(c);
        }
        return output.toString();
    }

    /**
     * Send pending records of the current process from the local database to the report server.
     * Records that are successfully sent are deleted from the database.
     */
    protected void sendPendingRecords() {
        if (dbHelper == null) {
            dbHelper = new PendingRecordDbHelper(context);
        }
        String processName = ProcessUtils.getProcessName(context);
        List<PendingRecord> pendingRecordList = dbHelper.queryRecords(processName);
        for (PendingRecord record : pendingRecordList) {
            if (sendRecord(record)) {
                dbHelper.deleteRecord(record.getId());
            }
        }
    }

    /**
     * Send a single pending record to the report server via HTTP POST.
     * When reporting is switched off the record is not sent and counts as handled.
     *
     * @param record the pending record to send
     * @return true if the record was sent successfully or reporting is switched off
     */
    protected boolean sendRecord(PendingRecord record) {
        if (!RFixATTASwitch.isAtLeastM()) {
            RFixLog.b(H7f96fc5e._se_v1("").intern(),
                    String.format(H7f96fc5e._se_v1("").intern(), record.getId()));
            return true;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(H7f96fc5e._se_v1("").intern());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());

            connection.setRequestMethod(H7f96fc5e._se_v1("").intern());
            connection.setDoOutput(true);
            TlsSocketFactory.configureConnection(connection);
            byte[] value = record.getValue().getBytes(StandardCharsets.UTF_8);
            connection.getOutputStream().write(value);
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                RFixLog.d(H7f96fc5e._se_v1("").intern(),
                        String.format(H7f96fc5e._se_v1("").intern(), responseCode, record));
                return false;
            }
            return true;

        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        } finally {
            ConnectionUtils.disconnect(connection);
        }
        return false;
    }

    /**
     * Submit an ATTA report. The parameters are handed to the main-thread handler, which
     * stores them in a background task.
     *
     * @param params the report parameter map (must contain two required keys)
     * @return true if the map was non-null, had the required keys and was queued
     */
    public boolean submitReport(Map<String, String> params) {
        RFixLog.b(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + params);
        if (params == null
                || !params.containsKey(H7f96fc5e._se_v1("").intern())
                || !params.containsKey(H7f96fc5e._se_v1("").intern())) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            return false;
        }
        Message msg = handler.obtainMessage(MSG_REPORT_SUBMIT, params);
        msg.sendToTarget();
        return true;
    }

    /**
     * Persist the non-empty report parameters as one encoded string in the local SQLite database,
     * keyed by the current process name, and schedule sending after a 2-second delay
     * (debouncing multiple rapid reports).
     *
     * @param params the report parameter map
     */
    protected void persistReport(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        boolean firstWrite = true;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (!firstWrite) {
                sb.append(H7f96fc5e._se_v1("").intern());
            }
            sb.append(key);
            sb.append(H7f96fc5e._se_v1("").intern());
            sb.append(encodeParam(value));
            firstWrite = false;
        }
        if (dbHelper == null) {
            dbHelper = new PendingRecordDbHelper(context);
        }
        String processName = ProcessUtils.getProcessName(context);
        this.dbHelper.insertRecord(processName, sb.toString());
        handler.removeMessages(MSG_REPORT_SEND);
        handler.sendEmptyMessageDelayed(MSG_REPORT_SEND, 2000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_REPORT_SUBMIT) {
            Map<String, String> params = (Map<String, String>) msg.obj;
            TaskExecutor.getInstance().execute(() -> persistReport(params), TaskConfig.TaskType.REPORT);
        } else if (msg.what == MSG_REPORT_SEND) {
            TaskExecutor.getInstance().execute(this::sendPendingRecords, TaskConfig.TaskType.NET);
        }
        return true;
    }
}
