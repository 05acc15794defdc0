/*
 * Holds one crash or error event as mostly immutable values and defines which of them identify the
 * event. Equality and hashing use the same eight fields (pid, uid, the three error ints, process
 * name, package name and extra info) and leave out timestamp, cost time, process path and version
 * name. Two events that differ only in those left-out fields therefore count as equal. toString
 * writes every field on one line, timestamp first, joined by a looked-up separator.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Arrays;

public class CrashRecord
{
    public final String processName;
    public final String processPath;
    public final String versionName;
    public final String packageName;
    public final long timestamp;
    public final int pid;
    public final long costTime;
    public final int uid;
    public final int errorType;
    public final int errorCode;
    public final int errorLevel;
    /**
     * This is the only mutable field, yet it takes part in equality and hashCode, so changing it
     * changes both results for the same object.
     */
    public String extraInfo;

    public CrashRecord(final String processName, final String processPath, final String versionName, final String packageName, final int pid, final int uid, final int errorType, final int errorCode, final int errorLevel, final long costTime, final String extraInfo, final long timestamp) {
        this.processName = processName;
        this.processPath = processPath;
        this.versionName = versionName;
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorLevel = errorLevel;
        this.costTime = costTime;
        this.extraInfo = extraInfo;
        this.timestamp = timestamp;
    }

    /**
     * Callers must pass a non-null record, because its fields are read directly; equals does the
     * null and class checks before calling this.
     */
    public final boolean isSameAs(final CrashRecord crashRecord) {
        return this.pid == crashRecord.pid && this.uid == crashRecord.uid && this.errorType == crashRecord.errorType && this.errorCode == crashRecord.errorCode && this.errorLevel == crashRecord.errorLevel && ObjectUtils.isEqual(this.processName, crashRecord.processName) && ObjectUtils.isEqual(this.packageName, crashRecord.packageName) && ObjectUtils.isEqual(this.extraInfo, crashRecord.extraInfo);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        return this.isSameAs((CrashRecord)o);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields isSameAs compares, which keeps equal records at equal hash
        // values; the int fields are boxed into the array.
        return Arrays.hashCode(new Object[] { this.processName, this.packageName, this.pid, this.uid, this.errorType, this.errorCode, this.errorLevel, this.extraInfo });
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(256).append(this.timestamp);
        final String separator = StringLookup._se_v1("").intern();
        // The field order here is timestamp, process name, type, code, pid, uid, package, path,
        // version, level, cost and extra info, which differs from the constructor's parameter
        // order.
        builder.append(separator).append(this.processName).append(separator).append(this.errorType).append(separator).append(this.errorCode).append(separator).append(this.pid).append(separator).append(this.uid).append(separator).append(this.packageName).append(separator).append(this.processPath).append(separator).append(this.versionName).append(separator).append(this.errorLevel).append(separator).append(this.costTime).append(separator).append(this.extraInfo).append(StringLookup._se_v1("").intern());
        return String.format(StringLookup._se_v1("").intern(), builder.toString());
    }
}
