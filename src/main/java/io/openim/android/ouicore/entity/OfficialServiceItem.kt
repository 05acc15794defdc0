/*
 * Plain holder of three nullable account fields, each null until assigned.
 */
package io.openim.android.ouicore.entity

/** 官方服务号。 */
class OfficialServiceItem {
    var userID: String? = null
    var nickname: String? = null
    var faceURL: String? = null
}
