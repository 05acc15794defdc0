/* Stand-in for FileSampleReader (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class FileSampleReader {
    public FileSampleReader(java.nio.file.Path p0) {}
    public long[] getValues() { return null; }
    public long[] readCpuValues(java.nio.file.Path p0) { return null; }
}
