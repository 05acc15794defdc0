/*
 * Selectable entry for a user or group, optionally built with a key that drives equality.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable

class MultipleChoice() : CommEx(), Serializable {
    var groupId: String? = null
    var icon: String? = null
    var name: String? = null
    var isGroup: Boolean = false
    constructor(key: String?) : this() {
        this.key = key
    }
}
