/*
 * Mutable data holder for one report, read and written through plain getters and setters. It
 * carries a type fixed at construction, a name, text fields, device and app identity, a byte
 * payload and an uploaded flag. createTime and uuid are assigned once when the object is created.
 * timestamp stays -1 until setTimestamp is called.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.UUID;

public class ReportRecord {

    /**
     * Type codes 0 through 8; the constructor does not check that a passed type is one of them.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    public final int type;
    /**
     * The text fields here start as empty strings, while osVersion, appId, packageName,
     * sdkVersion, deviceId and deviceModel start null until their setters run.
     */
    public String name = "";
    public String content = "";
    public String extra = "";
    public String summary = "";
    public String stack = "";
    public String buildId = "";
    public String osVersion;
    public String appId;
    public String packageName;
    public String sdkVersion;
    public String deviceId;
    public String deviceModel;
    public String sessionId = "";
    public String threadName = "";
    public String keyword;
    /**
     * Chained assignment: keyword and keyName both start as the same looked-up string, and after
     * that each is changed only through its own setter.
     */
    public String keyName = keyword = StringLookup._se_v1("").intern();

    /**
     * -1 marks a record whose timestamp was never set; createTime is kept separately and is always
     * set.
     */
    public long timestamp = -1;
    public String uniqueKey = "";
    /**
     * Only setUploaded changes this flag; nothing in the class sets it on its own.
     */
    public boolean uploaded = false;
    /**
     * setPayload stores the caller's array reference and getPayload returns that same reference,
     * so the caller and the record share one array and later writes to it show through.
     */
    public byte[] payload = null;
    // create this record time
    public final long createTime = System.currentTimeMillis();
    /**
     * A random value for each instance, so two records with identical fields still differ by uuid.
     */
    public final String uuid = UUID.randomUUID().toString();


    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    /**
     * Field initializers run before this body, so the "" default of name is replaced by the
     * argument, which may be null because it is not checked.
     */
    public ReportRecord(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public String getStack() {
        return stack;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public byte[] getPayload() {
        return payload;
    }
}
