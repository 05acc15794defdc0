/*
 * Decides whether a user action may go ahead or must first pass real-name verification, using
 * resource feature flags, the cached user's is_verify value and a server lookup, in that order.
 * ensureVerified checks the flags first and then the cache. If neither lets the action through, it
 * fetches the verification record in the activity's lifecycleScope. A verified record runs
 * onVerified; otherwise navigateToVerification opens a page and onBlocked is called. The Fragment
 * overloads resolve to a Context or to the hosting activity, and toastIfUnverifiedOnAction is a
 * separate toast-only check under its own flag.
 */
package com.telrotro.app.utils

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.ui.mine.RealNameVerificationActivity
import com.telrotro.app.ui.mine.VerificationStatusActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.launch

object RealNameVerificationGuard {

    /**
     * Master flag that every other check and navigation starts with, so false turns the whole
     * guard off.
     */
    fun isEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.feature_real_name_verification)

    /**
     * Both flags must be true; with the master flag on and the sign/wallet flag off this returns
     * false, so a non-forced ensureVerified lets the action through.
     */
    fun isGateEnabled(host: AppCompatActivity): Boolean =
        isEnabled(host) && host.resources.getBoolean(R.bool.feature_require_real_name_for_sign_wallet)

    fun isGateEnabled(fragment: Fragment): Boolean {
        // requireContext throws if the fragment is not attached, so call only while attached.
        val ctx = fragment.requireContext()
        return isEnabled(ctx) && fragment.resources.getBoolean(R.bool.feature_require_real_name_for_sign_wallet)
    }

    /**
     * Reads only the cached user; a null user counts as unverified, which sends ensureVerified on
     * to the server lookup.
     */
    private fun isVerifiedLocal(): Boolean =
        UserCache.instance.user?.is_verify == 1

    /**
     * Only status 1 counts as verified; a null record is unverified.
     */
    internal fun isVerified(verification: Verification?): Boolean =
        verification?.status == 1

    /**
     * Returns true only when the toast was shown, signalling the caller to stop; a disabled flag
     * or a cached is_verify of 1 returns false with no network call.
     */
    private fun toastIfUnverifiedOnAction(host: Context): Boolean {
        if (!isEnabled(host)) return false
        if (!host.resources.getBoolean(R.bool.feature_real_name_toast_on_sign_lottery)) return false
        val user = UserCache.instance.user
        if (user?.is_verify == 1) return false
        showToast(host.getString(com.telrotro.app.R.string.toast_complete_real_name_first))
        return true
    }

    fun toastIfUnverifiedOnAction(host: AppCompatActivity): Boolean =
        toastIfUnverifiedOnAction(host as Context)

    fun toastIfUnverifiedOnAction(host: Fragment): Boolean {
        val ctx = host.requireContext()
        return toastIfUnverifiedOnAction(ctx)
    }

    fun navigateToVerification(host: AppCompatActivity, verification: Verification?) {
        if (!isEnabled(host)) return
        // A missing record or status 2 opens the submission form; any other status, such as 0,
        // opens the status page.
        if (verification == null || verification.status == 2) {
            host.startPage(RealNameVerificationActivity::class.java)
        } else {
            host.startPage(VerificationStatusActivity::class.java)
        }
    }

    fun ensureVerified(activity: AppCompatActivity, onVerified: () -> Unit) {
        ensureVerified(
            host = activity,
            onVerified = onVerified,
            onBlocked = null,
            force = false,
        )
    }

    /**
     * @param force when true, ignores [R.bool.feature_require_real_name_for_sign_wallet];
     * only [R.bool.feature_real_name_verification] must be true.
     */
    fun ensureVerified(
        host: AppCompatActivity,
        onVerified: () -> Unit,
        onBlocked: (() -> Unit)? = null,
        force: Boolean = false,
    ) {
        // With force true only the master flag matters, so a disabled sign/wallet flag no longer
        // skips the checks.
        if (!isEnabled(host) || (!force && !isGateEnabled(host))) {
            onVerified()
            return
        }
        // A verified cache short-circuits synchronously, running onVerified on the caller's thread
        // without a network request.
        if (isVerifiedLocal()) {
            onVerified()
            return
        }
        // The coroutine belongs to the activity's lifecycle, so if the activity is destroyed
        // before the fetch returns, neither callback runs.
        host.lifecycleScope.launch {
            try {
                val data = MineRepository.verificationGet()
                val verification = data.verification
                if (isVerified(verification)) {
                    onVerified()
                } else {
                    navigateToVerification(host, verification)
                    // onBlocked runs after the page start has been requested.
                    onBlocked?.invoke()
                }
            } catch (e: Exception) {
                // Any fetch failure is handled as unverified: it logs, opens the submission form
                // and reports the action as blocked.
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                host.startPage(RealNameVerificationActivity::class.java)
                onBlocked?.invoke()
            }
        }
    }

    fun ensureVerified(fragment: Fragment, onVerified: () -> Unit, force: Boolean = false) {
        // When the fragment is not hosted by an AppCompatActivity, this returns without calling
        // any callback; this overload never passes onBlocked.
        val activity = fragment.activity as? AppCompatActivity ?: return
        ensureVerified(activity, onVerified, onBlocked = null, force = force)
    }
}
