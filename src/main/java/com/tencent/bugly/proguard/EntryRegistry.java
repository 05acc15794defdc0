/*
 * Keeps a static map from a lookup key to a CrashListener built from a group string, a name string
 * and an integer, filled lazily. getEntry is the read path: the first time it finds the map empty
 * it fills it through initEntries, then returns the listener for the key. initEntries shares each
 * group string across several listeners. Some listeners use their name as their group, and a final
 * set is stored under a key looked up apart from the listener's name. Callers get null back, never
 * an exception, when a key is empty or absent or the lookup fails.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import java.util.HashMap;

public class EntryRegistry {

    /**
     * Public and mutable, and filled by initEntries. Because this is a plain HashMap, a later put
     * with an equal key replaces the listener stored earlier.
     */
    public static final HashMap<String, CrashListener> entries = new HashMap<>();

    public static CrashListener getEntry(String s) {
        // Null or empty keys return null before the map is touched, so they never trigger
        // initialization.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            // Emptiness is the only sign of initialization, so if initEntries added nothing it
            // would run again on every call.
            if (entries.isEmpty()) {
                initEntries();
            }
            return entries.get(s);
        } catch (Throwable ignore) {

        }
        return null;
    }

    /**
     * Each lookup result is interned before use. A second call puts new listeners under the keys
     * it computes and replaces any listener already stored under an equal key.
     */
    public static void initEntries() {
        String firstGroup = StringLookup._se_v1("").intern();
        String name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(firstGroup, name, 16));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(firstGroup, name, 19));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(firstGroup, name, 29));

        String secondGroup = StringLookup._se_v1("").intern();
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(secondGroup, name, 50));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(secondGroup, name, 47));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(secondGroup, name, 38));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(secondGroup, name, 28));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(secondGroup, name, 36));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(secondGroup, name, 53));

        String thirdGroup = StringLookup._se_v1("").intern();
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(thirdGroup, name, 45));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(thirdGroup, name, -1));

        String fourthGroup = StringLookup._se_v1("").intern();
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(fourthGroup, name, -1));

        // 分组与名称相同的条目
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(name, name, -1));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(name, name, -1));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(name, name, -1));
        name = StringLookup._se_v1("").intern();
        entries.put(name, new CrashListener(name, name, -1));

        // 以下条目的键与名称不同
        name = StringLookup._se_v1("").intern();
        String fifthGroup = StringLookup._se_v1("").intern();
        CrashListener listener = new CrashListener(fifthGroup, name, 42);
        entries.put(StringLookup._se_v1("").intern(), listener);
        name = StringLookup._se_v1("").intern();
        listener = new CrashListener(fifthGroup, name, 52);
        entries.put(StringLookup._se_v1("").intern(), listener);
        name = StringLookup._se_v1("").intern();
        listener = new CrashListener(fifthGroup, name, 46);
        entries.put(StringLookup._se_v1("").intern(), listener);
        name = StringLookup._se_v1("").intern();
        listener = new CrashListener(fifthGroup, name, 22);
        entries.put(StringLookup._se_v1("").intern(), listener);
        name = StringLookup._se_v1("").intern();
        listener = new CrashListener(fifthGroup, name, 26);
        entries.put(StringLookup._se_v1("").intern(), listener);
        name = StringLookup._se_v1("").intern();
        listener = new CrashListener(fifthGroup, name, 43);
        entries.put(StringLookup._se_v1("").intern(), listener);

        // Reuses fourthGroup from the earlier single entry, again under a key looked up apart from
        // the name.
        name = StringLookup._se_v1("").intern();
        listener = new CrashListener(fourthGroup, name, -1);
        entries.put(StringLookup._se_v1("").intern(), listener);
    }
}
