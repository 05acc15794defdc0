/*
 * Opens a forward-target picker preloaded with a shared log link. It hands off a SelectTargetVM
 * with the Forward intention and a ForwardVM holding the link and its preview text, then navigates
 * by route. Both handoffs happen before navigation.
 */
package com.telrotro.app.utils

import apkmanager.stringen.v1.StringLookup

import com.alibaba.android.arouter.launcher.ARouter

import io.openim.android.ouicore.vm.ForwardVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffForward
import io.openim.android.ouicore.vm.handoffSelectTarget

object ImLogLinkShareHelper {

    fun openForwardPicker(logName: String, link: String) {
        // Long links are shortened in the preview text only
        val content = "$logName\n${if (link.length > 200) link.take(200) + StringLookup._se_v1("").intern() else link}"
        val selectVm = SelectTargetVM().apply {
            intention = SelectTargetVM.Intention.Forward
        }
        selectVm.handoffSelectTarget()
        val forwardVm = ForwardVM().apply {
            prepareShareText(link, content)
        }
        forwardVm.handoffForward()
        ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
    }
}
