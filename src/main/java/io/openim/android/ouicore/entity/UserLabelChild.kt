/*
 * One user under a label, given by a nullable user ID and name.
 */
package io.openim.android.ouicore.entity

class UserLabelChild {
    var userID: String? = null
    var userName: String? = null
}
