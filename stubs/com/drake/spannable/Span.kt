/*
 * Stand-in for the CharSequence extension addSpan of Spannable (com.drake.spannable), which no registry here
 * serves: WithdrawalActivity appends a coloured amount and a unit to a label with it.
 */
@file:JvmName("Span")

package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Returns this text followed by [text], with [what] (one span object, or an array or collection of them) set
 * over the appended part with [flags].
 */
fun CharSequence.addSpan(
    text: CharSequence,
    what: Any? = null,
    flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
): CharSequence {
    val builder = SpannableStringBuilder(this)
    val start = builder.length
    builder.append(text)
    val end = builder.length
    when (what) {
        null -> {}
        is Array<*> -> what.forEach { span -> if (span != null) builder.setSpan(span, start, end, flags) }
        is Collection<*> -> what.forEach { span -> if (span != null) builder.setSpan(span, start, end, flags) }
        else -> builder.setSpan(what, start, end, flags)
    }
    return builder
}
