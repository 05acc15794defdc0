/*
 * Classifies a user id as official (through Constants.isGfUser) or system (through the replaceable
 * isSystemUser predicate), then turns that into view state. Two methods, nicknameColorRes and
 * showsCertifiedTag, combine the checks. The apply and bind methods use them to color a nickname,
 * show or hide a certified tag, or build a two-color chat sender line.
 */
package io.openim.android.ouicore.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.R

object OfficialIdentity {

    @Volatile
    var isSystemUser: (String?) -> Boolean = { false }

    fun isOfficial(userId: String?): Boolean {
        return Constants.isGfUser(userId)
    }

    fun isSystemOnly(userId: String?): Boolean {
        return !isOfficial(userId) && isSystemUser(userId)
    }

    fun showsCertifiedTag(userId: String?): Boolean {
        return isOfficial(userId) || isSystemUser(userId)
    }

    /**
     * Official wins over system-only. For example, official=true and systemOnly=true gives
     * color_FF9C00.
     */
    fun nicknameColorRes(official: Boolean, systemOnly: Boolean, defaultRes: Int): Int {
        return when {
            official -> R.color.color_FF9C00
            systemOnly -> R.color.color_FF0000
            else -> defaultRes
        }
    }

    fun nicknameColorRes(userId: String?, defaultRes: Int): Int {
        return nicknameColorRes(isOfficial(userId), isSystemOnly(userId), defaultRes)
    }

    fun applyCertifiedTag(tag: TextView?, userId: String?) {
        // A null view is ignored.
        if (tag == null) return
        if (showsCertifiedTag(userId)) {
            tag.setText(tag.context.getString(R.string.tag_official_certified))
            tag.visibility = View.VISIBLE
        } else {
            tag.visibility = View.GONE
        }
    }

    fun applyNicknameColor(tv: TextView, userId: String?, defaultRes: Int) {
        tv.setTextColor(
            ContextCompat.getColor(
                tv.context,
                nicknameColorRes(userId, defaultRes)
            )
        )
    }

    fun bindChatSenderName(
        tv: TextView,
        userId: String?,
        displayName: String?,
        timeText: String?,
        defaultColorRes: Int
    ) {
        val name = displayName.orEmpty()
        val time = timeText.orEmpty()
        val defaultColor = ContextCompat.getColor(tv.context, defaultColorRes)
        // With no name, only the time is shown, in the default color, with no tag or separator.
        if (name.isEmpty()) {
            tv.setTextColor(defaultColor)
            tv.text = time
            return
        }

        val nameColor = ContextCompat.getColor(
            tv.context,
            nicknameColorRes(userId, defaultColorRes)
        )
        val showsTag = showsCertifiedTag(userId)
        val separator = StringLookup._se_v1("").intern()
        val tag = if (showsTag) {
            separator + tv.context.getString(R.string.tag_official_certified)
        } else {
            ""
        }
        // With a tag and a time, the text is name, separator, tag text, separator, time. Without a
        // time, the text ends after the tag.
        val combined = buildString {
            append(name)
            append(tag)
            if (time.isNotEmpty()) {
                append(separator)
                append(time)
            }
        }
        val sp = SpannableString(combined)
        // The nickname color covers the name plus the tag. The time span starts at that same
        // offset, so the separator before the time takes the default color.
        sp.setSpan(
            ForegroundColorSpan(nameColor),
            0,
            name.length + tag.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (time.isNotEmpty()) {
            sp.setSpan(
                ForegroundColorSpan(defaultColor),
                name.length + tag.length,
                combined.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tv.text = sp
    }
}
