/*
 * Extends CommEx with one nullable SDK UserInfo field, null until assigned.
 */
package io.openim.android.ouicore.entity

import io.openim.android.ouicore.ex.CommEx
import io.openim.android.sdk.models.UserInfo

/** 通讯录列表项：用户及其排序字母。 */
class ExUserInfo : CommEx() {
    var userInfo: UserInfo? = null
}
