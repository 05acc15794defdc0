/*
 * Holds a serializable set of daily and total figures, activity text fields and three balances.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional; JSON lacking a
 * key still decodes, leaving that field at zero or empty.
 */
@Serializable
data class MySignInfoResponse(
    val todayIsSign: Int = 0,
    val todayScore: Double = 0.0,
    val todayEquityAward: Double = 0.0,
    val todayBalanceAward: Double = 0.0,
    val continuousDays: Int = 0,
    val totalScore: Double = 0.0,
    val totalEquityAward: Double = 0.0,
    val totalBalanceAward: Double = 0.0,
    val totalSilver: Int = 0,
    val totalGold: Int = 0,
    val totalDay: Int = 0,
    val activityContent: String = "",
    val activityStart: String = "",
    val activityEnd: String = "",
    val activityConfig: String = "",
    val scoreBalance: Double = 0.0,
    val equityBalance: Double = 0.0,
    val accountBalance: Double = 0.0
)
