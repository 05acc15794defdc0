/* Stand-in for the SDK's StringBuilderUtils (outside code, not served): the text a builder holds. */
package com.tencent.bugly.proguard;

public class StringBuilderUtils {
    public static String appendAndBuild(StringBuilder sb, String... more) {
        for (String m : more) sb.append(m);
        return sb.toString();
    }
}
