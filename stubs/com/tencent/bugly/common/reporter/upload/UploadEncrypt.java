/* Stand-in for Bugly's UploadEncrypt (outside code, not served): its cipher isn't known here, so the bytes go out as they are. */
package com.tencent.bugly.common.reporter.upload;

public class UploadEncrypt {
    public static byte[] doUploadEncryptWithAppId(byte[] data, String appId) { return data; }
}
