/*
 * Stand-in for com.drake.spannable.span.ColorSpan of Spannable (com.drake.spannable), which no registry here
 * serves: a foreground-colour span made from a colour int, as WithdrawalActivity makes it.
 */
package com.drake.spannable.span

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

open class ColorSpan(@ColorInt color: Int) : ForegroundColorSpan(color)
