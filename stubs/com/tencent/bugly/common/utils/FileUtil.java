/* Stand-in for FileUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.utils;

public class FileUtil {
    public static Object deleteFile(Object p0) { return null; }
    public static Object deleteFolder(java.io.File p0) { return null; }
    public static String getFileParentPath(java.lang.String path) { return path == null ? null : new java.io.File(path).getParent(); }
    public static java.util.List getFiles(java.lang.String p0, Object p1) { return null; }
    public static java.lang.String getRootPath() { return null; }
    public static java.lang.String readOutputFromFile(java.lang.String p0) { return null; }
    public static java.lang.String readStream(java.io.BufferedInputStream p0, int p1) { return null; }
    public static Object writeFile(java.lang.String p0, Object p1, boolean p2) { return null; }
    public static boolean zipFiles(Object p0, java.lang.String p1, boolean p2) { return false; }
}
