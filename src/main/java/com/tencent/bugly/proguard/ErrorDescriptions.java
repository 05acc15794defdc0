/*
 * Maps integer error codes to description text and picks a message for a code. ERROR_DESCRIPTIONS
 * holds texts for codes 15 through 31, and codes 19 and 20 share one string. getDescription looks
 * a code up and falls back to a default text. extractDescription prefers the first EXTRACT_PATTERN
 * match in a trimmed input and falls back to getDescription. buildDetailMessage joins a prefix,
 * the trimmed message, a separator and the code.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringLookup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorDescriptions {

    public static final String EMPTY_STRING = "";
    /**
     * Compiled once at class load from a looked-up string; extractDescription uses only its first
     * match.
     */
    public static final Pattern EXTRACT_PATTERN = Pattern.compile(
            StringLookup._se_v1("").intern()
                            );
    /**
     * Filled once by a double-brace initializer on an anonymous SparseArray subclass. Keys are
     * appended in ascending order, which suits SparseArray.append.
     */
    public static final SparseArray<String> ERROR_DESCRIPTIONS =
            new SparseArray<String>() {{
                append(15, StringLookup._se_v1("").intern()
                                         );

                append(16, StringLookup._se_v1("").intern()
                                         );
                append(17, StringLookup._se_v1("").intern()
                                         );
                append(18, StringLookup._se_v1("").intern()
                                         );

                // One string is looked up here and stored under both 19 and 20, so those two codes
                // return the same text.
                String sharedDescription = StringLookup._se_v1("").intern()
                        ;

                append(19, sharedDescription);
                append(20, sharedDescription);
                append(21, StringLookup._se_v1("").intern()
                                         );
                append(22, StringLookup._se_v1("").intern()
                                         );
                append(23, StringLookup._se_v1("").intern()
                                         );
                append(24, StringLookup._se_v1("").intern()
                                         );
                append(25, StringLookup._se_v1("").intern()
                                         );
                append(26, StringLookup._se_v1("").intern()
                                         );
                append(27, StringLookup._se_v1("").intern()
                                         );
                append(28, StringLookup._se_v1("").intern()
                                         );
                append(29, StringLookup._se_v1("").intern()
                                         );
                append(30, StringLookup._se_v1("").intern()
                                         );
                append(31, StringLookup._se_v1("").intern()
                                         );
            }};
    /**
     * SparseArray.get returns null for a code with no entry, and TextUtils.isEmpty treats null and
     * "" alike. So an unknown code such as 40, or a stored empty text, both get the fallback
     * string.
     */
    public static String getDescription(int code) {
        String msg = ERROR_DESCRIPTIONS.get(code);
        if (TextUtils.isEmpty(msg)) {
            msg = StringLookup._se_v1("").intern()
                                    ;
        }
        return msg;
    }

    /**
     * Trimming first makes whitespace-only input count as empty, which goes to getDescription.
     * find() searches anywhere in the text, and group() returns the whole first match. An empty
     * match also falls back to the code's description.
     */
    public static String extractDescription(int code, String in) {
        if (in != null) {
            in = in.trim();
        }

        if (TextUtils.isEmpty(in)) {
            return getDescription(code);
        }

        Matcher match = EXTRACT_PATTERN.matcher(in);
        String description = null;
        if (match.find()) {
            description = match.group();
        }

        if (TextUtils.isEmpty(description)) {
            return getDescription(code);
        }

        return description;
    }

    /**
     * msg is trimmed only when non-null. StringBuilder.append(String) writes a null msg as the
     * text "null", and the code is appended as decimal digits at the end.
     */
    public static String buildDetailMessage(int code, String msg) {
        if (msg != null) {
            msg = msg.trim();
        }
        StringBuilder sb = new StringBuilder(
                StringLookup._se_v1("").intern()
        );
        sb.append(msg).append(
                StringLookup._se_v1("").intern()
        ).append(code);
        return sb.toString();
    }

}
