/*
 * Routes the activity's base context and configuration through LanguageUtil whenever Android
 * builds or changes them, so subclasses get this by extending it. The optional layout id goes
 * straight to AppCompatActivity.
 */
package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatActivity

import io.openim.android.ouicore.utils.LanguageUtil

/** Base for [AppCompatActivity] that applies [LanguageUtil] to its context and configuration. */
abstract class FixedFontScaleAppCompatActivity @JvmOverloads constructor(contentLayoutId: Int = 0) :
        AppCompatActivity(contentLayoutId) {

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Runs before super, so LanguageUtil sees the override configuration before AppCompat
        // applies it.
        LanguageUtil.applyAppCompatOverrideConfiguration(overrideConfiguration, baseContext)
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtil.wrapComponentContext(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs after super has handled newConfig.
        LanguageUtil.onComponentConfigurationChanged(this)
    }
}
