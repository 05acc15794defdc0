/*
 * Filters OpenIM message-send callbacks so that success, error and progress reach the caller only
 * while a bound owner is still live. Each SDK callback first asks isActive, then forwards to the
 * matching onSafe hook. The companion factories supply that check from a lifecycle owner, a
 * ViewModel, a cancel token, or nothing at all. Owners are held through WeakReference and read
 * again inside each hook, since the reference can clear between the check and the delivery. When
 * no error lambda is given, the base hook logs the failure and shows a toast.
 */
package io.openim.android.ouicore.im

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message
import java.lang.ref.WeakReference

/**
 * Pair [SafeOnMsgSendCallback] with a specific cancel token, a lifecycle owner or a ViewModel.
 *
 * Wraps [OnMsgSendCallback] so that success / error / progress delivered by the OpenIM SDK
 * after the business owner is gone (released ViewModel, cancelled token, etc.) is ignored.
 */
abstract class SafeOnMsgSendCallback : OnMsgSendCallback {
    /**
     * Checked before every delivery; returning false drops the event silently, so no hook and no
     * default error handling runs.
     */
    protected abstract fun isActive(): Boolean

    override fun onError(code: Int, error: String?) {
        if (!isActive()) return
        onSafeError(code, error)
    }

    override fun onProgress(progress: Long) {
        if (!isActive()) return
        onSafeProgress(progress)
    }

    override fun onSuccess(message: Message) {
        if (!isActive()) return
        onSafeSuccess(message)
    }

    protected abstract fun onSafeSuccess(message: Message)

    /**
     * Default used when a factory gets no onError lambda: logs the code and error text with XLog,
     * then hands both to ImErrorToast.
     */
    protected open fun onSafeError(code: Int, error: String?) {
        XLog.e(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + code + H7f96fc5e._se_v1("").intern() + error
        )
        ImErrorToast.toast(null, code, error)
    }

    protected open fun onSafeProgress(progress: Long) {}

    companion object {
        private const val TAG = ""

        /**
         * The owner counts as live while its current state is at least the given state; with the
         * default CREATED, an owner in STARTED or RESUMED passes, while one in DESTROYED fails.
         */
        @JvmStatic
        @JvmOverloads
        fun bindLifecycle(
            owner: LifecycleOwner,
            state: Lifecycle.State = Lifecycle.State.CREATED,
            onSuccess: (LifecycleOwner, Message) -> Unit,
            onError: ((LifecycleOwner, Int, String?) -> Unit)? = null,
            onProgress: ((LifecycleOwner, Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // A weak reference keeps a pending send from holding the owner in memory; once the
            // owner is collected, isActive returns false.
            private val ownerRef = WeakReference(owner)

            override fun isActive(): Boolean {
                val o = ownerRef.get() ?: return false
                return o.lifecycle.currentState.isAtLeast(state)
            }

            override fun onSafeSuccess(message: Message) {
                // Read again because the owner may be collected after isActive returned true; a
                // null here skips the callback.
                val o = ownerRef.get() ?: return
                onSuccess(o, message)
            }

            override fun onSafeError(code: Int, error: String?) {
                val o = ownerRef.get() ?: return
                // invoke returns Unit, which is not null, so the default error handling runs only
                // when onError itself is null.
                onError?.invoke(o, code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                val o = ownerRef.get() ?: return
                onProgress?.invoke(o, progress)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun bindViewModel(
            vm: ViewModel,
            onSuccess: (ViewModel, Message) -> Unit,
            onError: ((ViewModel, Int, String?) -> Unit)? = null,
            onProgress: ((ViewModel, Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            private val vmRef = WeakReference(vm)

            // A ViewModel is live only if it is still reachable and, for BaseVM or BaseViewModel,
            // not marked cleared or released; any other ViewModel type passes on reachability
            // alone.
            override fun isActive(): Boolean {
                val v = vmRef.get() ?: return false
                if (v is BaseVM && v.isCleared) return false
                if (v is BaseViewModel && v.isReleased) return false
                return true
            }

            override fun onSafeSuccess(message: Message) {
                val v = vmRef.get() ?: return
                onSuccess(v, message)
            }

            override fun onSafeError(code: Int, error: String?) {
                val v = vmRef.get() ?: return
                onError?.invoke(v, code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                val v = vmRef.get() ?: return
                onProgress?.invoke(v, progress)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun bindGlobal(
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // Never filters, so events are delivered for as long as the SDK calls back.
            override fun isActive(): Boolean = true

            override fun onSafeSuccess(message: Message) = onSuccess(message)

            override fun onSafeError(code: Int, error: String?) {
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                onProgress?.invoke(progress)
            }
        }

        /**
         * Gives the same result as bindCancelable with the same arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun bindGlobalWithToken(
            token: SafeOnBase.CancelToken,
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null,
        ): OnMsgSendCallback = bindCancelable(token, onSuccess, onError, onProgress)

        @JvmStatic
        @JvmOverloads
        fun bindCancelable(
            token: SafeOnBase.CancelToken,
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // Cancelling the token stops later events; an event that has already passed this check
            // still runs its hook, since the hooks do not check again.
            override fun isActive(): Boolean = !token.isCancelled()

            override fun onSafeSuccess(message: Message) = onSuccess(message)

            override fun onSafeError(code: Int, error: String?) {
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                onProgress?.invoke(progress)
            }
        }
    }
}
