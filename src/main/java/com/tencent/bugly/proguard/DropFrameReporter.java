/*
 * Validates, stores, enriches and broadcasts drop-frame results carried in DropFrameResultMeta.
 * reportResult runs DropFrameChecker and, for a nonzero code, logs the result and, unless the code
 * is 1, sends it through ParamReporter. saveToDb inserts a DropFrameTable row through the BaseInfo
 * database handler, passing this object as the Function0 argument. fillUserCustom copies a
 * user-custom JSON object built by ReportDispatcher into the meta, and notifyListeners hands the
 * meta to each IDropFrameListener. The class has no fields, so the methods share no state of their
 * own.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.db.DBHandler;
import com.tencent.rmonitor.base.db.DBHelper;
import com.tencent.rmonitor.base.db.table.DropFrameTable;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.sla.ParamReporter;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class DropFrameReporter implements Function0<Integer> {

    public static final String TAG = "";

    public DropFrameReporter() {
    }

    /**
     * 校验数据结果
     *
     * @param dropFrameResultMeta 数据
     * @return true 表示数据有效，false 表示无效
     */
    public boolean reportResult(String metaName, DropFrameResultMeta dropFrameResultMeta) {
        // Only 0 counts as valid; that case returns true with no logging or reporting.
        int errorCode = DropFrameChecker.check(dropFrameResultMeta);

        if (errorCode != 0) {
            // 如果对象为null，代表传入的对象异常
            String dropFrameJson =
                    dropFrameResultMeta == null
                            ? StringLookup._se_v1("").intern()
                            : dropFrameResultMeta.toJSONObject().toString();
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + metaName + StringLookup._se_v1("").intern() + errorCode
                            + StringLookup._se_v1("").intern() + dropFrameJson);
            // 错误码为1时不上报
            if (errorCode != 1) {
                String errorString = String.valueOf(errorCode);
                String userMetaString = ReportJsonFactory.toJsonString(BaseInfo.userMeta);
                // The report carries the code as a string, the user meta as JSON and the meta's
                // own JSON.
                ParamReporter.report(StringLookup._se_v1("").intern(), metaName,
                        errorString, userMetaString, dropFrameJson);
            }
        }
        return errorCode == 0;
    }

    /**
     * 保存数据到DB
     *
     * @param dropFrameResultMeta 数据
     * @return true 表示保存成功， false 表示失败
     */
    public boolean saveToDb(String metaName, DropFrameResultMeta dropFrameResultMeta) {
        // A missing helper or handler returns false without trying an insert, so an uninitialised
        // BaseInfo.dbHelper reads as a failed save.
        DBHelper dbHelper = BaseInfo.dbHelper;
        if (dbHelper == null) {
            return false;
        }
        DBHandler dbHandler = dbHelper.getDbHandler();
        if (dbHandler == null) {
            return false;
        }
        int ret = dbHandler.insert(new DropFrameTable(BaseInfo.makeBaseDBParam(), metaName, dropFrameResultMeta), this);

        if (ret == -1) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(),
                    metaName + StringLookup._se_v1("").intern() + dropFrameResultMeta.toJSONObject());
        }

        // Only -1 means failure; any other return, including 0, counts as saved.
        return ret != -1;
    }

    public void fillUserCustom(String metaName, DropFrameResultMeta dropFrameResultMeta) {
        // A fresh container is filled by appendCustomData for the meta's scene and then read back.
        JSONObject dropFrameContainer = new JSONObject();
        ReportDispatcher.getInstance()
                .appendCustomData(true, metaName, dropFrameResultMeta.scene, dropFrameContainer);

        String userCustomKey = StringLookup._se_v1("").intern();
        // When the key is absent or its value is not a JSON object, the error is swallowed and the
        // existing userCustom is kept.
        if (dropFrameContainer.has(userCustomKey)) {
            try {
                dropFrameResultMeta.userCustom = dropFrameContainer.getJSONObject(userCustomKey);
            } catch (Throwable exceptionToJsonObject) {
            }
        }
    }

    public void notifyListeners(DropFrameResultMeta dropFrameResultMeta) {
        try {
            // A listener that throws ends the loop, so later listeners miss this record; the error
            // is swallowed.
            for (IDropFrameListener dropFrameListener :
                    ListenerManager.dropFrameListener.getListenerList()) {
                dropFrameListener.onRecordData(dropFrameResultMeta);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Always 0; this is the callback saveToDb hands to insert.
     */
    @Override
    public Integer invoke() {
        return 0;
    }
}
