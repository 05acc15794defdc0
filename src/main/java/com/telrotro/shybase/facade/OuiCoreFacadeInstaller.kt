/*
 * Wires this library's implementations into ouicore's global hooks for network, image-failure
 * reporting, the login user's avatar, system-user checks and group virtual member counts. Call
 * install before anything reads these hooks; calling it again reassigns the same values.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.repository.GroupRepository
import com.telrotro.shybase.user.SystemUserManager
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.utils.OfficialIdentity
import kotlinx.coroutines.runBlocking

/**
 * 将各 lib 内的能力注册到 [io.openim.android.ouicore.facade.OuiCoreFacades] /
 * [io.openim.android.ouicore.utils.OfficialIdentity]。
 */
object OuiCoreFacadeInstaller {

    fun install() {
        OuiCoreFacades.net = OuiCoreNetProviderImpl
        OuiCoreFacades.imageLoadReporter = ImageLoadFailureReporterImpl
        OuiCoreFacades.loginUserFace = LoginUserFaceProviderImpl
        OfficialIdentity.isSystemUser = { uid -> SystemUserManager.isSystemUser(uid) }
        // Blocks the calling thread until GroupRepository.getVirtualCount returns, then reads
        // virtualCount from its result.
        GroupVirtualMemberCount.fetchVirtualCount = { gid ->
            runBlocking { GroupRepository.getVirtualCount(gid) }.virtualCount
        }
    }
}
