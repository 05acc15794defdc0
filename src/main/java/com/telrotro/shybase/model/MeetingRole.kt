/*
 * Role names are kept as compile-time String constants, so they are matched by plain string
 * comparison.
 */
package com.telrotro.shybase.model

/** Meeting member role */
object MeetingRole {
    const val ADMIN = "ADMIN"
    const val HOST = "HOST"
    const val LISTENER = "LISTENER"
}
