/*
 * Controls the profile-name field through a boolean resource flag. When the flag is on,
 * applyReadonly locks the EditText and shows the name from the cached user, and submitName returns
 * that cached name instead of the typed text. When the flag is off, the field stays as it is and
 * the trimmed typed text is submitted.
 */
package com.telrotro.app.utils

import android.content.Context
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.canonicalProfileName

object LockedProfileName {

    fun isEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.feature_lock_profile_name)

    /**
     * Returns an empty string when no user is cached, so callers only need a blank check.
     */
    fun canonicalName(): String =
        UserCache.instance.user?.canonicalProfileName().orEmpty()

    /**
     * Falls back to the trimmed realName when profileName is null or blank, e.g. ("  ", " Ann ")
     * gives "Ann".
     */
    fun resolveCanonicalName(profileName: String?, realName: String? = null): String =
        profileName?.trim().orEmpty().ifBlank { realName?.trim().orEmpty() }

    /**
     * Makes the field read-only when [R.bool.feature_lock_profile_name] is enabled
     * and shows the canonical name from the cached user, if any.
     */
    fun applyReadonly(editText: EditText, context: Context) {
        if (!isEnabled(context)) return
        // Overwrites the text only with a non-blank name, so with no cached name any existing text
        // stays and the locked hint shows on an empty field.
        canonicalName().takeIf { it.isNotBlank() }?.let { editText.setText(it) }
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
        editText.setKeyListener(null)
        editText.setTextColor(ContextCompat.getColor(context, R.color.color_848484))
        editText.setHint(R.string.profile_name_locked_empty_hint)
    }

    fun submitName(context: Context, typedName: String): String? {
        val value = if (isEnabled(context)) {
            canonicalName()
        } else {
            typedName.trim()
        }
        // With the flag on and no cached name, the typed text is ignored and null is returned.
        return value.ifBlank { null }
    }
}
