/*
 * Supplies the device model, a display name built from manufacturer and model, and an identifier
 * kept in SharedPreferencesUtil. Once computed, the identifier is read back from preferences. It
 * is first taken from a secure-settings value, or from a random UUID when that value is empty.
 */
package com.telrotro.app.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.utils.SharedPreferencesUtil
import java.util.Locale
import java.util.UUID

object DeviceInfoUtil {
    private const val KEY_DEVICE_UUID = ""

    fun getDeviceModel(): String = Build.MODEL

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // If either field is empty, the other is returned alone.
        if (TextUtils.isEmpty(manufacturer)) return model
        if (TextUtils.isEmpty(model)) return manufacturer

        val normalizedModel = model.lowercase(Locale.getDefault())
        val normalizedManufacturer = manufacturer.lowercase(Locale.getDefault())
        // A case-insensitive prefix test stops the manufacturer from repeating. For example,
        // "Samsung" with "SAMSUNG-SM-G960" returns the model unchanged, while other pairs are
        // joined around a separator.
        return if (normalizedModel.startsWith(normalizedManufacturer)) {
            model
        } else {
            "$manufacturer${StringLookup._se_v1("").intern()}$model"
        }
    }

    fun getDeviceUuid(context: Context?): String {
        // A null context returns an empty string and caches nothing.
        if (context == null) return ""
        val sp = SharedPreferencesUtil.get(context)
        val key = StringLookup._se_v1("").intern()
        val cache = sp.getString(key)
        // A non-empty cached value always wins, so later calls return the same identifier.
        if (!TextUtils.isEmpty(cache)) {
            return cache!!
        }

        val androidIdUuid = Settings.Secure.getString(
            context.contentResolver,
            StringLookup._se_v1("").intern()
        )
        // An empty or null settings value falls back to a random UUID. It is stored below, so
        // later calls reuse it instead of generating a new one.
        val uuid = if (TextUtils.isEmpty(androidIdUuid)) {
            UUID.randomUUID().toString()
        } else {
            androidIdUuid
        }
        sp.setCache(key, uuid)
        return uuid
    }
}
