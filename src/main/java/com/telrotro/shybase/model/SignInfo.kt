package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

// 签到信息模型。
@Serializable
data class SignInfo(
    val summary: SignSummary = SignSummary(),
    val records: List<SignRecordItem> = emptyList(),
    val calendarDays: List<SignRecordDay> = emptyList()
)
