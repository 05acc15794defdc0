package io.openim.android.ouicore.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** Bind a [GroupVM] to a data binding root owned by [owner]. */
fun ViewDataBinding.observeGroupVm(vm: GroupVM, owner: LifecycleOwner) {
    setLifecycleOwner(owner)
    val invalidate = Observer<Any?> { invalidateAll() }
    vm.groupsInfo.observe(owner, invalidate)
}
