/*
 * Holds one SelectTargetVM for the selection screens. The getter takes it from VmHandoff on first
 * read and caches it, setSelectTargetAnchor swaps in any newer handed-off one, and
 * clearSelectTarget drops it.
 */
package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.VmHandoff

/** 选择目标页面间共享的 [SelectTargetVM]：由 [handoffSelectTarget] 交来，锚定页面关闭时清除。 */
object SelectTargetSession {
    @Volatile
    private var anchor: Class<*>? = null

    @Volatile
    private var vm: SelectTargetVM? = null

    val selectTargetVm: SelectTargetVM?
        get() = vm ?: VmHandoff.consume(SelectTargetVM::class.java)?.also { vm = it }

    /** 记下持有本次选择的页面，它接过最新交来的 VM。 */
    fun setSelectTargetAnchor(clazz: Class<*>) {
        anchor = clazz
        VmHandoff.consume(SelectTargetVM::class.java)?.let { vm = it }
    }

    fun clearSelectTarget() {
        anchor = null
        vm = null
    }
}
