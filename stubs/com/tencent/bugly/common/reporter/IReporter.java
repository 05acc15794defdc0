/* Stand-in for IReporter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.reporter;

public interface IReporter {
    public static interface ReportCallback {
        default void onBlocked(int p0) {}
        default void onCached() {}
        default void onFailure(int p0, java.lang.String p1, int p2, int p3) {}
        default void onSuccess(int p0, int p1) {}
    }
}
