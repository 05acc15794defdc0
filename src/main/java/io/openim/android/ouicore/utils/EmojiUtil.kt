/*
 * Holds a mutable, process-wide table that maps emoji face strings to strings, filled once when
 * EmojiUtil is first accessed.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringLookup

import java.util.HashMap

object EmojiUtil {
    /**
     * This is an anonymous HashMap subclass whose init block runs the puts during construction.
     * Because the property is a var, callers can swap in a whole new map. HashMap is
     * unsynchronized, so concurrent writers need outside locking.
     */
    var emojiFaces: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            // Each key and value is interned, so equal strings share one instance. If two puts
            // resolve to the same key, the later value overwrites the earlier one, and the map
            // ends up with fewer than sixteen entries.
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
        }
    }
}
