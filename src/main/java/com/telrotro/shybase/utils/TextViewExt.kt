/*
 * Shows a string in a TextView either as HTML or as plain text, after trimming it.
 */
package com.telrotro.shybase.utils

import android.widget.TextView

import apkmanager.stringen.v1.H7f96fc5e

import kotlin.text.Regex

private val HTML_TAG_REGEX = Regex(H7f96fc5e._se_v1("").intern())

/** 是否像 HTML（能在文本中找到 [HTML_TAG_REGEX] 的匹配）。 */
fun looksLikeHtml(text: String): Boolean = HTML_TAG_REGEX.containsMatchIn(text)

/**
 * 设置文本：若像 HTML 则用 [renderHtmlWithRemoteImages] 渲染；否则纯文本。
 * 去除首尾空白后为空时清空文本并去掉 MovementMethod。
 */
fun TextView.setHtmlOrPlainText(raw: String) {
    // Trimming comes before the HTML check, so "  hi  " is shown as "hi".
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) {
        text = ""
        // Cleared so a MovementMethod left from an earlier call on this view does not stay on
        // empty text.
        movementMethod = null
        return
    }
    if (looksLikeHtml(trimmed)) {
        renderHtmlWithRemoteImages(trimmed)
        return
    }
    text = trimmed
    // Same reset for plain text that follows earlier HTML.
    movementMethod = null
}
