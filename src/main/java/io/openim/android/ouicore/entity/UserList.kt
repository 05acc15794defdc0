/*
 * Pairs a total count, starting at zero, with a nullable list of users.
 */
package io.openim.android.ouicore.entity

import io.openim.android.sdk.models.UserInfo

class UserList {
    var total = 0
    var users: List<UserInfo>? = null
}
