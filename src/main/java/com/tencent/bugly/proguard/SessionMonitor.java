/*
 * Tracks app sessions from Activity lifecycle events and decides when to hand session events and
 * user-info uploads to a UserInfoUploader. init must run first: it creates the shared uploader in
 * sTracker, registers SessionLifecycleListener with LifecycleCallback when the context yields an
 * Application, and then calls startIfNeeded either at once or through m0.c().a with the strategy's
 * delay. All state lives in public static fields shared by the static methods and the listener.
 * Pause and start times decide whether a resume opens a new session, the resume counter picks
 * which sessions upload, and the background timestamp drives foreground reports.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.List;

/**
 * Session 监控器
 *
 * 通过 LifecycleCallback 监听 Activity 生命周期, 维护会话状态并按策略触发用户信息上报。
 */
public class SessionMonitor
{
    public static final int EVENT_SESSION_ID = 1001;
    public static final int ACTION_NONE = 0;
    public static final int ACTION_START = 1;
    /**
     * Guards init against running twice; destroy clears it so a later init runs again.
     */
    public static boolean sInitialized = false;
    public static final int DEFAULT_REPORT_EVERY = 10;
    public static final long DEFAULT_MIN_INTERVAL = 30000L;      // 30s
    public static final long DEFAULT_SESSION_TIMEOUT = 300000L;  // 5min
    public static final long DEFAULT_UPLOAD_INTERVAL = 6 * 60 * 60 * 1000L; // 6h
    public static Class<?> sTargetActivity = null;
    public static int sReportEveryN = DEFAULT_REPORT_EVERY;
    public static long sSessionTimeout = DEFAULT_SESSION_TIMEOUT;
    public static long sMinInterval = DEFAULT_MIN_INTERVAL;
    /**
     * Counts resumes that opened a new session; onResume compares it modulo sReportEveryN to pick
     * sessions that upload.
     */
    public static int sResumeCount = 0;
    public static long sLastStartTime = 0L;
    public static long sLastPauseTime = 0L;
    public static long sLastLogTime = 0L;
    /**
     * Zero means onResume falls back to sMinInterval; only a positive value takes precedence.
     */
    public static long sOverrideInterval = 0L;
    public static IActivityStateCallback sCallback = null;
    public static UserInfoUploader sTracker = null;
    public static boolean sForegroundReportEnabled = false;
    public static boolean sUploadEnabled =
            true;
    public static final long DEFAULT_BACKGROUND_THRESHOLD = 1000L; // 1s
    public static long sBackgroundThreshold = DEFAULT_BACKGROUND_THRESHOLD;
    /**
     * Zero means no background time has been recorded, which makes onForeground skip its report.
     */
    public static long sBackgroundTime = 0L;

    /**
     * Post-increment, so the value returned is the count before this call, e.g. 9 when the field
     * becomes 10.
     */
    public static int incrementResumeCount()
    {
        return sResumeCount++;
    }

    public static long getSessionTimeout()
    {
        return sSessionTimeout;
    }

    public static boolean isUploadEnabled()
    {
        return sUploadEnabled;
    }

    /**
     * Checks run in order: the strategy is prepared first, then the once-per-day check applies
     * only when isRecordOncePerDay is true, and finally the upload switch. It dereferences
     * sTracker, so init must have created it before this runs.
     */
    public static void startIfNeeded(Context context, AppStrategy strategy)
    {
        boolean uploadAlways = false;
        if (strategy != null)
        {
            uploadAlways = strategy.isRecordOncePerDay();
            strategy.prepare();
        }
        if (uploadAlways && !shouldUpload(context))
        {
            return;
        }
        if (!sUploadEnabled)
        {
            return;
        }
        startSession();
        sTracker.scheduleDaily();
        // Re-upload is scheduled with the 6-hour default, independent of any strategy value.
        sTracker.scheduleReupload(DEFAULT_UPLOAD_INTERVAL);
    }

