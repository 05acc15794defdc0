/*
 * Decides whether group member counts may be shown, based on a boolean resource. When it is false
 * every check passes. When it is true, the group list needs the logged-in user to be the owner,
 * and the other checks need the owner or admin flag.
 */
package io.openim.android.ouicore.im

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp

/**
 * 群成员人数展示策略，由 [R.bool.config_group_member_count_owner_admin_only] 控制：
 * - false：任意成员可见；
 * - true：仅群主/管理员可见。
 */
object GroupMemberCountVisibility {

  /** 群主/管理员是否可见全部群成员人数信息。 */
  fun canShowMemberList(isOwnerOrAdmin: Boolean): Boolean =
    canShowForRole(isOwnerOrAdmin)

  /** 群列表主页：开启限制时仅群主可见。 */
  fun canShowOnGroupList(ownerUserId: String?): Boolean {
    if (!ownerAdminOnly()) return true
    val me = BaseApp.inst().loginUserId()
    // A null or blank login id always hides the count.
    return !me.isNullOrBlank() && me == ownerUserId
  }

  fun canShowForRole(isOwnerOrAdmin: Boolean): Boolean =
    !ownerAdminOnly() || isOwnerOrAdmin

  /**
   * 是否仅群主/管理员可见。
   * - false：任意成员可见；
   * - true：仅群主/管理员可见。
   */
  fun ownerAdminOnly(): Boolean =
    BaseApp.inst().resources.getBoolean(R.bool.config_group_member_count_owner_admin_only)
}
