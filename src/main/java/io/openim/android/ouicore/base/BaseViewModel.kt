/*
 * Runs RxJava observables on the io scheduler, delivers their results on the main thread to
 * listener callbacks, and releases subclass resources when the ViewModel is cleared. Both request
 * helpers pass the observable through the shared transformer from handle, then subscribe a
 * BaseObserver that forwards onFail and onSuccess to the listener. request drops the error JSON,
 * while requestAndErrorBack passes it on. onCleared goes through teardown, whose flag lets cleanup
 * run at most once even when teardown is also called directly.
 */
package io.openim.android.ouicore.base

import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.net.BaseObserver
import io.openim.android.ouicore.net.IRequestResultErrorInfoListener
import io.openim.android.ouicore.net.IRequestResultListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseViewModel : BaseVM() {
    /**
     * Set before cleanup() runs, so a second teardown returns without calling cleanup again, and
     * so does a cleanup that itself calls teardown.
     */
    private var resourcesCleanedUp = false

    /** Subclasses override to release their resources. Called at most once, via [teardown]. */
    protected open fun cleanup() { }

    /** True once this ViewModel has been cleared. */
    val isReleased: Boolean get() = isCleared

    override fun onCleared() { teardown(); super.onCleared() }

    companion object {
        private fun <R> quest(observable: Observable<R>): Observable<R> =
            observable.compose(handle())

        /**
         * subscribeOn moves the upstream work to the io scheduler, and observeOn switches the
         * downstream callbacks to the Android main thread.
         */
        private fun <R> handle(): ObservableTransformer<R, R> {
            return ObservableTransformer { observable ->
                observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    protected fun <R> request(
        observable: Observable<R>,
        iRequestResultListener: IRequestResultListener<R>
    ) {
        quest(observable).subscribe(object : BaseObserver<R>() {
            // errJson is discarded here, so callers that need it use requestAndErrorBack.
            override fun onFail(code: Int, msg: String?, errJson: String?) {
                iRequestResultListener.onFail(code, msg)
            }
            override fun onSuccess(result: R) {
                iRequestResultListener.onSuccess(result)
            }
        })
    }

    protected fun <R> requestAndErrorBack(
        observable: Observable<R>,
        iRequestResultErrorInfoListener: IRequestResultErrorInfoListener<R>
    ) {
        quest(observable).subscribe(object : BaseObserver<R>() {
            override fun onFail(code: Int, msg: String?, errJson: String?) {
                iRequestResultErrorInfoListener.onFail(code, msg, errJson)
            }
            override fun onSuccess(result: R) {
                iRequestResultErrorInfoListener.onSuccess(result)
            }
        })
    }

    fun teardown() {
        if (!resourcesCleanedUp) {
            resourcesCleanedUp = true
            cleanup()
        }
    }

}
