/*
 * Packs a list of strings into one string and unpacks it again. Each non-empty item gets one of
 * two marker prefixes: items containing the separator are Base64-encoded behind one marker, and
 * the rest are kept as text behind the other. Packed items are joined by the separator. Unpacking
 * splits on the separator, then strips or decodes each part according to its marker, using e and f
 * as the marker lengths.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringLookup;

import java.util.ArrayList;
import java.util.List;

public class pe {

    public static final String a = "";
    public static final String b = "";
    public static final String c = "";
    public static final String d = "";
    /**
     * Counts of leading characters removed when unpacking: e for Base64-marked parts, f for
     * plain-marked parts.
     */
    public static final int e;
    public static final int f;

    static {
        e = 7;
        f = 7;
    }

    public static String a(List<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder(256);

            int position = 0;
            for (String item : list) {
                String value = item;

                // Null items are skipped without adding a separator, so [x, null, y] packs to the
                // same string as [x, y].
                if (value == null) {
                    continue;
                }

                String separator = StringLookup._se_v1("").intern();

                // The separator goes before every appended item except the first, so there is no
                // leading or trailing separator.
                if (position > 0) {
                    builder.append(separator);
                }

                if (!value.isEmpty()) {
                    // items that contain the separator are stored Base64-encoded behind their own prefix
                    if (value.contains(separator)) {
                        // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks; the
                        // bytes come from the platform default charset.
                        String encoded = Base64.encodeToString(value.getBytes(), 2);

                        value = new StringBuilder(StringLookup._se_v1("").intern()).append(encoded).toString();
                    } else {
                        value = StringLookup._se_v1("").intern().concat(value);
                    }
                }

                // Empty items are appended without any prefix.
                builder.append(value);
                position++;
            }

            return builder.toString();
        } else {
            return "";
        }
    }

    public static List<String> a(String value) {
        List<String> values = new ArrayList<>();

        if (!TextUtils.isEmpty(value)) {
            // Any failure, such as malformed Base64, ends unpacking; the parts decoded before it
            // stay in the returned list.
            try {
                // split takes its argument as a regular expression and drops trailing empty
                // strings, so empty items at the end are not restored.
                String[] parts = value.split(StringLookup._se_v1("").intern());

                for (String part : parts) {
                    String item = part;

                    // The plain marker is tested first; parts with neither marker, such as packed
                    // empty items, are added unchanged.
                    if (item.startsWith(StringLookup._se_v1("").intern())) {
                        item = item.substring(f);
                    } else if (item.startsWith(StringLookup._se_v1("").intern())) {
                        byte[] decoded = Base64.decode(item.substring(e), 2);

                        item = new String(decoded);
                    }

                    values.add(item);
                }
            } catch (Throwable begin) {
            }
        }

        return values;
    }
}
