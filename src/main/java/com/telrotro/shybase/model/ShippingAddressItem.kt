/*
 * A serializable shipping-address record whose defaults let any field be absent from input, with
 * helpers that join the region parts and the detail line into display text.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.Serializable

@Serializable
data class ShippingAddressItem(
    val id: Int = 0,
    val name: String = "",
    val phone: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val detail_address: String = "",
    val is_default: Int = 0,
    val created_at: String = ""
) {
    /** 格式化完整地址 */
    fun fullAddress(): String {
        // Region parts are concatenated with no separator, so blank parts add nothing.
        val region = province + city + district
        // The looked-up separator is inserted only when both region and detail are non-blank;
        // otherwise whichever is present is returned, or an empty string when both are blank.
        return if (region.isNotBlank() && detail_address.isNotBlank()) {
            region + StringLookup._se_v1("").intern() + detail_address
        } else if (region.isNotBlank()) {
            region
        } else {
            detail_address
        }
    }

    /** 省市区 */
    fun regionText(): String {
        // Blank parts are dropped before joining, so province plus district yields two items
        // joined by a single separator.
        return listOf(province, city, district)
            .filter { it.isNotBlank() }
            .joinToString(StringLookup._se_v1("").intern())
    }

    /**
     * Fields follow declaration order, each preceded by its own lookup, with one final lookup
     * after created_at.
     */
    override fun toString(): String {
        return StringBuilder()
            .append(StringLookup._se_v1("").intern()).append(id)
            .append(StringLookup._se_v1("").intern()).append(name)
            .append(StringLookup._se_v1("").intern()).append(phone)
            .append(StringLookup._se_v1("").intern()).append(province)
            .append(StringLookup._se_v1("").intern()).append(city)
            .append(StringLookup._se_v1("").intern()).append(district)
            .append(StringLookup._se_v1("").intern()).append(detail_address)
            .append(StringLookup._se_v1("").intern()).append(is_default)
            .append(StringLookup._se_v1("").intern()).append(created_at)
            .append(StringLookup._se_v1("").intern())
            .toString()
    }
}
