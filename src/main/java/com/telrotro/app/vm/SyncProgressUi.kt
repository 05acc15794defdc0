package com.telrotro.app.vm

/** 同步进度 UI 状态；[percent] 默认为 -1 */
data class SyncProgressUi(val visible: Boolean, val percent: Long = -1L, val reinstalled: Boolean = false)
