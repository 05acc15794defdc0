/*
 * Enriches outgoing ReportData with the operation log and custom data, through a singleton reached
 * via getInstance. Both kinds of data are written into a nested JSON object inside the report's
 * params, which getOrCreateParams creates on demand. Custom data comes from cloning the default
 * CustomData and passing the clone to each collector registered in ListenerManager. When no
 * collector is registered, the default CustomData is used directly. Errors in the append paths are
 * caught so that building a report continues.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollector;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollectorForIssue;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.custom.CustomData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDispatcher {

    public static final String TAG = "";

    public static ReportDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public CustomData getDefaultCustomData() {
        return CustomDataStore.getCustomData();
    }

    /**
     * Returns null when no issue collector is registered or cloning fails. If a collector throws,
     * the error is logged and the partly filled clone is still returned.
     */
    public final CustomData collectIssueData(String plugin, String type) {
        CustomData result = null;
        ArrayList<ICustomDataCollectorForIssue> listenerList = ListenerManager.customDataCollectorForIssue.isEmpty()
                ? null
                : ListenerManager.customDataCollectorForIssue.getListenerList();
        if (listenerList != null && !listenerList.isEmpty()) {
            try {
                // Collectors write into this clone, not into the object that getDefaultCustomData
                // returns.
                result = getDefaultCustomData().clone();
                for (ICustomDataCollectorForIssue collector : listenerList) {
                    collector.collectCustomData(plugin, type, result);
                }
            } catch (Throwable th) {
                Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), new StringBuilder().append(H7f96fc5e._se_v1("").intern()).append(th.getMessage()).toString());
            }
        }
        return result;
    }

    /**
     * Null reports are ignored. Any Throwable, including JSON errors from getOrCreateParams, is
     * caught and dropped.
     */
    public void appendReportData(ReportData reportData) {
        if (reportData != null) {
            try {
                appendOperationLog(getOrCreateParams(reportData));
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Puts the lifecycle operation log under a decoded key, replacing any earlier value stored
     * under that key.
     */
    public void appendOperationLog(JSONObject params) throws JSONException {
        if (params != null) {
            params.put(H7f96fc5e._se_v1("").intern(),
                    LifecycleCallback.INSTANCE.getOperationLog());
        }
    }

    /**
     * Needs a non-empty plugin name. The current activity scene name is passed as the type
     * argument.
     */
    public void appendPluginData(boolean useCustomCollector, ReportData reportData) {
        if (reportData != null) {
            String pluginName = reportData.getPluginName();
            if (!TextUtils.isEmpty(pluginName)) {
                try {
                    appendCustomData(useCustomCollector, pluginName, ActivitySceneTracker.getCurrentSceneName(), getOrCreateParams(reportData));
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Does nothing for an empty plugin name or null params.
     */
    public void appendCustomData(boolean useCustomCollector, String pluginName, String type, JSONObject params) {
        if (!TextUtils.isEmpty(pluginName) && params != null) {
            String tag = H7f96fc5e._se_v1("").intern();
            if (Logger.verbos) {
                Logger.INSTANCE.v(tag, new StringBuilder(H7f96fc5e._se_v1("").intern())
                        .append(pluginName)
                        .append(H7f96fc5e._se_v1("").intern())
                        .append(type)
                        .toString());
            }

            // The flag chooses between the general collector list and the issue collector list. A
            // null result, such as when nothing is registered, falls back to the shared default
            // data, which is then used without cloning.
            CustomData customData = useCustomCollector
                    ? collectCustomData(pluginName, type)
                    : collectIssueData(pluginName, type);
            if (customData == null) {
                customData = getDefaultCustomData();
            }
            // Empty data adds nothing. The data JSON and the extra JSON go under separate keys,
            // and each is added only when it is non-null.
            if (!customData.isEmpty()) {
                JSONObject json;
                try {
                    json = customData.getDataJson();
                    if (json != null) {
                        params.put(H7f96fc5e._se_v1("").intern(), json);
                    }
                    json = customData.getExtraJson();
                    if (json != null) {
                        params.put(H7f96fc5e._se_v1("").intern(), json);
                    }

                } catch (JSONException e) {
                    // If the second put fails, the first put stays in params.
                    Logger.INSTANCE.d(tag, new StringBuilder().append(H7f96fc5e._se_v1("").intern()).append(e.getMessage()).toString());
                }
            }
        }
    }

    /**
     * Same as the four-argument form, with the current scene name used as the type.
     */
    public void appendCustomData(boolean useCustomCollector, String pluginName, JSONObject params) {
        appendCustomData(useCustomCollector, pluginName, ActivitySceneTracker.getCurrentSceneName(), params);
    }

    /**
     * Works like collectIssueData but iterates over the general collector list. It also returns
     * null when nothing is registered, and returns a partly filled clone if a collector throws.
     */
    public final CustomData collectCustomData(String plugin, String type) {
        CustomData result = null;
        ArrayList<ICustomDataCollector> listenerList = ListenerManager.customDataCollector.isEmpty()
                ? null
                : ListenerManager.customDataCollector.getListenerList();
        if (listenerList != null && !listenerList.isEmpty()) {
            try {
                result = getDefaultCustomData().clone();
                for (ICustomDataCollector collector : listenerList) {
                    collector.collectCustomData(plugin, type, result);
                }
            } catch (Throwable th) {
                Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(),
                        new StringBuilder()
                                .append(H7f96fc5e._se_v1("").intern())
                                .append(th.getMessage())
                                .toString()
                );
            }
        }
        return result;
    }

    /**
     * Holds the single instance, which is created when this holder class is first accessed.
     */
    public static class InstanceHolder {
        public static final ReportDispatcher INSTANCE = new ReportDispatcher();

        public static ReportDispatcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the child object under a decoded key in the report's params. If the key is missing
     * or holds a non-object value, a new empty object is stored there first, so repeated appends
     * share the same object.
     */
    public final JSONObject getOrCreateParams(ReportData reportData) throws JSONException {
        JSONObject params = reportData.getParams();
        String key = H7f96fc5e._se_v1("").intern();
        JSONObject object = params.optJSONObject(key);
        if (object == null) {
            object = JsonUtil.newJsonObject();
            params.put(key, object);
        }
        return object;
    }
}
