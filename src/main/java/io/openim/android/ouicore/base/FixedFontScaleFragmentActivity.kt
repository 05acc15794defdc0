/*
 * Applies LanguageUtil to a FragmentActivity's base context when it is attached, and again after
 * each configuration change. Unlike the AppCompat base, it does not override
 * applyOverrideConfiguration.
 */
package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration

import androidx.fragment.app.FragmentActivity

import io.openim.android.ouicore.utils.LanguageUtil

/**
 * Base for [FragmentActivity] that applies [LanguageUtil] to its context and configuration.
 */
abstract class FixedFontScaleFragmentActivity : FragmentActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtil.wrapComponentContext(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs after super has processed newConfig.
        LanguageUtil.onComponentConfigurationChanged(this)
    }
}
