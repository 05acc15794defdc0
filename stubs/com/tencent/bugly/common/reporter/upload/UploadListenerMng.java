/* Stand-in for the SDK's UploadListenerMng (outside code, not served): no upload listeners are registered here. */
package com.tencent.bugly.common.reporter.upload;

public class UploadListenerMng {
    public static void notifyUploadSuccess(String pluginName, String clientIdentify) {}

    public static void notifyUploadFailure(String pluginName, String clientIdentify) {}
}
