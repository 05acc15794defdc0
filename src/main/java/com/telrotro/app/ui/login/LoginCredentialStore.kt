/*
 * Keeps the remembered login phone and password in MMKV behind a remember flag: save turns the
 * flag on and writes both values, clearCredentials turns it off and removes stored entries, and
 * load hands back values only while the flag is on.
 */
package com.telrotro.app.ui.login

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.utils.MMKVUtil

object LoginCredentialStore {
    private const val KEY_REMEMBER = ""
    private const val KEY_PHONE = ""
    private const val KEY_PASSWORD = ""

    fun load(): Pair<String?, String?> {
        if (!isRememberEnabled()) return null to null
        // A blank or whitespace-only phone comes back as null; the password is not trimmed, so
        // only an empty one becomes null.
        val phone = MMKVUtil.getString(StringLookup._se_v1("").intern(), null)?.trim()?.ifEmpty { null }
        val password = MMKVUtil.getString(StringLookup._se_v1("").intern(), null)?.ifEmpty { null }
        return phone to password
    }

    /**
     * The flag defaults to true when it was never written, so load reads stored values before save
     * or clearCredentials has run.
     */
    fun isRememberEnabled(): Boolean =
        MMKVUtil.getBoolean(StringLookup._se_v1("").intern(), true)

    fun save(phone: String, password: String) {
        MMKVUtil.putBoolean(StringLookup._se_v1("").intern(), true)
        MMKVUtil.putString(StringLookup._se_v1("").intern(), phone.trim())
        MMKVUtil.putString(StringLookup._se_v1("").intern(), password)
    }

    fun clearCredentials() {
        MMKVUtil.putBoolean(StringLookup._se_v1("").intern(), false)
        MMKVUtil.remove(StringLookup._se_v1("").intern())
        MMKVUtil.remove(StringLookup._se_v1("").intern())
    }
}
