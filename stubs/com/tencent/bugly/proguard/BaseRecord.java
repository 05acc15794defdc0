/* Stand-in for BaseRecord (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class BaseRecord {
    public int errorCode;
    public java.lang.String errorMsg;
}
