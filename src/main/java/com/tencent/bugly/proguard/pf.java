/*
 * Stores, updates and deletes report rows through the DBHandler obtained from BaseInfo.dbHelper.
 * Each operation wraps the ReportData in a ReportDataTable row tagged with the app id, current
 * process name and app version. On success it writes the resulting row id back with setDbId, where
 * 0 means not stored. Each operation returns false when the report is null, no database helper
 * exists or the handler reports failure.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.db.DBDataStatus;
import com.tencent.rmonitor.base.db.DBHandler;
import com.tencent.rmonitor.base.db.DBHelper;
import com.tencent.rmonitor.base.db.table.ReportDataTable;
import com.tencent.rmonitor.base.meta.BaseInfo;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public class pf implements of {

    /**
     * Passed as the extra argument of every insert; it always yields 0.
     */
    public final Function0<Integer> a = new Function0<Integer>() {
        @Override
        public Integer invoke() {
            return 0;
        }
    };

    public DBHandler a() {
        DBHelper helper = BaseInfo.dbHelper;

        if (helper != null) {
            return helper.getDbHandler();
        }

        return null;
    }

    /**
     * -1 and -2 are treated as failure results from the handler; any other value, including 0, is
     * taken as a row id.
     */
    public boolean a(int id) {
        return id != -1 && id != -2;
    }

    public final boolean a(ReportData reportData, DBDataStatus status) {
        if (reportData == null) {
            return false;
        }

        DBHandler handler = a();
        if (handler != null) {
            // The row carries the given status: SENT for a(ReportData) and TO_SEND for
            // d(ReportData).
            ReportDataTable table = e(reportData);
            table.setInsertStatus(status);

            int rowId = handler.insert(table, a);

            if (a(rowId)) {
                reportData.setDbId(rowId);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean a(ReportData reportData) {
        return a(reportData, DBDataStatus.SENT);
    }

    @Override
    public boolean b(ReportData reportData) {
        if (reportData == null) {
            return false;
        }

        // A dbId of 0 means the report has no row yet, as after c(ReportData), so it is inserted
        // as TO_SEND instead of replaced.
        if (reportData.getDbId() == 0) {
            return d(reportData);
        }

        ReportDataTable table = e(reportData);

        DBHandler handler = a();
        if (handler != null) {
            ContentValues contentValues = table.makeContentValues();

            String key = StringLookup._se_v1("").intern();

            // The existing dbId is stored under the looked-up key, which is also passed to replace
            // as its key argument.
            contentValues.put(key, reportData.getDbId());

            int result = handler.replace(StringLookup._se_v1("").intern(), key, contentValues);

            if (a(result)) {
                reportData.setDbId(result);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean c(ReportData reportData) {
        if (reportData == null) {
            return false;
        }

        ReportDataTable table = e(reportData);

        DBHandler handler = a();
        if (handler != null) {
            Pair<String, String[]> pair = table.getWhereAndArgs();

            // The where clause and its arguments come from the row built from the report; the id
            // is cleared only when at least one row was removed.
            if (handler.delete(StringLookup._se_v1("").intern(), pair.getFirst(), pair.getSecond()) > 0) {
                reportData.setDbId(0);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean d(ReportData reportData) {
        return a(reportData, DBDataStatus.TO_SEND);
    }

    /**
     * BaseInfo.userMeta is read without a null check, so it must be set before any store
     * operation.
     */
    public ReportDataTable e(ReportData reportData) {
        UserMeta userMeta = BaseInfo.userMeta;

        return new ReportDataTable(userMeta.appId,
                ProcessUtil.getCurrentProcessName(d3.c()),
                userMeta.appVersion,
                reportData);
    }
}
