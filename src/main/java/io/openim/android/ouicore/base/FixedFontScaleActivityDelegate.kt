/*
 * Exposes the same LanguageUtil context and configuration hooks as plain calls, for activities
 * that cannot extend the fixed-font-scale base classes. The host activity calls each one from the
 * framework method of the same name.
 */
package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration

import io.openim.android.ouicore.utils.LanguageUtil

/**
 * Forwards activity context and configuration hooks to [LanguageUtil].
 */
object FixedFontScaleActivityDelegate {

    fun wrapAttachBaseContext(newBase: Context): Context = LanguageUtil.wrapComponentContext(newBase)

    fun applyOverrideConfiguration(overrideConfiguration: Configuration?, baseContext: Context) {
        LanguageUtil.applyAppCompatOverrideConfiguration(overrideConfiguration, baseContext)
    }

    fun onConfigurationChanged(context: Context) {
        LanguageUtil.onComponentConfigurationChanged(context)
    }
}
