/*
 * A flat serializable record of day counts, balances, score and award figures, silver and gold
 * counts, and activity text, with no logic of its own.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decoding fills in any field the input
 * omits instead of failing.
 */
@Serializable
data class SignSummary(
    val continuousDays: Int = 0,
    val totalDays: Int = 0,
    val bondBalance: Double = 0.0,
    val scoreBalance: Double = 0.0,
    val levelName: String = "",
    val signedToday: Boolean = false,
    val todayScore: Double = 0.0,
    val todayEquityAward: Double = 0.0,
    val todayBalanceAward: Double = 0.0,
    val totalScore: Double = 0.0,
    val totalEquityAward: Double = 0.0,
    val totalBalanceAward: Double = 0.0,
    val totalSilver: Int = 0,
    val totalGold: Int = 0,
    val activityContent: String = "",
    val activityStart: String = "",
    val activityEnd: String = "",
    val activityConfig: String = "",
    val equityBalance: Double = 0.0,
    val accountBalance: Double = 0.0
)
