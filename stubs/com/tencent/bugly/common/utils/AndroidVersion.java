/* Stand-in for AndroidVersion (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.utils;

public class AndroidVersion {
    public static boolean isOverIceScreamSandwich() { return false; }
    public static boolean isOverJellyBean() { return false; }
    public static boolean isOverJellyBeanMr1() { return false; }
    public static boolean isOverJellyBeanMr2() { return false; }
    public static boolean isOverKitKat() { return false; }
    public static boolean isOverL() { return false; }
    public static boolean isOverM() { return false; }
    public static boolean isOverN() { return false; }
    public static boolean isOverO() { return false; }
    public static boolean isOverP() { return android.os.Build.VERSION.SDK_INT >= 28; }
    public static boolean isOverR() { return false; }
}
