/*
 * Serializable base holding a key plus sticky, sort-letter, enabled and selected state, with
 * equality derived from the key.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable
import java.util.Objects

@Deprecated("")
open class CommEx : Serializable {
    var key: String? = null
    var isSticky: Boolean = false
    var sortLetter: String? = null
    var isEnabled: Boolean = true
    var isSelect: Boolean = false


    override fun equals(o: Any?): Boolean {
        // Any non-null object whose hash code matches counts as equal; otherwise identity decides.
        return if (o != null && hashCode() == o.hashCode()) true else super.equals(o)
    }

    override fun hashCode(): Int {
        return Objects.hash(key)
    }
}
