package io.openim.android.ouicontact.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** Bind a [ContactVM] to a data binding root owned by [owner]. */
fun ViewDataBinding.observeContactVm(vm: ContactVM, owner: LifecycleOwner) {
    setLifecycleOwner(owner)
    val invalidate = Observer<Any?> { invalidateAll() }
    vm.groupDetail.observe(owner, invalidate)
}
