/*
 * Wraps SDK OnBase callbacks so that results are dropped once a guard reports the receiver
 * inactive. Each factory builds an anonymous subclass with its own guard: a weakly held lifecycle
 * owner, a weakly held ViewModel, no guard at all, or a shared CancelToken. The SDK calls
 * onSuccess or onError, which checks isActive and then forwards to onSafeSuccess or onSafeError.
 * These run the caller's lambda, or fall back to the default log-and-toast error path when no
 * error lambda was given.
 */
package io.openim.android.ouicore.im

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnBase
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [io.openim.android.sdk.listener.OnBase] 的安全包装：在 token 已取消 / 宿主已销毁时丢弃回调，
 * [onError] 默认记录日志并走 [ImErrorToast]。
 *
 * 命名约定：
 * - `bindLifecycle` —— WeakReference + lifecycle 状态检查（Activity/Fragment）。
 * - `bindViewModel` —— WeakReference + ViewModel 自身状态检查。
 * - `bindGlobal` —— 永不丢弃。
 * - `bindCancelable` —— 调用方自管 [CancelToken]。
 */
abstract class SafeOnBase<T> : OnBase<T> {

    /**
     * Checked before every delivery; returning false discards the result silently, and no error
     * path runs.
     */
    protected abstract fun isActive(): Boolean

    protected abstract fun onSafeSuccess(data: T)

    /**
     * Default error handling logs the code and message, then shows a toast through ImErrorToast
     * with a null first argument. The factory subclasses reach it only when the caller supplied no
     * error lambda.
     */
    protected open fun onSafeError(code: Int, error: String?) {
        XLog.e(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + code + StringLookup._se_v1("").intern() + error
        )
        ImErrorToast.toast(null, code, error)
    }

    /**
     * Final, so subclasses cannot bypass the isActive guard.
     */
    final override fun onSuccess(data: T) {
        if (!isActive()) return
        onSafeSuccess(data)
    }

    final override fun onError(code: Int, error: String?) {
        if (!isActive()) return
        onSafeError(code, error)
    }

    /**
     * AtomicBoolean makes a cancel on one thread visible to a callback on another. Cancelling is
     * one-way and has no reset. One token can guard several callbacks.
     */
    class CancelToken {
        private val cancelled = AtomicBoolean(false)
        fun cancel() = cancelled.set(true)
        fun isCancelled(): Boolean = cancelled.get()
    }

    companion object {
        private const val TAG = ""

        /** 绑定到生命周期宿主；state 不足 [minState] 或宿主被 GC 后回调不再触达。 */
        @JvmStatic
        @JvmOverloads
        fun <O : LifecycleOwner, T> bindLifecycle(
            owner: O,
            minState: Lifecycle.State? = Lifecycle.State.CREATED,
            onSuccess: (owner: O, data: T) -> Unit,
            onError: ((owner: O, code: Int, error: String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            // A weak reference keeps a pending SDK request from holding the Activity or Fragment
            // in memory.
            private val ownerRef = WeakReference(owner)

            override fun isActive(): Boolean {
                val o = ownerRef.get() ?: return false
                // A null minState falls back to CREATED, so a DESTROYED owner is dropped. For
                // example, with minState RESUMED and the owner at STARTED, isAtLeast is false and
                // the result is discarded.
                return o.lifecycle.currentState.isAtLeast(minState ?: Lifecycle.State.CREATED)
            }

            override fun onSafeSuccess(data: T) {
                // Read again because the referent may be collected between isActive and this call.
                val o = ownerRef.get() ?: return
                onSuccess(o, data)
            }

            override fun onSafeError(code: Int, error: String?) {
                val o = ownerRef.get() ?: return
                // When onError is present, invoke returns a non-null Unit, so the elvis branch is
                // skipped. When onError is null, the expression is null and the default handler
                // runs.
                onError?.invoke(o, code, error) ?: super.onSafeError(code, error)
            }
        }

        /**
         * 绑定到 ViewModel：VM 已被回收、已 cleared 或已 released 后回调不再触达。
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindViewModel(
            vm: ViewModel,
            onSuccess: (vm: ViewModel, data: T) -> Unit,
            onError: ((vm: ViewModel, code: Int, error: String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            private val vmRef = WeakReference(vm)

            override fun isActive(): Boolean {
                val v = vmRef.get() ?: return false
                // Only BaseVM and BaseViewModel expose teardown flags. Any other ViewModel stays
                // active until it is garbage collected.
                if (v is BaseVM && v.isCleared) return false
                if (v is BaseViewModel && v.isReleased) return false
                return true
            }

            override fun onSafeSuccess(data: T) {
                val v = vmRef.get() ?: return
                onSuccess(v, data)
            }

            override fun onSafeError(code: Int, error: String?) {
                val v = vmRef.get() ?: return
                onError?.invoke(v, code, error) ?: super.onSafeError(code, error)
            }
        }

        /** 与 [bindViewModel] 相同，但回调拿到的是具体的 ViewModel 类型 [V]。 */
        inline fun <reified V : ViewModel, T> bindVm(
            vm: V,
            noinline onSuccess: (vm: V, data: T) -> Unit,
            noinline onError: ((vm: V, code: Int, error: String?) -> Unit)? = null
        ): OnBase<T> = bindViewModel<T>(
            vm,
            { v: ViewModel, data: T -> onSuccess(v as V, data) },
            onError?.let { err -> { v: ViewModel, code: Int, error: String? -> err(v as V, code, error) } }
        )

        /**
         * 进程级绑定：永不丢弃（除非进程终结）。
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindGlobal(
            onSuccess: (data: T) -> Unit,
            onError: ((code: Int, error: String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            // The lambdas are held strongly, so anything they capture stays reachable until the
            // callback fires.
            override fun isActive(): Boolean = true
            override fun onSafeSuccess(data: T) = onSuccess(data)
            override fun onSafeError(code: Int, error: String?) {
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }
        }

        /** 由 [token] 控制的全局绑定，行为同 [bindCancelable]。 */
        @JvmStatic
        @JvmOverloads
        fun <T> bindGlobalWithToken(
            token: CancelToken,
            onSuccess: (data: T) -> Unit,
            onError: ((code: Int, error: String?) -> Unit)? = null
        ): OnBase<T> = bindCancelable(token, onSuccess, onError)

        /**
         * 调用方自管 [token]：token 取消后回调不再触达。
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindCancelable(
            token: CancelToken,
            onSuccess: (data: T) -> Unit,
            onError: ((code: Int, error: String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            // The token is read at delivery time, so cancelling after the callback has started
            // does not interrupt it.
            override fun isActive(): Boolean = !token.isCancelled()
            override fun onSafeSuccess(data: T) = onSuccess(data)
            override fun onSafeError(code: Int, error: String?) {
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }
        }

    }
}
