/*
 * Extends CommEx with one nullable GroupMembersInfo field, null until assigned.
 */
package io.openim.android.ouicore.entity

import io.openim.android.ouicore.ex.CommEx
import io.openim.android.sdk.models.GroupMembersInfo

/** 群成员列表项。 */
class ExGroupMemberInfo : CommEx() {
    var groupMembersInfo: GroupMembersInfo? = null
}
