/*
 * Carries a yes/no apply flag and the page number to store next.
 */
package com.telrotro.shybase.uistate

internal data class PageApplyDecision(
    val shouldApply: Boolean,
    val nextAppliedPage: Int
)
