/* Stand-in for PathJoiner (outside code, not served): written from its callers, which build file paths and texts with it: the builder's text, then the two parts. */
package com.tencent.bugly.proguard;

public class PathJoiner {
    public static java.lang.String join(java.lang.StringBuilder sb, Object part, java.lang.String suffix) { return sb.append(part).append(suffix).toString(); }
}
