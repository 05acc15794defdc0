/*
 * Resolves the app's channel string once and caches it in a static field. It first reads a
 * manifest meta-data value through the package manager. Only when that yields null does it fall
 * back to reading a public static field, by reflection, from a class whose name is built from the
 * package name. Both lookups log failures and return null instead of throwing, so getChannel can
 * return null, and then the next call runs both lookups again.
 */
package com.tencent.rfix.loader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.lang.reflect.Field;

/**
 * Channel gets tool class
 *
 */
public class ChannelResolver {

    /**
     * Cached result shared by every caller; there is no synchronization, so concurrent first calls
     * may each run the lookups.
     */
    private static String channel;

    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        channel = readMetaData(context, H7f96fc5e._se_v1("").intern());
        if (channel == null) {
            channel = getChannelFromField(context);
        }
        String TAG = H7f96fc5e._se_v1("").intern();
        String MSG_CHANNEL = H7f96fc5e._se_v1("").intern();
        RFixLog.b(TAG, String.format(MSG_CHANNEL, channel));
        return channel;
    }

    /**
     * 读取meta中值
     */
    public static String readMetaData(Context context, String name) {
        String TAG = H7f96fc5e._se_v1("").intern();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // Any meta-data type is accepted; a numeric value, for example, is turned into its
                // text form by String.valueOf.
                Object obj = applicationInfo.metaData.get(name);
                if (obj != null) {
                    return String.valueOf(obj);
                }
            }
        } catch (Exception e) {
            RFixLog.e(TAG, H7f96fc5e._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * 从Class反射读取渠道信息
     */
    public static String getChannelFromField(final Context context) {
        String TAG = H7f96fc5e._se_v1("").intern();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The class name is the package name with a fixed suffix appended, so the class is
            // looked up inside the app's own package.
            String buildConfigCls = applicationInfo.packageName + H7f96fc5e._se_v1("").intern();
            Class<?> cls = Class.forName(buildConfigCls);
            Field field = cls.getField(H7f96fc5e._se_v1("").intern());
            // Passing null to Field.get works only for a static field; a non-String value would
            // throw ClassCastException, which the generic catch below logs.
            return (String) field.get(null);
        } catch (ClassNotFoundException e) {
            RFixLog.d(TAG, H7f96fc5e._se_v1("").intern());
        } catch (NoSuchFieldException e) {
            RFixLog.d(TAG, H7f96fc5e._se_v1("").intern());
        } catch (Exception e) {
            RFixLog.e(TAG, H7f96fc5e._se_v1("").intern(), e);
        }
        return null;
    }

}
