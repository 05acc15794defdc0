/*
 * A base RxJava Observer that hands each emitted item to onSuccess. It turns any error through
 * ResponseExceptionHandle into a code, a message and the raw error JSON for onFail, and it ignores
 * subscription and completion.
 */
package io.openim.android.ouicore.net

import android.text.TextUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An Observer that maps errors via [ResponseExceptionHandle] and reports them to [onFail].
 */
internal abstract class BaseObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T & Any) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        // handleException as shown always returns a value, so onFail runs on every error, with an
        // empty message or errJson sent as an empty string.
        ResponseExceptionHandle.instance.handleException(e)?.apply {
            onFail(getCode(), if (TextUtils.isEmpty(message)) "" else message, if (TextUtils.isEmpty(this.errJson)) {
                ""
            } else {
                errJson
            })
        }
    }

    override fun onComplete() {
    }

    protected abstract fun onSuccess(result: T)

    protected abstract fun onFail(code: Int, msg: String?, errJson: String?)
}
