/* Stand-in for LayoutChangeListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class LayoutChangeListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    public void onGlobalLayout() {}
    public LayoutChangeListener(java.lang.Object p0, android.view.View p1, com.tencent.bugly.proguard.ViewTracker p2, com.tencent.bugly.proguard.ReportDataBuilder p3) {}
}
