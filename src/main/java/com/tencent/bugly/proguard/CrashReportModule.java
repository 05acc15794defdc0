/*
 * Starts crash reporting once per process through a shared singleton. initTable, reached through
 * the overridden a(Context, boolean, b2), first copies settings from an AppStrategy into this
 * module and UserMetaStore. It then builds the CrashManager, switches its monitors on or off,
 * schedules uploads and starts ProcessRecorder. Later strategy updates go only to a CrashManager
 * that already exists. The started flag and the synchronized methods keep a second start from
 * repeating the setup.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

public class CrashReportModule extends c1 {
   public static final int MODULE_ID = 1004;
   /**
    * Raised before setup and lowered after it, with each value recorded in ReportRecordCache under
    * 1004; if setup throws partway, the recorded value stays raised.
    */
   public static int startCount = 0;
   public static CrashReportModule instance = new CrashReportModule();
   public boolean started = false;
   public long interval;
   public AppStrategy.BaseCrashCallback config;

   /**
    * Each call stamps module id 1004 onto the shared instance before returning it, so every caller
    * gets the same object.
    */
   public static CrashReportModule getInstance() {
      CrashReportModule module = instance;
      module.a = 1004;
      return module;
   }

   /**
    * A setting is overwritten only when supplied: a non-empty extra tag, a non-null crash callback
    * or a positive interval; otherwise earlier values stay, and a null strategy changes nothing.
    */
   public final synchronized void applyConfig(Context context, AppStrategy strategy) {
      if (strategy != null) {
         String tag = strategy.getExtraTag();
         if (!TextUtils.isEmpty(tag)) {
            UserMetaStore store = UserMetaStore.getInstance(context);
            store.extraTag = tag;
            Object[] tagArgs = new Object[]{tag};
            LogHelper.info(H7f96fc5e._se_v1("").intern(), tagArgs);
         }

         if (strategy.getCrashCallback() != null) {
            this.config = strategy.getCrashCallback();
            Object[] callbackArgs = new Object[0];
            LogHelper.info(H7f96fc5e._se_v1("").intern(), callbackArgs);
         }

         if (strategy.getInterval() > 0L) {
            this.interval = strategy.getInterval();
            Object[] intervalArgs = new Object[]{this.interval};
            LogHelper.info(H7f96fc5e._se_v1("").intern(), intervalArgs);
         }
      }

   }

   @Override public void a(Context c, boolean f, b2 s) { initTable(c, f, (AppStrategy) s); }
   /**
    * Only the first call with a non-null context does the setup; a null context returns without
    * setting started, so a later call can still start.
    */
   public synchronized void initTable(Context context, boolean forStore, AppStrategy strategy) {
      if (context != null) {
         if (!this.started) {
            Object[] startArgs = new Object[0];
            LogHelper.info(H7f96fc5e._se_v1("").intern(), startArgs);
            ReportRecordCache.getInstance().recordCount(1004, ++startCount);
            this.started = true;
            CrashReportFacade.appContext = context;
            // Must come before CrashManager.getInstance, which receives the crash callback that
            // applyConfig stores in config.
            this.applyConfig(context, strategy);
            CrashManager initializer = CrashManager.getInstance(1004, context, forStore, this.config, null, null);
            initializer.startJavaMonitor();
            // Without a strategy, ANR trace, user crash reporting and SIGQUIT blocking are all
            // enabled, the upload interval is 0 and the static catch flags keep their values.
            if (strategy != null) {
               initializer.setFlags(strategy.getFlags());
               initializer.setCallback(strategy.getCallback());
               CrashManager.catchAnrEnabled = strategy.isCatchAnrEnabled();
               UserMetaStore.getInstance(context).setChannel(strategy.getChannel());
               if (!strategy.isCatchAnrTraceEnabled()) {
                  initializer.disableCatchAnrTrace();
               } else {
                  initializer.enableCatchAnrTrace();
               }
            } else {
               initializer.enableCatchAnrTrace();
            }

            initializer.removeEmptyNativeRecords();
            if (strategy != null && !strategy.isUserCrashEnabled()) {
               LogHelper.logWithState(LogState.INFO, H7f96fc5e._se_v1("").intern(), new Object[0]);
               initializer.closeUserCrash();
            } else {
               initializer.openUserCrash();
            }

            if (strategy != null && !strategy.isSigquitBlockEnabled()) {
               LogHelper.logWithState(LogState.INFO, H7f96fc5e._se_v1("").intern(), new Object[0]);
               initializer.disableSigquitBlock();
            } else {
               initializer.enableSigquitBlock();
            }

            if (strategy != null) {
               CrashManager.catchNativeEnabled = strategy.isNativeInited();
            }

            // A strategy's interval is passed even when it is not positive, unlike applyConfig,
            // which ignores such values.
            initializer.scheduleUpload(strategy != null ? strategy.getInterval() : 0L, true);
            n5.a(context);
            ProcessRecorder recorder = ProcessRecorder.getInstance();
            recorder.setName(H7f96fc5e._se_v1("").intern());
            recorder.start(context);
            ReportRecordCache.getInstance().recordCount(1004, --startCount);
         }

      }
   }

   /**
    * Uses peekInstance, so an update arriving before initTable has built the manager is dropped
    * rather than creating one.
    */
   @Override
   public void a(StrategyBean newStrategy) {
      if (newStrategy != null) {
         CrashManager manager = CrashManager.peekInstance();
         if (manager != null) {
            manager.onStrategyChanged(newStrategy);
         }

      }
   }

   @Override
   public String[] a() {
      return new String[]{H7f96fc5e._se_v1("").intern()};
   }

   public synchronized boolean isStarted() {
      return this.started;
   }
}
