/*
 * Fixes the bottom bar of two picture-selector activities so it is not hidden. applyIfNeeded
 * checks the activity class name first. It then restores decor fitting on Android 15+ and darkens
 * the navigation bar when isClassicThreeButtonNav is true. It also installs an insets listener and
 * runs one posted pass from the root insets. Both paths pad the view bottom_nar_bar by the larger
 * of the navigation-bar and keyboard bottom insets. When both are zero on three-button navigation,
 * the padding falls back to a height read from resources.
 */
package com.telrotro.app.utils

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import apkmanager.stringen.v1.H7f96fc5e
import com.luck.picture.lib.R

object PictureSelectorWindowInsetsHelper {

    /**
     * Entries are compared with javaClass.name, so only exact runtime class names match and
     * subclasses are skipped.
     */
    private val PICTURE_SELECTOR_ACTIVITIES = setOf(
        H7f96fc5e._se_v1("").intern(),
        H7f96fc5e._se_v1("").intern(),
    )

    fun applyIfNeeded(activity: Activity) {
        val name = activity.javaClass.name
        if (name !in PICTURE_SELECTOR_ACTIVITIES) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Let the content view receive window insets.
            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        }

        if (isClassicThreeButtonNav(activity)) {
            applyDarkNavigationBar(activity)
        }

        val androidContent = activity.findViewById<View>(android.R.id.content) ?: return

        ViewCompat.setOnApplyWindowInsetsListener(androidContent) { _: View, insets: WindowInsetsCompat ->
            padBottomNavBar(activity, resolveBottomInset(activity, insets))
            // The insets are returned unconsumed so child views still receive them.
            insets
        }

        // Runs after the view is attached and laid out, so padding is applied even before any
        // insets reach the listener. requestApplyInsets then makes the listener run with current
        // values.
        androidContent.post {
            val rootInsets = ViewCompat.getRootWindowInsets(androidContent)
            padBottomNavBar(activity, resolveBottomInset(activity, rootInsets))
            ViewCompat.requestApplyInsets(androidContent)
        }
    }

    private fun applyDarkNavigationBar(activity: Activity) {
        val window = activity.window
        window.navigationBarColor = ContextCompat.getColor(activity, R.color.ps_color_grey)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
    }

    /**
     * For example, a 48px navigation bar with an 800px keyboard gives 800. Null insets count as 0
     * on both sides.
     */
    private fun resolveBottomInset(activity: Activity, insets: WindowInsetsCompat?): Int {
        val barBottom = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        val imeBottom = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        val bottom = maxOf(barBottom, imeBottom)
        if (bottom > 0) return bottom
        if (isClassicThreeButtonNav(activity)) {
            return fallbackNavigationBarHeight(activity)
        }
        return 0
    }

    private fun isClassicThreeButtonNav(activity: Activity): Boolean {
        return try {
            // A missing setting yields the default 2, which is not 0, so the result is false. Any
            // exception also yields false.
            val mode = Settings.Secure.getInt(
                activity.contentResolver,
                H7f96fc5e._se_v1("").intern(),
                2,
            )
            mode == 0
        } catch (e: Exception) {
            false
        }
    }

    private fun fallbackNavigationBarHeight(activity: Activity): Int {
        val resId = activity.resources.getIdentifier(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
        )
        // getIdentifier returns 0 when the resource does not exist, which gives no padding.
        return if (resId > 0) {
            activity.resources.getDimensionPixelSize(resId)
        } else {
            0
        }
    }

    private fun padBottomNavBar(activity: Activity, bottomInset: Int) {
        val bottomBar = activity.findViewById<View?>(R.id.bottom_nar_bar) ?: return
        // Skipping equal values avoids a relayout on every repeated insets dispatch.
        if (bottomBar.paddingBottom == bottomInset) return
        bottomBar.setPadding(
            bottomBar.paddingLeft,
            bottomBar.paddingTop,
            bottomBar.paddingRight,
            bottomInset,
        )
    }
}
