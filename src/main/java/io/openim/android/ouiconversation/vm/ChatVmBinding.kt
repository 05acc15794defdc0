package io.openim.android.ouiconversation.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** Bind a [ChatVM] to a data binding root owned by [owner]. */
fun ViewDataBinding.observeChatVm(vm: ChatVM, owner: LifecycleOwner) {
    setLifecycleOwner(owner)
    val invalidate = Observer<Any?> { invalidateAll() }
    with(vm) {
        inputMsg.observe(owner, invalidate)
    }
}
