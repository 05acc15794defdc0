/*
 * Answers fd-leak monitoring questions from the plugin config found under a looked-up name. When
 * no config of the MonitorConfig type exists, it falls back to a default MonitorConfig. If
 * ActivityMonitor.isEnabled returns true, the enable, limit, check and runtime-check queries
 * return fixed values without reading config; sampling and dump queries still read it. The check
 * and the runtime check also need a minimum Android version.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

public class FdLeakConfigHelper {
   public static final String TAG = "RMonitor_FdLeak_ConfigHelper";
   public static final String PLUGIN_NAME = "fd_leak";
   public static final int DEFAULT_FD_LIMIT = 400;
   /**
    * Cached on first use; it stays null while the root path is empty, so later calls try again.
    */
   public static File logFile = null;

   public static boolean isEnabled() {
      if (ActivityMonitor.isEnabled()) {
         return true;
      } else {
         MonitorConfig config = getConfigOrDefault();
         return config.featureEnabled;
      }
   }

   public static File getLogFile() {
      String logDirPath = FileUtil.getRootPath();
      if (logFile == null && !TextUtils.isEmpty(logDirPath)) {
         logFile = new File(logDirPath, StringLookup._se_v1("").intern());
      }

      return logFile;
   }

   public static DefaultPluginConfig getPluginConfig() {
      return ConfigProxy.INSTANCE.getConfig().findPluginConfig(StringLookup._se_v1("").intern());
   }

   public static MonitorConfig getConfigOrDefault() {
      DefaultPluginConfig pluginConfig = getPluginConfig();
      ThresholdConfig rawConfig = pluginConfig == null ? null : pluginConfig.config;
      if (rawConfig instanceof MonitorConfig) {
         return (MonitorConfig)rawConfig;
      } else {
         // A new default object is built on each call and not stored, so changes made to it are
         // lost.
         return new MonitorConfig();
      }
   }

   public static int getFdLimit() {
      if (ActivityMonitor.isEnabled()) {
         // The same value as DEFAULT_FD_LIMIT.
         return 400;
      } else {
         MonitorConfig config = getConfigOrDefault();
         return config.maxSize;
      }
   }

   public static boolean isCheckEnabled() {
      if (ActivityMonitor.isEnabled()) {
         return true;
      } else if (!AndroidVersion.isOverO()) {
         return false;
      } else {
         MonitorConfig config = getConfigOrDefault();
         // Bit 0 of weight gates this check and bit 1 gates dumping: for example, weight 3 enables
         // both and weight 2 enables only dumping.
         return (config.weight & 1) != 0;
      }
   }

   public static boolean shouldSample() {
      MonitorConfig config = getConfigOrDefault();
      // Math.random returns values in [0, 1), so a ratio of 0 never samples and a ratio of 1 or
      // more always does.
      return Math.random() < config.ratio;
   }

   public static boolean isDumpEnabled() {
      MonitorConfig config = getConfigOrDefault();
      return (config.weight & 2) != 0;
   }

   public static boolean isRuntimeCheckEnabled() {
      if (ActivityMonitor.isEnabled()) {
         return true;
      } else if (!AndroidVersion.isOverR()) {
         return false;
      } else {
         MonitorConfig config = getConfigOrDefault();
         return config.reportEnabled;
      }
   }
}
