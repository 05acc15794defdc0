package io.openim.android.ouicore.base.vm

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delivers each emitted value at most once: the first observer to see a pending value consumes it.
 *
 * - [setValue] called off the main thread is handed over to [postValue].
 */
class OuiSingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }

    override fun setValue(value: T) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Not on the main thread: post instead of setting directly.
            postValue(value)
            return
        }
        pending.set(true)
        super.setValue(value)
    }
}
