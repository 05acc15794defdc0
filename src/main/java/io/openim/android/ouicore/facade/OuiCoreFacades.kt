/*
 * Process-wide slots for three pluggable implementations; @Volatile makes an assignment on one
 * thread visible to readers on others.
 */
package io.openim.android.ouicore.facade

/**
 * 由上层（shybase 的 OuiCoreFacadeInstaller）在启动时注入的能力；未安装时为 null。
 */
object OuiCoreFacades {
    @Volatile
    var net: OuiCoreNetProvider? = null

    @Volatile
    var imageLoadReporter: ImageLoadFailureReporter? = null

    @Volatile
    var loginUserFace: LoginUserFaceProvider? = null
}
