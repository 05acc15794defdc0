package io.openim.android.ouicore.vm

import java.lang.ref.WeakReference

/** Holds a weak reference to the current group session's [GroupVM]. */
object GroupSessionRegistry {
    @Volatile
    private var groupVmRef: WeakReference<GroupVM>? = null

    var groupVm: GroupVM?
        get() = groupVmRef?.get()
        set(value) {
            groupVmRef = value?.let { WeakReference(it) }
        }

    fun clearIf(vm: GroupVM) {
        if (groupVm === vm) groupVm = null
    }
}
