/*
 * The UI font scale is pinned to the level chosen in FontScalePreference instead of following the
 * system setting. Activities receive it through a wrapped base context and an override
 * configuration. Resources are patched in place when the configuration changes. Activities outside
 * this codebase are handled from an application lifecycle callback. switchFontScale saves a new
 * level and restarts the task so that every screen is rebuilt with it.
 */
package io.openim.android.ouicore.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

/**
 * 固定字号：界面使用 [FontScalePreference] 选定的档位，而不跟随系统字体大小。
 */
object LanguageUtil {

    /**
     * The application context is returned unchanged, because only component contexts get wrapped.
     */
    fun attachBaseContext(base: Context): Context = base

    /** Activity 的 base context：配置中的 fontScale 换成应用档位。 */
    fun wrapComponentContext(base: Context): Context {
        // The level is read through the given context, unlike the resource path below, which uses
        // the cached scale.
        val scale = FontScalePreference.scale(base)
        val current = base.resources.configuration
        // When the configuration already has this scale, no new context is created.
        if (FontScalePreference.matches(current.fontScale, scale)) return base
        // The configuration is copied so that the base context's own object is not modified.
        return base.createConfigurationContext(Configuration(current).apply { fontScale = scale })
    }

    fun applyAppCompatOverrideConfiguration(overrideConfiguration: Configuration?, baseContext: Context?) {
        // A null override configuration is left untouched.
        overrideConfiguration?.fontScale = FontScalePreference.scale(baseContext)
    }

    fun onComponentConfigurationChanged(context: Context) {
        applyFixedFontScaleToResources(context)
    }

    fun applyFixedFontScaleToResources(context: Context) {
        ensureFixedFontScaleResources(context.resources, context)
    }

    @Suppress("DEPRECATION")
    fun ensureFixedFontScaleResources(resources: Resources, context: Context): Resources {
        val scale = FontScalePreference.cachedScaleOrDefault()
        val config = resources.configuration
        // updateConfiguration runs only when the scale differs, which avoids a needless resource
        // reload.
        if (!FontScalePreference.matches(config.fontScale, scale)) {
            val fixed = Configuration(config).apply { fontScale = scale }
            // updateConfiguration is deprecated, but it changes these existing Resources in place,
            // which a new configuration context cannot do.
            resources.updateConfiguration(fixed, resources.displayMetrics)
        }
        return resources
    }

    /** 三方页面（非本工程 Activity）创建时也套用固定字号。 */
    fun installOnApplication(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Every created activity goes through the helper, which decides per activity
                // whether to apply the scale.
                ThirdPartyFontScaleHelper.applyIfNeeded(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun applyFixedFontScaleToApplication(app: Application) {
        // The preference cache is warmed first so that ensureFixedFontScaleResources reads the
        // stored level and not the default.
        FontScalePreference.warm(app)
        ensureFixedFontScaleResources(app.resources, app)
    }

    fun onApplicationConfigurationChanged(app: Application) {
        applyFixedFontScaleToApplication(app)
    }

    /** 保存新档位并从 [mainActivity] 重建界面。 */
    fun switchFontScale(level: FontScaleLevel, activity: Activity, mainActivity: Class<out Activity>) {
        FontScalePreference.persist(activity, level)
        // The application's resources are updated before the restart so the new task starts at the
        // new scale.
        ensureFixedFontScaleResources(activity.applicationContext.resources, activity)
        // NEW_TASK combined with CLEAR_TASK finishes every existing activity and starts
        // mainActivity as the only root.
        activity.startActivity(
            Intent(activity, mainActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
        activity.finish()
    }
}
