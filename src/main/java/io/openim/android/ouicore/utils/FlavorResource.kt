/*
 * Looks up resources by name at runtime through Resources.getIdentifier and reads boolean and
 * dimension values. When a name does not resolve, it returns defaultValue or 0.
 */
package io.openim.android.ouicore.utils

import android.content.Context

import apkmanager.stringen.v1.StringLookup

object FlavorResource {
    object System {
        private const val ANDROID_PACKAGE = ""

        fun resId(context: Context, name: String, type: String): Int {
            // An empty name returns 0 at once, the same value getIdentifier returns when nothing
            // matches.
            if (name.isEmpty()) return 0
            return context.resources.getIdentifier(
                name,
                type,
                StringLookup._se_v1("").intern()
            )
        }

        fun bool(context: Context, name: String, defaultValue: Boolean = false): Boolean {
            val id = resId(context, name, StringLookup._se_v1("").intern())
            // Unresolved names return defaultValue instead of throwing.
            if (id == 0) return defaultValue
            return context.resources.getBoolean(id)
        }

        fun dimenPx(context: Context, name: String): Int {
            val id = resId(context, name, StringLookup._se_v1("").intern())
            // A dimension that is found is converted to whole pixels by getDimensionPixelSize.
            if (id <= 0) return 0
            return context.resources.getDimensionPixelSize(id)
        }
    }
}
