/*
 * Reports through ReportManager when any of three tracked integers differs from the value a
 * DailyCounter already holds for today. Each public setter stores its value and may post a report
 * message to a Handler on the main looper, so reportChanges always runs on the main thread. A
 * value of -1 marks a value that was never set, and it is skipped. Each run compares all three
 * values, records the changed ones in the counter, submits one combined parameter map and saves
 * the counter, so an unchanged value is not reported again that day.
 */
package com.tencent.rfix.lib.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.atta.ReportManager;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.HashMap;
import java.util.Map;

public class ReportScheduler implements Handler.Callback {

    private static final int MSG_WHAT_REPORT = 100;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ReportScheduler instance;

    private final Context context;
    private final DailyCounter counter;
    private final Handler handler;

    private int configId = -1;
    private int patchedConfigId = -1;
    private int lastCount3 = -1;

    /**
     * The Handler uses this object as its callback, so posted messages reach handleMessage on the
     * main thread.
     */
    private ReportScheduler(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper(), this);
        counter = new DailyCounter(context);
    }

    /**
     * Only the first call's context is kept. Later arguments are ignored once the instance exists.
     */
    public static ReportScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each append method reads the counter before the matching setter overwrites it, so the old
     * value goes into the report. If nothing changed, nothing is sent and the counter is not
     * saved. Example: with configId 12 and the counter holding 12 from today, there is no report.
     * The next day getCount1 returns 0, so 12 is reported again.
     */
    private void reportChanges() {
        Map<String, String> params = buildParams();

        boolean change1 = appendFirstChange(params);
        if (change1) {
            counter.setCount1(configId);
        }

        boolean change2 = appendSecondChange(params);
        if (change2) {
            counter.setCount2(patchedConfigId);
        }

        boolean change3 = appendThirdChange(params);
        if (change3) {
            counter.setCount3(lastCount3);
        }

        if (change1 || change2 || change3) {
            ReportManager.getInstance(context).submitReport(params);
            // The counter is saved only after the submit call, so the stored values mark what was
            // handed to ReportManager.
            counter.onSave();
        } else {
            RFixLog.info(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        }
    }

    /**
     * Puts the counter's value (0 if it was not set today) and the current configId into params,
     * and returns true only when they differ. A configId of 0 with no entry for today equals that
     * 0 and is not reported.
     */
    private boolean appendFirstChange(Map<String, String> params) {
        if (configId != -1) {
            int chanaged = counter.getCount1();
            if (chanaged != configId) {
                params.put(H7f96fc5e._se_v1("").intern(), String.valueOf(chanaged));
                params.put(H7f96fc5e._se_v1("").intern(), String.valueOf(configId));
                RFixLog.info(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + chanaged + H7f96fc5e._se_v1("").intern() + configId);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh map on every run, carrying the app, user and device ids from RFix params plus
     * fixed entries. The append methods then add their entries to it.
     */
    private Map<String, String> buildParams() {
        RFixParams rfixParams = RFix.getInstance().getParams();
        Map<String, String> params = new HashMap<String, String>();
        params.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        params.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        params.put(H7f96fc5e._se_v1("").intern(), rfixParams.getAppId());
        params.put(H7f96fc5e._se_v1("").intern(), rfixParams.getUserId());
        params.put(H7f96fc5e._se_v1("").intern(), rfixParams.getDeviceId());
        params.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        return params;
    }

    /**
     * Applies the same rule as appendFirstChange, comparing patchedConfigId against getCount2.
     */
    private boolean appendSecondChange(Map<String, String> params) {
        if (patchedConfigId != -1) {
            int chanaged = counter.getCount2();
            if (chanaged != patchedConfigId) {
                params.put(H7f96fc5e._se_v1("").intern(), String.valueOf(chanaged));
                params.put(H7f96fc5e._se_v1("").intern(), String.valueOf(patchedConfigId));
                RFixLog.info(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + chanaged + H7f96fc5e._se_v1("").intern() + patchedConfigId);
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same rule, comparing lastCount3 against getCount3.
     */
    private boolean appendThirdChange(Map<String, String> params) {
        if (lastCount3 != -1) {
            int chanaged = counter.getCount3();
            if (chanaged != lastCount3) {
                params.put(H7f96fc5e._se_v1("").intern(), String.valueOf(chanaged));
                params.put(H7f96fc5e._se_v1("").intern(), String.valueOf(lastCount3));
                RFixLog.info(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + chanaged + H7f96fc5e._se_v1("").intern() + lastCount3);
                return true;
            }
        }
        return false;
    }

    /**
     * A value of 0 also sets patchedConfigId to 0 and reports at once. Any other value reports
     * after 5000 ms; if setPatchedConfigId is called within that window, it removes the delayed
     * message and reports immediately. Pending messages are not removed here, so two calls can
     * queue two runs. The second run finds the counter already updated and submits nothing unless
     * a value changed again.
     */
    public synchronized void setConfigId(int configId) {
        RFixLog.debug(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + configId);
        this.configId = configId;
        if (configId == 0) {
            this.patchedConfigId = 0;
            handler.sendEmptyMessage(MSG_WHAT_REPORT);
        } else {
            handler.sendEmptyMessageDelayed(MSG_WHAT_REPORT, 5 * 1000);
        }
    }

    /**
     * With now false, the value is only stored and goes out with the next run triggered by another
     * setter. With now true, any pending message, including a delayed one, is dropped, and a
     * single immediate run covers all three values.
     */
    public synchronized void setLastCount3(int lastCount3, boolean now) {
        RFixLog.debug(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + lastCount3 + H7f96fc5e._se_v1("").intern() + now);
        this.lastCount3 = lastCount3;
        if (now) {
            handler.removeMessages(MSG_WHAT_REPORT);
            handler.sendEmptyMessage(MSG_WHAT_REPORT);
        }
    }

    /**
     * Always replaces any pending report with an immediate one, which cuts short the 5-second
     * delay started by setConfigId.
     */
    public synchronized void setPatchedConfigId(int patchedConfigId) {
        RFixLog.debug(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + patchedConfigId);
        this.patchedConfigId = patchedConfigId;
        handler.removeMessages(MSG_WHAT_REPORT);
        handler.sendEmptyMessage(MSG_WHAT_REPORT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_REPORT:
                reportChanges();
                break;
        }
        return true;
    }
}
