/*
 * Holds one app upgrade record for kotlinx serialization; every field has a default, so keys
 * missing from input decode to zero or empty strings.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Timestamps stay raw strings, so decoding never parses or checks dates.
 */
@Serializable
data class AppUpgradeItem(
    val id: Int = 0,
    val appName: String = "",
    val appVersion: String = "",
    val isForce: Int = 0,
    val updateDesc: String = "",
    val downloadUrl: String = "",
    val signature: String = "",
    val status: Int = 0,
    val operator: String = "",
    val createdAt: String = "",
    val updatedAt: String = ""
)
