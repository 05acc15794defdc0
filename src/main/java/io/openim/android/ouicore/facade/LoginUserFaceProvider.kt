/*
 * Two queries an installed implementation answers: a nullable face URL and a boolean.
 */
package io.openim.android.ouicore.facade

/** 当前登录用户的头像与系统账号判定。 */
interface LoginUserFaceProvider {
    fun currentLoginFaceUrl(): String?

    fun isSystemUser(): Boolean
}
