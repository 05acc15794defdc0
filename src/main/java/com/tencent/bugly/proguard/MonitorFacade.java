/*
 * Static entry point that sets up the crash-reporting components once and then forwards user
 * metadata and crash or user-info records to them. init sets initialized before doing any work, so
 * a second call is ignored even if the first one failed. enabled becomes true only when setup
 * completes and the crash report config is not explicitly disabled. The setters and report methods
 * all check enabled first, so calls made before a successful init are dropped, and the report
 * methods log and return false.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.base.config.ConfigDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MonitorFacade {
    public static final int TYPE_JAVA = 2;
    public static final int TYPE_NATIVE = 1;
    public static final String RMONITOR_URL = "https://rmonitor.qq.com";
    public static final String EMPTY_URL = "";
    public static final String BUGLY_URL = "https://android.bugly.tencent.com";
    public static final String CLOUD_URL = "https://cloud.bugly.qq.com";
    public static boolean enabled = false;
    public static boolean initialized = false;

    public static void logMessage(String msg) {
        if (enabled) {
            UserMetaStore.getCurrentInstance().setNativeProperties(msg);
        }
    }

    public static void init(String appId, String aid, boolean logs) {
        try {
            if (initialized) {
                return;
            }
            // Because this flag is set before the setup steps, a step that throws leaves
            // initialized true and enabled false, and later init calls return at once.
            initialized = true;
            TaskManager.getInstance(AppContextHolder.getContext());
            // UserMetaStore.getInstance runs before the getCurrentInstance calls that follow.
            UserMetaStore.getInstance(AppContextHolder.getContext());
            UserMetaStore.getCurrentInstance().setUserIdentifier(appId);
            UserMetaStore.getCurrentInstance().setDeviceId(aid);
            UserMetaStore.getCurrentInstance().readyFlag = true;
            UserMetaStore.getCurrentInstance().foregroundFlag = true;
            pg.a(AppContextHolder.getContext(), null);
            // reportUserInfos uses the tracker stored here, so it depends on init having reached
            // this line.
            SessionMonitor.sTracker = new UserInfoUploader(AppContextHolder.getContext(), true);
            ConfigItem2 configItem = ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1("").intern());
            // A missing config, or one of another type, leaves reporting enabled; only a
            // CrashReportConfig that reports itself disabled turns it off.
            if (configItem instanceof CrashReportConfig && !((CrashReportConfig) configItem).getEnabled()) {
                LogHelper.warn(StringLookup._se_v1("").intern());
                enabled = false;
                return;
            }
            enabled = true;
        } catch (Throwable t) {
            enabled = false;
            LogHelper.logError(t);
        }
    }

    public static void setDebugMode(boolean enabled) {
        if (MonitorFacade.enabled) {
            UserMetaStore.getCurrentInstance().setAnrState(enabled);
        }
    }

    public static boolean reportCrashes(List<ReportRecord> records) {
        if (enabled) {
            // Every record is converted to a crash bean and the whole list goes out in one upload;
            // a null records list throws NullPointerException in the loop.
            ArrayList<CrashDetailBean> crashes = new ArrayList<>();
            for (ReportRecord report : records) {
                CrashDetailBean crashDetailBean = BeanConverter.toCrashDetailBean(report);
                crashes.add(crashDetailBean);
            }
            uploadCrashDetails(crashes);
            return true;
        }
        Object[] objArr = new Object[0];
        LogHelper.info(StringLookup._se_v1("").intern(), objArr);
        return false;
    }

    public static void setUserId(String eventAppName) {
        if (enabled) {
            UserMetaStore.getCurrentInstance().setBuildTag(eventAppName);
        }
    }

    public static boolean uploadCrashDetails(List<CrashDetailBean> crashes) {
        if (enabled) {
            v3.a(AppContextHolder.getContext(), TaskManager.peekInstance(), crashes, 0L, true);
            return true;
        }
        return false;
    }

    public static void setAppVersion(String appVersion) {
        if (enabled) {
            UserMetaStore.getCurrentInstance().setUserKey(appVersion);
        }
    }

    public static boolean reportUserInfos(List<UserRecord> records) {
        if (enabled) {
            // Each record is uploaded on its own as a one-element list, with the tracker's upload
            // type set to 1 for immediate records and 2 otherwise just before that upload.
            Iterator<UserRecord> it = records.iterator();
            while (it.hasNext()) {
                UserRecord record = it.next();
                ArrayList<UserInfoBean> beans = new ArrayList<>();
                beans.add(BeanConverter.toUserInfoBean(record));
                if (record.isImmediate()) {
                    SessionMonitor.sTracker.setUploadType(1);
                } else {
                    SessionMonitor.sTracker.setUploadType(2);
                }
                SessionMonitor.sTracker.uploadBeans(beans, true);
            }
            return true;
        }
        Object[] objArr = new Object[0];
        LogHelper.info(StringLookup._se_v1("").intern(), objArr);
        return false;
    }

    /**
     * Unlike the other methods, this does not depend on init or enabled.
     */
    public static boolean isKeyValid(String key) {
        return DeviceIdUtil.isValid(key);
    }
}
