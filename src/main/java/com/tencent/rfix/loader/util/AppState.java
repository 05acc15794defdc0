/*
 * Works out the name of the running process and compares it with the app's main process name.
 * getProcessName resolves the name once through a chain of fallbacks and caches the first result,
 * even an empty one. The chain tries the platform API, then reflection, then a file read by pid,
 * then the running-process list. currentProcessName holds the main process name, either set from
 * outside or taken on first use from ApplicationInfo or the package name. isMainProcess,
 * isCurrentProcess and killOtherProcesses all compare against it.
 */
package com.tencent.rfix.loader.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppState {

    /**
     * Holds the expected main process name, not necessarily the name of this process; while it is
     * null or empty, the next check fills it from getDefaultProcessName.
     */
    private static String currentProcessName = null;

    public static void setCurrentProcessName(String currentProcessName) {
        // The old and new values are logged before the overwrite; setting null or "" makes the
        // next check recompute the default.
        RFixLog.c(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + AppState.currentProcessName + H7f96fc5e._se_v1("").intern() + currentProcessName);
        AppState.currentProcessName = currentProcessName;
    }

    public static boolean isMainProcess(Context context) {
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = getDefaultProcessName(context);
        }
        String name = getProcessName(context);
        // A null name becomes "", so the result is true only when both names are non-empty and
        // identical. For a process named "app:worker" with a default of "app", it returns false.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return !TextUtils.isEmpty(currentProcessName) && currentProcessName.equals(name);
    }

    public static boolean isCurrentProcess(Context context, String packageName) {
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = getDefaultProcessName(context);
        }
        // TextUtils.equals is null-safe and returns true when both arguments are null.
        return TextUtils.equals(currentProcessName, packageName);
    }

    /**
     * Set by the first getProcessName call and never cleared; "" counts as a result too, so a
     * failed lookup is not retried.
     */
    private static String cachedProcessName = null;

    private static String getSystemProcessName() {
        String processName = null;
        // Application.getProcessName exists only from API 28; on older versions null is returned
        // and the chain moves on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        return processName;
    }

    private static String getProcessNameByReflection() {
        try {
            // Reflectively calls a static no-argument method on a class named by a string; any
            // Throwable is logged, and it or a non-String result gives null.
            Class<?> activityThreadClazz = Class.forName(H7f96fc5e._se_v1("").intern());
            Method method = activityThreadClazz.getDeclaredMethod(H7f96fc5e._se_v1("").intern());
            method.setAccessible(true);
            Object processNameObj = method.invoke(null);
            if (processNameObj instanceof String) {
                return (String) processNameObj;
            }
        } catch (Throwable e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        }
        return null;
    }

    public static boolean isSubProcess(Context context) {
        String name = getProcessName(context);
        // True when the name ends with a fixed suffix; this relies on getProcessName not returning
        // null.
        return name.endsWith(H7f96fc5e._se_v1("").intern());
    }

    public static String getProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }

        cachedProcessName = resolveProcessName(context);
        return cachedProcessName;
    }

    public static void killOtherProcesses(Context hostContext) {
        ActivityManager am = (ActivityManager) hostContext.getSystemService(H7f96fc5e._se_v1("").intern());
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo pi : processInfos) {
                    // Processes are kept or killed by comparing with currentProcessName, not with
                    // this process's resolved name. So only processes named like the main process,
                    // or those with another uid, survive.
                    if (pi.uid == android.os.Process.myUid() && !isCurrentProcess(hostContext, pi.processName)) {
                        android.os.Process.killProcess(pi.pid);
                    }
                }
            }
        }
    }

    private static String getDefaultProcessName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String processName = appInfo != null ? appInfo.processName : null;
        // A null or empty processName in ApplicationInfo falls back to the package name.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        return processName;
    }

    private static String resolveProcessName(Context context) {
        String processName = null;

        // Android P and later
        processName = getSystemProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        int pid = android.os.Process.myPid();
        // A non-positive pid returns "" without trying the remaining sources.
        if (pid <= 0) {
            return "";
        }

        processName = readCmdline(pid);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // Only the last fallback needs a context; with a null context the result is "".
        if (context == null) {
            return "";
        }

        processName = getProcessNameByPid(context, pid);
        return processName;
    }

    private static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(H7f96fc5e._se_v1("").intern());
        if (am == null) {
            return "";
        }

        try {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList == null) {
                return "";
            }

            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfoList.iterator();
            ActivityManager.RunningAppProcessInfo myProcess = null;
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                // The first entry with a matching pid is taken.
                if (processInfo.pid == pid) {
                    myProcess = processInfo;
                    break;
                }
            }

            if (myProcess != null) {
                return myProcess.processName;
            }
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        }

        // Reached when no entry matches or the lookup threw.
        return "";
    }

    private static String readCmdline(int pid) {
        // The path is built from two fixed pieces around the decimal pid.
        String path = H7f96fc5e._se_v1("").intern() + pid + H7f96fc5e._se_v1("").intern();
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            // A single read of at most 128 bytes, so a longer name is cut at 128 bytes.
            byte[] bytes = new byte[128];
            int bytesRead = is.read(bytes);

            if (bytesRead > 0) {
                // stop at the first byte that is not printable ASCII
                int len = 0;
                for (int i = 0; i < bytesRead; i++) {
                    // Stops at a zero byte or any byte of 0x80 or above, since those are negative
                    // as a Java byte. For example, bytes "app" followed by 0 give len 3 and the
                    // result "app".
                    if ((bytes[i] & 0xff) > 0x80 || bytes[i] <= 0) {
                        break;
                    }
                    len++;
                }

                return new String(bytes, 0, len);
            }
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        } finally {
            try {
                if (is != null) {
                    // Close failures are ignored; the value to return is already computed before
                    // finally runs.
                    is.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }

        return "";
    }
}
