package io.openim.android.ouigroup.ui

import io.openim.android.ouigroup.ui.v3.GroupManagerAddActivity

/**
 * 群成员列表：查看、@、单选或多选成员，按交来的 GroupMemberVM 的用途（与 [GroupManagerAddActivity] 同一页面）。
 */
class SuperGroupMemberActivity : GroupManagerAddActivity()
