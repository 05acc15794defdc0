/*
 * Serializable Ex subtype adding a name and faceUrl, both null by default.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable

open class UserEx(key: String) : Ex(key), Serializable {
    var name: String? = null
    var faceUrl: String? = null
}
