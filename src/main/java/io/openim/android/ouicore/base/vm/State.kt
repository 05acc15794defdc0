package io.openim.android.ouicore.base.vm

import androidx.lifecycle.MutableLiveData

/** 带初始值的 [MutableLiveData]。 */
class State<T>(initial: T) : MutableLiveData<T>(initial)
