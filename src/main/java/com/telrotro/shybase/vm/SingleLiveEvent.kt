/*
 * Extends MutableLiveData so that each stored value reaches observers only once. setValue and
 * postValue set a pending flag, and observe wraps each observer so that it runs only after it
 * atomically clears that flag.
 */
package com.telrotro.shybase.vm

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description: 每次设置新值后只通知观察者一次
 */
class SingleLiveEvent<T>: MutableLiveData<T>() {


    private val pending = AtomicBoolean(false)


    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }

    override fun setValue(t: T) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // LiveData.setValue must run on the main thread, so calls from other threads go
            // through postValue.
            postValue(t)
        } else {
            pending.set(true)
            super.setValue(t)
        }
    }

}