    /**
     * 初始化 Session 监控器
     *
     * @param context  上下文
     * @param strategy 启动策略, 可为 null
     */
    public static void init(final Context context, final AppStrategy strategy)
    {
        if (sInitialized)
        {
            return;
        }
        // The upload switch comes from the metadata store's initialized flag and is passed to the
        // uploader as well.
        sUploadEnabled = UserMetaStore.getInstance(context).initialized;
        sTracker = new UserInfoUploader(context, sUploadEnabled);
        try
        {
            // Runs before the Application check, so the foreground state is recorded even when
            // lifecycle callbacks cannot be registered.
            checkForeground(context);
            Context appContext = context.getApplicationContext();
            // Lifecycle tracking is set up only when the application context is an Application;
            // otherwise no listener is registered.
            if (appContext instanceof Application)
            {
                LifecycleCallback.init((Application) appContext);
                registerLifecycle();
            }
        }
        catch (Throwable t)
        {
            LevelLogger.logError(t);
        }
        // Set even when setup above threw, so a failed registration is not retried by a second
        // init.
        sInitialized = true;

        long startDelay = 0L;
        if (strategy != null)
        {
            sTargetActivity = strategy.getTargetActivity();
            startDelay = strategy.getStartDelay();
        }
        // A zero or negative delay, or a null strategy, starts the check on the calling thread.
        if (startDelay <= 0L)
        {
            startIfNeeded(context, strategy);
        }
        else
        {
            m0.c().a(new Runnable()
            {
                @Override
                public void run()
                {
                    startIfNeeded(context, strategy);
                }
            }, startDelay);
        }
    }


    /**
     * 销毁 Session 监控器
     *
     * @param context 上下文, 为 null 时不做处理
     */
    public static void destroy(Context context)
    {
        if (!sInitialized || context == null)
        {
            return;
        }
        // Only the listener is unregistered; sTracker, counters and timestamps keep their values,
        // and sCallback is kept so a later init registers the same instance again.
        unregisterLifecycle();
        sInitialized = false;
    }

    public static void triggerCheck(Context context, AppStrategy strategy)
    {
        startIfNeeded(context, strategy);
    }

    /**
     * 应用策略
     *
     * @param strategyBean     新策略, 为 null 时只处理上传
     * @param uploadAfterApply 为 false 时先触发一次异步上传
     */
    public static void applyStrategy(StrategyBean strategyBean, boolean uploadAfterApply)
    {
        // The upload is requested before the new values are applied, so it runs under the old
        // thresholds.
        if (sTracker != null && !uploadAfterApply)
        {
            sTracker.uploadAsync(false);
        }
        if (strategyBean != null)
        {
            // Each strategy value replaces the current one only when positive; zero or negative
            // values leave it unchanged.
            if (strategyBean.n > 0L)
            {
                sMinInterval = strategyBean.n;
            }
            if (strategyBean.s > 0)
            {
                sReportEveryN = strategyBean.s;
            }
            if (strategyBean.t > 0L)
            {
                sSessionTimeout = strategyBean.t;
            }
        }
    }

    /**
     * 设置回到前台时是否上报用户信息, 默认不上报
     *
     * @param enabled             是否开启
     * @param backgroundThreshold 在后台停留超过该时长(ms)才上报, 非正数时使用默认值
     */
    public static void setForegroundReporting(boolean enabled, long backgroundThreshold)
    {
        sForegroundReportEnabled = enabled;
        // A zero or negative threshold resets to the 1000 ms default rather than keeping the
        // previous value.
        if (backgroundThreshold > 0L)
        {
            sBackgroundThreshold = backgroundThreshold;
        }
        else
        {
            sBackgroundThreshold = DEFAULT_BACKGROUND_THRESHOLD;
        }
    }

    /**
     * 检查应用当前是否在前台, 不在前台时记录进入后台的时间
     *
     * @param context 上下文
     */
    public static void checkForeground(final Context context)
    {
        // Without a current metadata instance nothing is recorded, not even the background time.
        UserMetaStore meta = UserMetaStore.getCurrentInstance();
        if (meta == null)
        {
            return;
        }
        boolean isForeground = LifecycleCallback.INSTANCE.isCurrentAppOnForeground(context);
        if (isForeground)
        {
            meta.setAppForeground(true);
        }
        else
        {
            // The timestamp is set here regardless of sForegroundReportEnabled, unlike
            // onBackground which checks it. The foreground branch leaves sBackgroundTime
            // unchanged.
            sBackgroundTime = System.currentTimeMillis();
        }
    }

    public static void startSession()
    {
        sLastStartTime = System.currentTimeMillis();
        // Records the start time first so onResume can measure time since session start from it,
        // then schedules ACTION_START.
        sTracker.scheduleEvent(ACTION_START, true, 0L);
        LevelLogger.info(StringLookup._se_v1("").intern(), new Object[0]);
    }

    public static void stopSession()
    {
        if (sTracker != null)
        {
            // Event 2 is scheduled without upload; when init has not run, sTracker is null and
            // nothing happens.
            sTracker.scheduleEvent(2, false, 0L);
        }

    }

