/*
 * A stored key is mapped back to its level. A null or unknown key falls back to NORMAL.
 */
package io.openim.android.ouicore.utils

/** 应用内字号档位：[key] 持久化，[scale] 为固定的 fontScale。 */
enum class FontScaleLevel(val key: String, val scale: Float) {
    NORMAL("normal", 1.0f),
    LARGE("large", 1.15f);

    companion object {
        fun fromKey(key: String?): FontScaleLevel = values().firstOrNull { it.key == key } ?: NORMAL
    }
}
