/*
 * Meeting status names are held as compile-time String constants, which callers compare as raw
 * strings.
 */
package com.telrotro.shybase.model

/** Meeting status */
object MeetingStatus {
    const val PREPARING = "PREPARING"
    const val ACTIVE = "ACTIVE"
    const val ENDED = "ENDED"
}
