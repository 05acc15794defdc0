/* Stand-in for Bugly's obfuscated class k1 (outside code, not served): reports o1's wake-lock, location-request and alarm records; no collector can be had, so nothing is sent. */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public class k1 {
    public static void a(ArrayList<w0> first, ArrayList<w0> second, long now) {}

    public static void a(ArrayList<w0> first, ArrayList<w0> second, ArrayList<w0> third, long now, Object config) {}

    public static void b(ArrayList<w0> first, ArrayList<w0> second, ArrayList<w0> third, long now, Object config) {}
}
