/*
 * Keeps the chosen font scale level in a volatile in-memory cache backed by shared preferences.
 * currentLevel reads preferences only until the cache is set, then reuses it. persist updates the
 * cache before writing, so later reads see the new level.
 */
package io.openim.android.ouicore.utils

import android.content.Context

import apkmanager.stringen.v1.StringLookup

object FontScalePreference {
    @Volatile
    private var cached: FontScaleLevel? = null

    // 比较缩放比例时允许的浮点误差。
    private const val SCALE_EPSILON = 0.001f

    /**
     * With a null context, preferences are not read; it uses the cache, or the NORMAL scale.
     */
    fun scale(context: Context?): Float = if (context != null) currentScale(
        context
    ) else cachedScaleOrDefault()

    fun cachedScaleOrDefault(): Float =
        cached?.scale ?: FontScaleLevel.NORMAL.scale

    fun currentLevel(context: Context): FontScaleLevel {
        // Once set, the cache is never reloaded, so preference edits made outside persist are not
        // seen.
        cached?.let { return it }
        val stored = SharedPreferencesUtil.get(context)
            .getString(StringLookup._se_v1("").intern())
        return FontScaleLevel.fromKey(stored).also { cached = it }
    }

    fun currentScale(context: Context): Float = currentLevel(context).scale

    /**
     * Example: 1.0004 against 1.0 differs by 0.0004, which is below 0.001, so they match; 1.002
     * does not.
     */
    fun matches(current: Float, target: Float): Boolean =
        kotlin.math.abs(current - target) < SCALE_EPSILON

    fun persist(context: Context, level: FontScaleLevel) {
        cached = level
        SharedPreferencesUtil.get(context)
            .setCache(StringLookup._se_v1("").intern(), level.key)
    }

    /**
     * Calling this early lets later scale(null) calls return the stored level instead of NORMAL.
     */
    fun warm(context: Context) {
        // 预热缓存。
        currentLevel(context)
    }
}
