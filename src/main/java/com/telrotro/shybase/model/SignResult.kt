/*
 * Serializable value record holding four Double amounts and four Int counts, each defaulting to
 * zero.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Because every field has a default, decoding input that lacks a field fills it with zero instead
 * of failing.
 */
@Serializable
data class SignResult(
    val bondAmount: Double = 0.0,
    val scoreAmount: Double = 0.0,
    val salaryAmount: Double = 0.0,
    val depositAward: Double = 0.0,
    val continuousDays: Int = 0,
    val userLevel: Int = 0,
    val silverCount: Int = 0,
    val goldCount: Int = 0
)
