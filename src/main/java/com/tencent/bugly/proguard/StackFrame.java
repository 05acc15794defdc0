/*
 * Holds optional frame fields and turns the set ones into an ordered string map. toMap adds each
 * of its string fields only when non-null, and the line only when nonzero. LinkedHashMap keeps the
 * insertion order fixed.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import java.util.LinkedHashMap;
import java.util.Map;

public class StackFrame {
    public static final String emptyKey = "";
    public static final String keyProjectRoot = "projectRoot";
    public static final String keyContext = "context";
    public static final String keyUrl = "url";
    public static final String keyUserAgent = "userAgent";
    public static final String keyLanguage = "language";
    public static final String keyName = "name";
    public static final String keyMessage = "message";
    public static final String keyStacktrace = "stacktrace";
    public static final String keyFile = "file";
    public static final String keyLineNumber = "lineNumber";
    public static final String keyColumnNumber = "columnNumber";
    public String frameContext = null;
    public String frameUrl = null;
    public String frameUserAgent = null;
    public String frameLanguage = null;
    public String frameMessage = null;
    public String frameStacktrace = null;
    public String frameFile = null;
    public String frameLineNumber = null;
    public String frameProjectRoot = null;
    /**
     * 0 doubles as "unset", so a frame whose line is 0 leaves that key out of the map.
     */
    public long frameLine = 0;
    public long frameColumn = 0;

    /**
     * Returns an empty map when none of the checked fields is set; keys appear in the order of the
     * checks below.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        if (this.frameContext != null) {
            map.put(H7f96fc5e._se_v1("").intern(), this.frameContext);
        }
        if (this.frameUrl != null) {
            map.put(H7f96fc5e._se_v1("").intern(), this.frameUrl);
        }
        if (this.frameUserAgent != null) {
            map.put(H7f96fc5e._se_v1("").intern(), this.frameUserAgent);
        }
        if (this.frameLanguage != null) {
            map.put(H7f96fc5e._se_v1("").intern(), this.frameLanguage);
        }
        if (this.frameProjectRoot != null) {
            map.put(H7f96fc5e._se_v1("").intern(), this.frameProjectRoot);
        }
        // Stored as a decimal string, so a line of 42 becomes "42".
        if (this.frameLine != 0) {
            map.put(H7f96fc5e._se_v1("").intern(), Long.toString(this.frameLine));
        }
        return map;
    }
}
