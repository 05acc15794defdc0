/*
 * Serializable keyed base whose equality follows the key's hash: matching hashes compare equal,
 * otherwise identity decides.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable
import java.util.Objects

open class Ex(var key: String?) : Serializable {
    override fun equals(o: Any?): Boolean {
        return if (o != null && hashCode() == o.hashCode()) true else super.equals(o)
    }

    override fun hashCode(): Int {
        return Objects.hash(key)
    }
}
