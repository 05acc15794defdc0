/* Stand-in for DumpResult (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.meta;

public class DumpResult {
    public java.lang.String hprofPath;
    public boolean success;
    public java.lang.String zipFilePath;
}
