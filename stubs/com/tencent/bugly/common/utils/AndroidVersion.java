/* Stand-in for AndroidVersion (outside code, not served): only the members the tree calls, written from its callers (each asks whether the running SDK is at least that release). */
package com.tencent.bugly.common.utils;

import android.os.Build;

public class AndroidVersion {
    public static boolean isOverIceScreamSandwich() { return Build.VERSION.SDK_INT >= 14; }
    public static boolean isOverJellyBean() { return Build.VERSION.SDK_INT >= 16; }
    public static boolean isOverJellyBeanMr1() { return Build.VERSION.SDK_INT >= 17; }
    public static boolean isOverJellyBeanMr2() { return Build.VERSION.SDK_INT >= 18; }
    public static boolean isOverKitKat() { return Build.VERSION.SDK_INT >= 19; }
    public static boolean isOverL() { return Build.VERSION.SDK_INT >= 21; }
    public static boolean isOverM() { return Build.VERSION.SDK_INT >= 23; }
    public static boolean isOverN() { return Build.VERSION.SDK_INT >= 24; }
    public static boolean isOverO() { return Build.VERSION.SDK_INT >= 26; }
    public static boolean isOverP() { return Build.VERSION.SDK_INT >= 28; }
    public static boolean isOverR() { return Build.VERSION.SDK_INT >= 30; }
}
