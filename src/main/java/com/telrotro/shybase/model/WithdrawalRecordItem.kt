/*
 * Holds one withdrawal record as an immutable value; kotlinx.serialization uses the capitalized
 * property names as the JSON keys.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so the generated serializer fails decoding when any field is absent
 * from the input.
 */
@Serializable
data class WithdrawalRecordItem(
    val Amount: Double,
    val CardID: Int,
    val CardName: String,
    val CardNumber: String,
    val CardType: Int,
    val CardUserName: String,
    val CreatedAt: Long,
    val Description: String,
    val FromInviteCode: String,
    val ID: Int,
    val Img: String,
    val InviteCode: String,
    val Name: String,
    val OrderNo: String,
    val Remark: String,
    val Status: Int,
    val Type: Int,
    val UID: String,
    val UpdatedAt: Int
)
