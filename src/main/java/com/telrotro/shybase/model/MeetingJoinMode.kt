/*
 * Defines the two string values used as a meeting's join mode.
 */
package com.telrotro.shybase.model

object MeetingJoinMode {
    const val AUTO = "AUTO"
    const val APPROVE = "APPROVE"
}
