/*
 * Gives activities and fragments one shared system bar style through ImmersionBar. Each of the
 * first two overloads creates a builder with the flag false, applies the shared style, runs the
 * caller's configure block and then calls init.
 */
package io.openim.android.ouicore.utils

import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar

import io.openim.android.ouicore.R

object ImmersionBarCompat {

    fun apply(activity: AppCompatActivity, configure: ImmersionBar.() -> Unit = {}) {
        // configure runs after the shared style, so anything it sets overrides the defaults.
        ImmersionBar.with(activity, false)
            .apply { applyCommonSystemBars() }
            .apply(configure)
            .init()
    }

    fun apply(fragment: Fragment, configure: ImmersionBar.() -> Unit = {}) {
        ImmersionBar.with(fragment, false)
            .apply { applyCommonSystemBars() }
            .apply(configure)
            .init()
    }

    /**
     * Only applies the shared style; the caller must still call init on the builder.
     */
    fun apply(builder: ImmersionBar) {
        builder.applyCommonSystemBars()
    }

    /**
     * Dark status bar text on a transparent status bar. From O on, dark navigation icons on a
     * white color resource; before O, light icons on the other color resource.
     */
    private fun ImmersionBar.applyCommonSystemBars() {
        statusBarDarkFont(true)
        transparentStatusBar()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            navigationBarDarkIcon(true)
            navigationBarColor(R.color.color_FFFFFF)
        } else {
            navigationBarDarkIcon(false)
            navigationBarColor(R.color.color_50000000)
        }
    }
}