    public static boolean shouldUpload(Context context)
    {
        UserMetaStore meta = UserMetaStore.getInstance(context);
        String pid = meta.pidText;
        // A null result means no stored records, so the check returns true and the caller proceeds
        // to start a session.
        List<UserInfoBean> beans = sTracker.queryBeans(pid);
        if (beans == null)
        {
            return true;
        }
        for (int i = 0; i < beans.size(); i++)
        {
            UserInfoBean bean = beans.get(i);
            // Only a record matching the current versionName with c equal to 1 can block the
            // upload; all other records are skipped.
            if (bean.o.equals(meta.versionName) && bean.c == 1)
            {
                long dayStart = bi.b();
                // A non-positive value from bi.b() makes the whole check return true at once, even
                // when later records would match.
                if (dayStart <= 0L)
                {
                    return true;
                }
                // 今天已有记录时不再上报
                if (bean.f >= dayStart)
                {
                    // A matching record with a non-positive g still blocks the start but triggers
                    // an immediate async upload.
                    if (bean.g <= 0L)
                    {
                        sTracker.uploadAsync(false);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public static String buildTag(String tag, String time)
    {
        String separator = StringLookup._se_v1("").intern();
        // Joins five parts: bi.a(), the separator, the tag, the separator again, the time, and a
        // fixed suffix.
        return bi.a() + separator + tag + separator + time + StringLookup._se_v1("").intern();
    }


    public static void setOverrideInterval(long newInterval)
    {
        // A negative request is replaced by the n value from pg.b().c(); zero is stored as is,
        // which makes onResume use sMinInterval.
        if (newInterval < 0L)
        {
            newInterval = pg.b().c().n;
        }
        sOverrideInterval = newInterval;
    }

    public static int getReportEveryN()
    {
        return sReportEveryN;
    }

    public static Class getTargetActivity()
    {
        return sTargetActivity;
    }

    public static long getMinInterval()
    {
        return sMinInterval;
    }

    public static long getOverrideInterval()
    {
        return sOverrideInterval;
    }

    public static long getLastLogTime()
    {
        return sLastLogTime;
    }

    public static long setLastLogTime(long l)
    {
        return sLastLogTime = l;
    }

    public static long getLastStartTime()
    {
        return sLastStartTime;
    }

    public static int getResumeCount()
    {
        return sResumeCount;
    }

    public static long getBackgroundTime()
    {
        return sBackgroundTime;
    }

    public static long setBackgroundTime(long l)
    {
        return sBackgroundTime = l;
    }

    public static long getBackgroundThreshold()
    {
        return sBackgroundThreshold;
    }

    public static long getLastPauseTime()
    {
        return sLastPauseTime;
    }

    public static long setLastPauseTime(long l)
    {
        return sLastPauseTime = l;
    }

    public static boolean isForegroundReportEnabled()
    {
        return sForegroundReportEnabled;
    }

    public static void registerLifecycle()
    {
        try
        {
            // A single listener instance is created lazily and reused on each registration.
            if (sCallback == null)
            {
                sCallback = new SessionLifecycleListener();
            }
            LifecycleCallback.register(sCallback);
        }
        catch (Exception e)
        {
            // Failures are reported through warnThrowable and printed only when it returns false,
            // so registration errors never reach init.
            if (!LevelLogger.warnThrowable(e))
            {
                e.printStackTrace();
            }
            return;
        }
        return;
    }

    public static void unregisterLifecycle()
    {
        try
        {
            if (sCallback != null)
            {
                LifecycleCallback.unRegister(sCallback);
            }
        }
        catch (Exception e)
        {
            if (!LevelLogger.warnThrowable(e))
            {
                e.printStackTrace();
            }
            return;
        }
    }

    public static class SessionLifecycleListener implements IActivityStateCallback
    {

        @Override
        public void onForeground()
        {
            // The foreground flag is set before the early return, so it is updated even when
            // reporting is off.
            UserMetaStore.getCurrentInstance().setAppForeground(true);
            if (!isForegroundReportEnabled() || sBackgroundTime == 0L)
            {
                return;
            }

            // Example: went to background at 100000 and returned at 100500 gives 500 ms, not above
            // the 1000 ms default, so no report. sBackgroundTime is not cleared after a report.
            long elapsed = System.currentTimeMillis() - sBackgroundTime;
            if (elapsed > sBackgroundThreshold)
            {
                LevelLogger.info(new StringBuilder(StringLookup._se_v1("").intern())
                        .append(sBackgroundTime)
                        .append(StringLookup._se_v1("").intern())
                        .append(sBackgroundThreshold)
                        .toString());
                m0.c().a(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // ACTION_START + 3 is event 4, the same code onResume schedules.
                        sTracker.reportEvent(ACTION_START + 3);
                    }
                }, 0L);
            }
        }

        @Override
        public void onBackground()
        {
            // With reporting disabled the background time is not refreshed here, so onForeground
            // relies on its own enabled check.
            if (SessionMonitor.isForegroundReportEnabled())
            {
                SessionMonitor.setBackgroundTime(System.currentTimeMillis());
            }
            UserMetaStore.getCurrentInstance().setAppForeground(false);
        }

        @Override
        public void onPostCreate(Activity activity)
        {
        }

        @Override
        public void onCreate(Activity context)
        {
            String contextName = context.getClass().getName();
            // With a target Activity set, only that exact class name is tracked; a null target
            // tracks every Activity.
            if (SessionMonitor.getTargetActivity() != null && !SessionMonitor.getTargetActivity().getName().equals(contextName))
            {
                return;
            }
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[]{contextName});
        }

        @Override
        public void onStart(Activity contextName)
        {
            // No target filter here, so every Activity's start is logged.
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[]{contextName.getClass().getName()});
        }

        @Override
        public void onResume(Activity activity)
        {
            // Called before the target filter, so the scene tracker sees every Activity.
            ActivitySceneTracker.getInstance().onActivityChanged(activity);
            String contextName = activity.getClass().getName();
            if (SessionMonitor.getTargetActivity() != null && !SessionMonitor.getTargetActivity().getName().equals(contextName))
            {
                return;
            }
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[]{contextName});
            UserMetaStore meta = UserMetaStore.getCurrentInstance();
            if (meta == null)
            {
                return;
            }
            meta.sessionLabel = contextName;
            long now = System.currentTimeMillis();
            meta.startTime = now;
            // Stores the time since startSession; it is 'now' itself when startSession has not
            // run.
            meta.lastAnrTime = now - SessionMonitor.getLastStartTime();
            // With no pause yet the last pause time is 0, so elapsed equals the current time and
            // the first resume always opens a new session.
            long elapsed = now - SessionMonitor.getLastPauseTime();
            long interval = SessionMonitor.getOverrideInterval() > 0L ? SessionMonitor.getOverrideInterval() : SessionMonitor.getMinInterval();
            // Example: paused at 10000, resumed at 35000 gives 25000 ms, not above the 30000 ms
            // default, so the session continues and nothing else runs.
            if (elapsed <= interval)
            {
                return;
            }
            meta.resetUuid();
            SessionMonitor.incrementResumeCount();
            long toSecond = elapsed / 1000L;
            long minSecond = SessionMonitor.getMinInterval() / 1000L;
            LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), new Object[]{toSecond, minSecond});
            // Every Nth new session uploads per the switch; e.g. with N of 10, resume counts 10,
            // 20, 30 pass, others schedule event 4 without upload.
            if (SessionMonitor.getResumeCount() % SessionMonitor.getReportEveryN() == 0)
            {
                sTracker.scheduleEvent(ACTION_START + 3, SessionMonitor.isUploadEnabled(), 0L);
                return;
            }
            sTracker.scheduleEvent(ACTION_START + 3, false, 0L);
            now = System.currentTimeMillis();
            // sLastLogTime starts at 0, so the first non-upload session after start passes this
            // check and schedules an upload.
            if (now - SessionMonitor.getLastLogTime() >
                    SessionMonitor.getSessionTimeout())
            {
                SessionMonitor.setLastLogTime(now);
                LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern());
                if (SessionMonitor.isUploadEnabled())
                {
                    sTracker.scheduleUpload(SessionMonitor.getSessionTimeout());
                }
            }
        }


        @Override
        public void onPause(Activity contextName)
        {
            String context = contextName.getClass().getName();
            if (SessionMonitor.getTargetActivity() != null && !SessionMonitor.getTargetActivity().getName().equals(context))
            {
                return;
            }
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[]{context});
            UserMetaStore meta = UserMetaStore.getCurrentInstance();
            if (meta == null)
            {
                return;
            }
            long now = System.currentTimeMillis();
            meta.lastSaveTime = now;
            // Foreground duration of this Activity since the matching onResume; it is clamped to 0
            // below when negative.
            meta.lastReportTime = now - meta.startTime;
            // This timestamp is what the next onResume measures its elapsed time against.
            SessionMonitor.setLastPauseTime(now);
            if (meta.lastReportTime < 0L)
            {
                meta.lastReportTime = 0L;
            }
            meta.sessionLabel = StringLookup._se_v1("").intern();
        }

        @Override
        public void onStop(Activity contextName)
        {
            // No target filter here, so every Activity's stop is logged.
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[]{contextName.getClass().getName()});
        }

        @Override
        public void onDestroy(Activity contextName)
        {
            String context = contextName.getClass().getName();
            if (SessionMonitor.getTargetActivity() != null && !SessionMonitor.getTargetActivity().getName().equals(context))
            {
                return;
            }
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[]{context});
        }
    }
}
