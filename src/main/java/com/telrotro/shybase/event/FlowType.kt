package com.telrotro.shybase.event

/** 经 [FlowBean] 在页面间传递的全局事件种类。 */
enum class FlowType {
    UserInfoUpdate,
    MainTab,
    Logout,
    GroupMember,
}
