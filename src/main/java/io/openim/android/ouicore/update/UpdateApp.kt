/*
 * UpdateInfo is only a Gson target, and any field missing from the response keeps its default of
 * null or false.
 */
package io.openim.android.ouicore.update

/** 应用分发平台返回的版本检查结果。 */
class UpdateApp {
    /** 新版本信息（Gson 解析）。 */
    class UpdateInfo {
        var downloadURL: String? = null
        var needForceUpdate: Boolean = false
        var buildFileSize: String? = null
        var buildUpdateDescription: String? = null
        var buildVersionNo: String? = null
        var buildVersion: String? = null
    }
}
