/* Stand-in for ReportStrategy (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.reporter.data;

public class ReportStrategy {
    public Object setUploadStrategy(com.tencent.bugly.common.reporter.data.ReportStrategy.UploadStrategy p0) { return null; }
    public static class UploadStrategy {
        public static final UploadStrategy UPLOAD_ANY = new UploadStrategy();
        public static final UploadStrategy UPLOAD_NEXT_LAUNCH = new UploadStrategy();
        public static final UploadStrategy UPLOAD_WIFI = new UploadStrategy();
    }
}
