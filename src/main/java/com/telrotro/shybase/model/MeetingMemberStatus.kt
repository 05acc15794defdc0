/*
 * Member status values are held as compile-time String constants rather than an enum, so they are
 * compared as plain strings.
 */
package com.telrotro.shybase.model

/** Meeting member status */
object MeetingMemberStatus {
    const val JOINING = "JOINING"
    const val ONLINE = "ONLINE"
    const val LEFT = "LEFT"
    const val KICKED = "KICKED"
}
