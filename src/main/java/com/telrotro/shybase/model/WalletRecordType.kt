/*
 * Holds eight lists of RecordApiInfo entries, one per wallet record category such as deposits,
 * withdrawals or red packets, all decoded together from one serialized object.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty list, so a payload that lacks a category key still decodes and
 * leaves that category empty instead of failing.
 */
@Serializable
data class WalletRecordType(
    val deposit_types: List<RecordApiInfo> = emptyList(),   //入账类型
    val earning_types: List<RecordApiInfo> = emptyList(),   //收益类型
    val withdraw_types: List<RecordApiInfo> = emptyList(),  //出账类型
    val score_types: List<RecordApiInfo> = emptyList(),     //积分类型
    val equity_types: List<RecordApiInfo> = emptyList(),    //权益类型
    val salary_types: List<RecordApiInfo> = emptyList(),    //工资类型
    val allowance_types: List<RecordApiInfo> = emptyList(), //补助类型
    val red_packet_types: List<RecordApiInfo> = emptyList()  //红包类型
)
