/*
 * Holds an optional upgrade entry for each of two platforms.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode as null because both properties default to null.
 */
@Serializable
data class AppUpgradeResponse(
    val android: AppUpgradeItem? = null,
    val ios: AppUpgradeItem? = null
)
