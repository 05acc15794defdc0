package com.telrotro.shybase.net

/**
 * 会议（服务器侧）API 常量。
 */
object MeetingApi {

    /** 会议鉴权 token 随请求携带的 header 名 */
    const val HEADER_MEETING_TOKEN = "meeting_token"

    const val HISTORY = "meeting/history"
    /** 获取会议信息 */
    const val INFO = "meeting/info"
    /** 创建会议 */
    const val CREATE = "meeting/create"
    /** 结束会议 */
    const val END = "meeting/end"
    /** 加入会议 */
    const val JOIN = "meeting/join"
    /** 踢掉与会人 */
    const val KICK = "meeting/kick"
    /** 设置与会方管理权限 */
    const val SET_ADMIN = "meeting/set_admin"
    /** 强制关闭与会人音视频 */
    const val FORCE_MUTE = "meeting/force_mute"
    /** 审批（允许/拒绝）上台申请 */
    const val APPROVE_HAND = "meeting/approve_hand"
    /** 与会人举手 */
    const val RAISE_HAND = "meeting/raise_hand"
    /** 全员闭麦 */
    const val MUTE_ALL = "meeting/mute_all"
    /** 设置入会模式 */
    const val SET_JOIN_MODE = "meeting/set_join_mode"
    /** 审批（允许/拒绝）加入申请 */
    const val APPROVE_JOIN = "meeting/approve_join"
}
