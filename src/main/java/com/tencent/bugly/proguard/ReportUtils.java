/*
 * Helpers that fill a report with the current user, process, package, scene and session details,
 * and that attach an error message with a stack trace to a JSON object. fillReport reads the
 * shared user metadata and app context holders each time it runs, so the values reflect state at
 * that moment.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.meta.BaseInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUtils {
   public static String getStackTrace(Throwable e) {
      if (e == null) {
         // A null throwable yields a fixed looked-up string instead of a trace.
         return StringLookup._se_v1("").intern();
      } else {
         StringWriter stringWriter = new StringWriter();
         PrintWriter printWriter = new PrintWriter(stringWriter);
         e.printStackTrace(printWriter);
         // Flushes so all printed text reaches the StringWriter before it is read.
         printWriter.flush();
         return stringWriter.toString();
      }
   }

   public static JSONObject getBaseInfo() {
      return AppInfoHolder.getInstance().getBaseInfoWithCustom();
   }

   public static void fillReport(Report report) {
      UserMeta userMeta = BaseInfo.userMeta;
      report.uin = userMeta.uin;
      report.currentProcessName = ProcessUtil.getCurrentProcessName(AppContextHolder.getContext());
      report.processName = AppInfoHelper.getProcessName();
      report.packageName = AppInfoHelper2.getPackageName(AppContextHolder.getContext());
      report.sceneName = ActivitySceneTracker.getCurrentSceneName();
      report.appVersion = userMeta.appVersion;
      report.appVersionMode = userMeta.getAppVersionMode();
      report.buildNumber = userMeta.buildNumber;
      report.sdkVersion = userMeta.sdkVersion;
      report.sessionId = AppInfoManager.getInstance().getSessionId();
   }

   public static void putException(JSONObject json, String errMsg, Exception e) throws JSONException {
      if (json != null) {
         // Nothing is written unless the message is non-empty. The exception is optional; when
         // given, its trace is stored as a one-element array holding an object.
         if (!TextUtils.isEmpty(errMsg)) {
            json.put(StringLookup._se_v1("").intern(), errMsg);
            if (e != null) {
               String stackTrace = getStackTrace(e);
               JSONObject stack = new JSONObject();
               stack.put(StringLookup._se_v1("").intern(), stackTrace);
               JSONArray stackArray = new JSONArray();
               stackArray.put(stack);
               json.put(StringLookup._se_v1("").intern(), stackArray);
            }

         }
      }
   }
}
