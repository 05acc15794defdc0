/*
 * A MutableLiveData that holds a value from construction and can re-dispatch it on demand.
 */
package io.openim.android.ouicore.base.vm

import androidx.lifecycle.MutableLiveData

/** 带初始值的 [MutableLiveData]。 */
class State<T>(initial: T) : MutableLiveData<T>(initial) {
    /** 值在原处改过（如列表增删）后，通知观察者。 */
    fun update() {
        // setValue does not compare old and new values, so re-assigning the same object still
        // reaches the active observers. Like setValue, this must run on the main thread.
        value = value
    }
}
