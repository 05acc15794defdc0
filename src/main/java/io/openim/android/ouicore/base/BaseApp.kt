/*
 * Application base class that holds the login certificate, lazily opens one shared encrypted
 * Realm, and tracks foreground and background through a count of started activities. It also
 * applies language and a fixed font scale to contexts, resources and configuration changes.
 * onCreate publishes the instance reached through inst(), so calling inst() before onCreate fails
 * its check. ensureRealm may be called from any thread; the first caller pays for initialization
 * and later callers reuse the result.
 */
package io.openim.android.ouicore.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.security.RealmEncryptedOpener
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.LanguageUtil
import io.realm.Realm

open class BaseApp : Application() {
    /**
     * Number of activities that are started but not yet stopped; it is changed only from the
     * lifecycle callbacks, which run on the main thread.
     */
    private var activityCount = 0
    var loginCertificate: LoginCertificate? = null

    @Volatile
    var realm: Realm? = null
        private set

    private val realmLock = Any()

    //进入/退出后台
    val isAppBackground = State(true)

    override fun attachBaseContext(base: Context) {
        // A key manager failure is only logged so startup can continue; ensureRealm initializes
        // the key manager again before opening Realm.
        runCatching { LocalStoreKeyManager.init(base) }
            .onFailure {
                Log.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), it)
            }
        super.attachBaseContext(LanguageUtil.attachBaseContext(base))
    }

    /**
     * Initialises Realm and opens the encrypted instance on first call; later calls reuse it.
     */
    fun ensureRealm(): Realm? {
        // Double-checked locking: the volatile read skips the lock once Realm is open, and the
        // second check inside the lock stops two racing threads from both initializing.
        realm?.let { return it }
        synchronized(realmLock) {
            realm?.let { return it }
            val t0 = SystemClock.elapsedRealtime()
            Realm.init(this)
            LocalStoreKeyManager.init(this)
            // Stored before returning so later calls take the lock-free path.
            realm = RealmEncryptedOpener.open(this)
            StartupTrace.phase(
                StringLookup._se_v1("").intern(),
                "${StringLookup._se_v1("").intern()}${SystemClock.elapsedRealtime() - t0}${StringLookup._se_v1("").intern()}"
            )
            return realm
        }
    }

    override fun getResources(): Resources =
        LanguageUtil.ensureFixedFontScaleResources(super.getResources(), this)

    /**
     * False for null or empty ids and when no certificate with a user id is set, so two missing
     * ids never count as a match.
     */
    fun isLoginUser(userId: String?) =
        !userId.isNullOrEmpty() && loginCertificate?.userID != null && userId == loginCertificate?.userID

    override fun onCreate() {
        super.onCreate()
        instance = this
        LanguageUtil.installOnApplication(this)
        LanguageUtil.applyFixedFontScaleToApplication(this)
        StartupTrace.phase(StringLookup._se_v1("").intern())
        var t0 = SystemClock.elapsedRealtime()
        registerActivityLifecycleCallbacks()
        StartupTrace.phase(
            StringLookup._se_v1("").intern(),
            "${StringLookup._se_v1("").intern()}${SystemClock.elapsedRealtime() - t0}${StringLookup._se_v1("").intern()}"
        )
        StartupTrace.phase(StringLookup._se_v1("").intern())
    }

    private fun registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, b: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                // Any start moves the app to the foreground; the value is written only when it
                // actually changes.
                ++activityCount
                //前台
                if (isAppBackground.value == true) isAppBackground.value = false
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                --activityCount
                // Only the last stop flips the app to background: with two activities started,
                // stopping one leaves the count at 1 and the app in the foreground.
                if (activityCount == 0) {
                    //后台
                    isAppBackground.value = true
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, b: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun loginUserId(): String? = loginCertificate?.userID

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtil.onApplicationConfigurationChanged(this)
    }

    companion object {
        private lateinit var instance: BaseApp
        fun inst(): BaseApp {
            // Fails with IllegalStateException when called before onCreate has run.
            check(::instance.isInitialized) { StringLookup._se_v1("").intern() }
            return instance
        }
    }
}
