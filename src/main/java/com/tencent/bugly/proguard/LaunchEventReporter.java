/*
 * Records how long a launch took as a cached report, tagged by product variant. The variant tag is
 * chosen on the calling thread. The check and caching run later inside a Runnable.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class LaunchEventReporter {
    public static final String OA_TAG = "BuglyOA";
    public static final String PRO_TAG = "BuglyPro";
    public static final String QQ_TAG = "BuglyQQ";
    public static final String SLA_LAUNCH_EVENT_TAG = "BuglySLALaunchEvent";

    public static void reportLaunchEvent(final long startTimeMs, final long endTimeMs, boolean isPro) {
        // Without a current metadata instance nothing is reported.
        if (UserMetaStore.getCurrentInstance() == null) {
            return;
        }
        final String tag;
        if (isPro) {
            tag = PRO_TAG;
        } else {
            UserMetaStore store;
            // The instance is read under the class lock, and its isOa flag selects OA_TAG or
            // QQ_TAG.
            synchronized (UserMetaStore.class) {
                store = UserMetaStore.instance;
            }
            tag = store.isOa ? OA_TAG : QQ_TAG;
        }
        m0.c().a(new Runnable() {
            @Override
            public void run() {
                if (ThresholdRule.check(StringLookup._se_v1("").intern())) {
                    // The duration is endTimeMs - startTimeMs, so start 1000 and end 1450 record
                    // 450. When the check fails, only a debug line is logged.
                    ReportCacheManager.InstanceHolder.getInstance().cacheReport(new ReportCacheManager.ReportData(AppInfoHelper.getAppId(), StringLookup._se_v1("").intern(), System.currentTimeMillis(), true, endTimeMs - startTimeMs, tag, null));
                    return;
                }
                LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
            }
        });
    }
}
