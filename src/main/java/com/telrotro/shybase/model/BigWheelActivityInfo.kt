/*
 * Holds one activity record that kotlinx.serialization can encode and decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when keys are missing.
 */
@Serializable
data class BigWheelActivityInfo(
    val id: Int = 0,
    val title:String = "",
    val activityType:Int = 0,
    val content:String = "",
    val startTime:String = "",
    val endTime:String = "",
    val status:Int = 0
)
