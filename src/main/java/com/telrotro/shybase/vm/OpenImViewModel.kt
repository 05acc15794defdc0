/*
 * Runs RxJava Observables for view models and passes their outcome to listener callbacks. Both
 * request methods first send the observable through quest, which applies the handle transformer,
 * and then subscribe an anonymous Observer. request reports a failure as a message string, while
 * requestAndErrorBack hands the Throwable itself to its listener. The Disposable from onSubscribe
 * is ignored, and onComplete does nothing.
 */
package com.telrotro.shybase.vm

import io.openim.android.ouicore.net.IRequestResultErrorInfoListener
import io.openim.android.ouicore.net.IRequestResultListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * @Description: openim 业务 vm
 */
open class OpenImViewModel: BaseViewModel() {


    private fun <T>handle(): ObservableTransformer<T, T> {
      // subscribeOn makes the upstream subscription run on the io scheduler, and observeOn moves
      // every downstream callback to the main thread, so listeners can touch the UI.
      return ObservableTransformer{ observable -> observable
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())}
    }

    private fun <T> quest(o: Observable<T>): Observable<T> {
        return o.compose(handle())
    }

  protected   fun <T> request(
        observable: Observable<T>, iRequestResultListener: IRequestResultListener<T>
    ) {

        quest(observable).subscribe(
            object : Observer<T> {
                override fun onSubscribe(d: Disposable) {}

                // onNext runs once for each emitted item, so an observable that emits several
                // items calls onSuccess once per item.
                override fun onNext(t: T & Any) {
                    iRequestResultListener.onSuccess(t)
                }

                override fun onError(e: Throwable) {
                    // A Throwable with a null message is reported as an empty string.
                    iRequestResultListener.onFail(e.message ?: "")
                }

                override fun onComplete() {}
            }
        )
    }

  protected   fun <T> requestAndErrorBack(
        observable: Observable<T>,
        listener: IRequestResultErrorInfoListener<T>
    ) {
        quest(observable).subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: T & Any) {
                listener.onSuccess(t)
            }

            override fun onError(e: Throwable) {
                listener.onError(e)
            }

            override fun onComplete() {}
        })
    }

}
