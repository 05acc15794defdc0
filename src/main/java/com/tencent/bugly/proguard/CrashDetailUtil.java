/*
 * Gathers monitoring context into a crash record's extra-info map and later turns those entries
 * into JSON for a report. fillProcessInfo picks the source: for the current process it adds the
 * scene name plus shared app info, and for another process it loads that process's custom data
 * from a DatabaseStore. addMonitorInfo stores base info, and adds custom fields only when the
 * config enables custom data. buildExtraJson and putBaseFields read those entries back, parsing
 * the base-info JSON and splitting delimited strings into arrays. mergeExtraJson folds one
 * extra-info JSON into an object nested in the target. Parse failures are swallowed so a report is
 * still built.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.custom.CustomDataInfo;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashDetailUtil {
   /**
    * Returns null for null or empty text, which putArrayField treats as no field; otherwise it
    * returns one array element per split piece, keeping whatever was added if splitting throws.
    */
   public static JSONArray splitToArray(String text) {
      if (TextUtils.isEmpty(text)) {
         return null;
      } else {
         JSONArray array = new JSONArray();

         try {
            String[] items = text.split(StringLookup._se_v1("").intern());
            for (String item : items) {
               array.put(item);
            }
         } catch (Throwable e) {
            LogHelper.logError(e);
         }

         return array;
      }
   }

   public static void fillBaseInfo(CrashDetailBean target) {
      String sceneName = ActivitySceneTracker.getCurrentSceneName();
      if (!TextUtils.isEmpty(sceneName)) {
         target.putExtraInfo(StringLookup._se_v1("").intern(), sceneName);
      }

      addMonitorInfo(target, AppInfoHolder.getInstance());
   }

   public static void addMonitorInfo(CrashDetailBean crashDetail, CustomDataInfo appInfo) {
      if (crashDetail != null && appInfo != null) {
         JSONObject baseInfoJson;
         JSONObject exInfoJson;
         // With custom data disabled, only the plain base info is stored and the custom entry is
         // not written at all.
         if (isConfigEnabled()) {
            baseInfoJson = appInfo.getBaseInfoWithCustom();
            exInfoJson = appInfo.getCustomInfo();
         } else {
            baseInfoJson = appInfo.getBaseInfo();
            exInfoJson = null;
         }

         if (baseInfoJson != null) {
            String baseInfoString = baseInfoJson.toString();
            crashDetail.putExtraInfo(StringLookup._se_v1("").intern(), baseInfoString);
         }

         if (exInfoJson != null) {
            String exInfoString = exInfoJson.toString();
            crashDetail.putExtraInfo(StringLookup._se_v1("").intern(), exInfoString);
         }

      }
   }

   public static void addProcessInfo(CrashDetailBean crashDetail, String processName) {
      DatabaseStore store = new DatabaseStore();
      // Data for another process is loaded by its name from storage rather than taken from the
      // live in-memory holder.
      CustomDataInfo proc = AppInfoHolder.getInstance(CustomDataLoader.InstanceHolder.get().load(processName, store));
      addMonitorInfo(crashDetail, proc);
   }

   public static void putArrayField(CrashDetailBean crashDetail, JSONObject json, String sourceKey, String targetKey) throws JSONException {
      String mapping = crashDetail.getExtraInfo(sourceKey);
      JSONArray array = splitToArray(mapping);
      if (array != null) {
         json.put(targetKey, array);
      }

   }

   public static void mergeExtraJson(JSONObject mergeResult, CrashDetailBean crashDetail) {
      String jsonKey = StringLookup._se_v1("").intern();

      try {
         JSONObject exceptionJson = mergeResult.optJSONObject(jsonKey);
         if (exceptionJson == null) {
            exceptionJson = new JSONObject();
         }

         String crashExtra = crashDetail.getExtraInfo(StringLookup._se_v1("").intern());
         if (!TextUtils.isEmpty(crashExtra)) {
            // A parse failure leaves exceptionJson as it was, and it is still written back below.
            try {
               JSONObject crashAddition = new JSONObject(crashExtra);
               Iterator<String> keys = crashAddition.keys();

               // Existing keys win over the crash's extra values.
               while(keys.hasNext()) {
                  String key = keys.next();
                  if (!exceptionJson.has(key)) {
                     exceptionJson.put(key, crashAddition.getString(key));
                  }
               }
            } catch (Throwable ignored) {
            }
         }

         // Written back even when nothing was added, so the target ends up holding the nested
         // object unless put throws.
         mergeResult.put(jsonKey, exceptionJson);
      } catch (Throwable ignored) {
      }
   }

   public static boolean isConfigEnabled() {
      ConfigItem2 rawConfig = ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1("").intern());
      // A missing config, or a config of another type, counts as custom data disabled.
      if (!(rawConfig instanceof RMonitorConfig)) {
         return false;
      } else {
         RMonitorConfig config = (RMonitorConfig)rawConfig;
         return config.isCustomDataEnabled();
      }
   }

   public static void fillProcessInfo(CrashDetailBean target) {
      if (target != null) {
         if (!TextUtils.isEmpty(target.processName)) {
            String isLastProcess = target.processName;
            // Only a crash from a process other than the running one needs its info loaded from
            // storage.
            if (!TextUtils.equals(isLastProcess, AppInfoHelper.getProcessName())) {
               addProcessInfo(target, isLastProcess);
            } else {
               fillBaseInfo(target);
            }

         }
      }
   }

   public static JSONObject buildExtraJson(CrashDetailBean crashDetail) {
      if (crashDetail == null) {
         return new JSONObject();
      } else {
         String baseInfo = crashDetail.getExtraInfo(StringLookup._se_v1("").intern());
         JSONObject extraJson = null;
         // Empty or unparseable base info falls back to an empty object, so the array fields are
         // still added.
         if (!TextUtils.isEmpty(baseInfo)) {
            try {
               extraJson = new JSONObject(baseInfo);
            } catch (JSONException ignored) {
            }
         }

         if (extraJson == null) {
            extraJson = new JSONObject();
         }

         try {
            // Each call adds its target key only when the source entry is non-empty, and a
            // JSONException in one call skips the calls after it.
            putArrayField(crashDetail, extraJson, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            putArrayField(crashDetail, extraJson, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            putArrayField(crashDetail, extraJson, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
         } catch (Throwable ignored) {
         }

         LogHelper.debug(StringLookup._se_v1("").intern(), new Object[]{crashDetail.processName});
         return extraJson;
      }
   }

   public static String getDefaultString(CrashDetailBean crashDetail) {
      String value = crashDetail.getExtraInfo(StringLookup._se_v1("").intern());
      // Null maps to an empty string, so the field written by putBaseFields is always present.
      return value == null ? "" : value;
   }

   public static void putBaseFields(JSONObject targetJson, CrashDetailBean sourceDetail) {
      if (targetJson != null) {
         if (sourceDetail != null) {
            try {
               targetJson.put(StringLookup._se_v1("").intern(), getDefaultString(sourceDetail));
               targetJson.put(StringLookup._se_v1("").intern(), buildExtraJson(sourceDetail));
               mergeExtraJson(targetJson, sourceDetail);
            } catch (Throwable ignored) {
            }

            LogHelper.debug(StringLookup._se_v1("").intern(), new Object[]{sourceDetail.processName});
         }
      }
   }
}
