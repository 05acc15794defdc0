/*
 * Immutable meeting form state; by default it starts at creation time, muted, auto-joining and not
 * submitting.
 */
package com.telrotro.app.vm

data class MeetingCreateUiState(
    val title: String = "",
    val startAtMillis: Long = System.currentTimeMillis(),
    /** 入会时是否静音，默认静音 */
    val defaultMute: Boolean = true,
    val defaultAutoJoin: Boolean = true,
    val submitting: Boolean = false
)
