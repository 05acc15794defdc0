/* Stand-in for AndroidVersion (outside code, not served): only the members the tree calls, written from its callers (each asks whether the running SDK is at least that release). */
package com.tencent.bugly.common.utils;

import android.os.Build;

public class AndroidVersion {
    public static boolean isOverIceScreamSandwich() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH; }
    public static boolean isOverJellyBean() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; }
    public static boolean isOverJellyBeanMr1() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1; }
    public static boolean isOverJellyBeanMr2() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2; }
    public static boolean isOverKitKat() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; }
    public static boolean isOverL() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP; }
    public static boolean isOverM() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; }
    public static boolean isOverN() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; }
    public static boolean isOverO() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O; }
    public static boolean isOverP() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P; }
    public static boolean isOverR() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R; }
}
