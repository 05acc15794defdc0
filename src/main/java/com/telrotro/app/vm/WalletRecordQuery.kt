/*
 * Describes one wallet-record request: an api name plus a type, date range and keyword that
 * default to 0 and blank strings.
 */
package com.telrotro.app.vm

data class WalletRecordQuery(
    val api: String,
    val type: Int = 0,
    val startDate: String = "",
    val endDate: String = "",
    val keyword: String = "",
) {
    // Field-by-field comparison that treats a missing query as no match.
    fun matches(other: WalletRecordQuery?): Boolean {
        // Null never matches, not even a query holding only defaults.
        if (other == null) {
            return false
        }
        return api == other.api && type == other.type &&
            startDate == other.startDate && endDate == other.endDate &&
            keyword == other.keyword
    }
}
