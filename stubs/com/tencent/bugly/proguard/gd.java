/* Stand-in for gd (outside code, not served): the report helper d8 calls before it fills a report; it adds nothing here. (Its error-and-stack helper is the tree's ReportUtils.putException.) */
package com.tencent.bugly.proguard;

public class gd {
    public static void a(z7 report) {}
}
