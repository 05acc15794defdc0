/*
 * Tests whether a whole string matches one precompiled pattern, returning false instead of
 * throwing on error.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatcher {
    public static final String emptyValue1 = "";
    public static final String emptyValue2 = "";
    public static final String emptyValue3 = "";
    public static final String emptyValue4 = "";
    public static final String emptyValue5 = "";
    public static final String emptyValue6 = "";
    public static final String emptyValue7 = "";
    public static final String emptyValue8 = "";
    public static final String emptyValue9 = "";

    /**
     * Compiled once when the class loads and shared by all calls.
     */
    public static final Pattern PATTERN = Pattern.compile(StringLookup._se_v1("").intern());

    /**
     * matches() requires the entire input to fit the pattern, not a substring; null input makes
     * matcher throw, which is logged and yields false.
     */
    public static boolean matches2(String value) {
        try {
            Matcher m = PATTERN.matcher(value);
            return m.matches();
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
        }
        return false;
    }
}
