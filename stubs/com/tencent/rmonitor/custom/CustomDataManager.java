/* Stand-in for CustomDataManager (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.custom;

public class CustomDataManager {
    public Object addValue(java.lang.String p0, java.lang.String p1) { return null; }
    public Object clearValues(java.lang.String p0) { return null; }
    public java.util.List getValues(java.lang.String p0) { return null; }
}
