/*
 * A tag with its ID, its name, its member users and nested tags, all nullable.
 */
package io.openim.android.ouicore.entity

class UserLabel {
    var tags: List<UserLabel>? = null
    var tagID: String? = null
    var tagName: String? = null
    var userList: List<UserLabelChild>? = null
}
