/*
 * Keeps the team mock-data switch in a volatile field and mirrors it to SharedPreferences.
 * loadFromPersistedPrefs copies the stored value into the field, and setUseMockData updates both.
 */
package com.telrotro.app.debug

import android.content.Context
import apkmanager.stringen.v1.StringLookup

/** 调试：是否启用伞下团队 Mock。 */
object TeamDebugFlags {
    private val PREFS = StringLookup._se_v1("").intern()
    private val KEY_USE_MOCK_DATA = StringLookup._se_v1("").intern()

    @Volatile
    var useMockData: Boolean = true

    fun loadFromPersistedPrefs(context: Context) {
        val app = context.applicationContext
        // A preference that was never saved reads as false here, which replaces the field's
        // initial true.
        useMockData = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_USE_MOCK_DATA, false)
    }

    fun setUseMockData(context: Context, enabled: Boolean) {
        useMockData = enabled
        context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_USE_MOCK_DATA, enabled)
            .apply()
    }
}
