/* Stand-in for Uploader (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface Uploader {
    default com.tencent.bugly.proguard.ServerResponse getResponse() { return null; }
    default void setPayload(com.tencent.bugly.proguard.ConfigRequestParams p0) {}
    default int upload() { return 0; }
    default int uploadWithRetry() { return 0; }
    public static class Result {
        public static final Result FAILURE = new Result();
        public static final Result SUCCESS = new Result();
    }
}
