/* Stand-in for Bugly's obfuscated class zf (outside code, not served): the app's crash-handling callback that j3 asks for extra data; written from j3. */
package com.tencent.bugly.proguard;

public abstract class zf {
    public abstract void onCrashHandleStart(boolean isNative, String message);

    public abstract byte[] getCrashExtraData(boolean isNative, String type, String message, String stack, int flag, long time);

    public abstract String getCrashExtraMessage(boolean isNative, String type, String message, String stack, int flag, long time);

    public abstract boolean a(boolean isNative, String type, String message, String cause, String stack, int flag, long time, String userId, String deviceId, String crashId, String process, String thread);

    public abstract void onCrashHandleEnd(boolean isNative);
}
