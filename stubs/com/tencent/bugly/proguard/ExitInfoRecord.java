/* Stand-in for ExitInfoRecord (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ExitInfoRecord {
    public Object description;
    public Object pid;
    public Object processName;
    public Object processStateSummary;
    public Object reason;
    public Object status;
    public Object timestamp;
    public Object traceFilePath;
    public Object userData;
    public Object userDataValue;
}
