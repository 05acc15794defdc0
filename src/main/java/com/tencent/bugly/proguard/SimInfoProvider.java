/*
 * Reads SIM and network operator details from TelephonyManager and answers country, operator code
 * and operator name queries from them. getCountryIso, getOperator and getOperatorName first call
 * refreshSimInfo with the application context. The simInfoLoaded flag lets only the first call
 * with a non-null context do any work, even if that call fails or lacks permission. SIM values are
 * preferred over network ones. An operator code becomes a display name through the lookup table
 * built in the constructor, with fixed fallback strings when nothing is known.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashMap;

public class SimInfoProvider {

    public static final String TAG = "";

    /**
     * Once true, refreshSimInfo does nothing more for this instance.
     */
    public boolean simInfoLoaded = false;
    public final HashMap<String, String> operatorNameMap;
    public String simOperatorName;
    public String simOperator;
    public String networkOperator;
    public String networkOperatorName;
    public String simCountryIso;
    public String networkCountryIso;

    public SimInfoProvider() {
        simOperatorName = null;
        simOperator = null;
        networkOperator = null;
        networkOperatorName = null;
        simCountryIso = null;
        networkCountryIso = null;
        // Sized for the eleven put calls below. Several codes share one name, in groups of three,
        // four, three and one.
        operatorNameMap = new HashMap<>(11);
        // 运营商代码到运营商名称的映射
        String firstGroupCode = StringLookup._se_v1("").intern();
        String firstGroupName = StringLookup._se_v1("").intern();
        operatorNameMap.put(firstGroupCode, firstGroupName);
        operatorNameMap.put(StringLookup._se_v1("").intern(), firstGroupName);
        operatorNameMap.put(StringLookup._se_v1("").intern(), firstGroupName);
        String secondGroupCode = StringLookup._se_v1("").intern();
        String secondGroupName = StringLookup._se_v1("").intern();
        operatorNameMap.put(secondGroupCode, secondGroupName);
        operatorNameMap.put(StringLookup._se_v1("").intern(), secondGroupName);
        operatorNameMap.put(StringLookup._se_v1("").intern(), secondGroupName);
        operatorNameMap.put(StringLookup._se_v1("").intern(), secondGroupName);
        String thirdGroupCode = StringLookup._se_v1("").intern();
        String thirdGroupName = StringLookup._se_v1("").intern();
        operatorNameMap.put(thirdGroupCode, thirdGroupName);
        operatorNameMap.put(StringLookup._se_v1("").intern(), thirdGroupName);
        operatorNameMap.put(StringLookup._se_v1("").intern(), thirdGroupName);
        String lastCode = StringLookup._se_v1("").intern();
        String lastName = StringLookup._se_v1("").intern();
        operatorNameMap.put(lastCode, lastName);
    }

    public final void refreshSimInfo(Context context) {
        final String TAG = StringLookup._se_v1("").intern();
        String logPrefix = StringLookup._se_v1("").intern();
        // A null context returns before the flag is set, so a later call with a context can still
        // load the values.
        if (context == null) {
            return;
        }
        if (simInfoLoaded) {
            return;
        }
        // Set before the permission check and the try block, so a denied permission or a failure
        // is never retried.
        simInfoLoaded = true;
        try {
            if (!DeviceUtil.hasPermission(context, StringLookup._se_v1("").intern())) {
                Logger.INSTANCE.v(TAG, StringLookup._se_v1("").intern());
                return;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringLookup._se_v1("").intern());
            simOperatorName = tm.getSimOperatorName();
            simOperator = tm.getSimOperator();
            networkOperator = tm.getNetworkOperator();
            networkOperatorName = tm.getNetworkOperatorName();
            simCountryIso = tm.getSimCountryIso();
            networkCountryIso = tm.getNetworkCountryIso();
            Logger.INSTANCE.v(TAG, logPrefix + simOperatorName + StringLookup._se_v1("").intern() + simOperator + StringLookup._se_v1("").intern() + networkOperator + StringLookup._se_v1("").intern() + networkOperatorName + StringLookup._se_v1("").intern() + simCountryIso + StringLookup._se_v1("").intern() + networkCountryIso);
        } catch (Throwable e) {
            // Any failure is only logged at verbose level. Fields read before the failure keep
            // their values and the rest stay null.
            Logger.INSTANCE.v(TAG, StringLookup._se_v1("").intern() + e.getMessage());
        }
    }

    public String getEmptyValue() {
        return StringLookup._se_v1("").intern();
    }

    public String getCountryIso() {
        refreshSimInfo(AppContextHolder.getContext());
        // If the SIM country is empty, the network country is used. If both are empty, a fixed
        // default is returned.
        String countryIso = simCountryIso;
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = networkCountryIso;
        }
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = StringLookup._se_v1("").intern();
        }
        return countryIso;
    }

    public String getOperator() {
        refreshSimInfo(AppContextHolder.getContext());
        String operator = getOperatorCode();
        if (TextUtils.isEmpty(operator)) {
            operator = StringLookup._se_v1("").intern();
        }
        return operator;
    }

    /**
     * Does not refresh by itself; it relies on the caller having done so. Returns whatever empty
     * value is left when neither code is set.
     */
    public String getOperatorCode() {
        String operatorCode = simOperator;
        if (TextUtils.isEmpty(operatorCode)) {
            operatorCode = networkOperator;
        }
        return operatorCode;
    }

    public String getOperatorName() {
        refreshSimInfo(AppContextHolder.getContext());
        String operatorName = null;
        String operatorCode = getOperatorCode();
        // Without a code, the name falls back from the SIM operator name to the network one. With
        // a code, only the table is consulted and an unknown code maps to a fixed string, so the
        // raw operator names are ignored.
        if (TextUtils.isEmpty(operatorCode)) {
            operatorName = simOperatorName;
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = networkOperatorName;
            }
        } else {
            String name = operatorNameMap.get(operatorCode);
            if (!TextUtils.isEmpty(name)) {
                operatorName = name;
            } else {
                operatorName = StringLookup._se_v1("").intern();
            }
        }
        // Final fallback when neither a code nor any operator name gave a result.
        if (TextUtils.isEmpty(operatorName)) {
            operatorName = StringLookup._se_v1("").intern();
        }
        return operatorName;
    }
}
