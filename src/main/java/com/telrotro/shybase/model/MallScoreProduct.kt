/*
 * Holds one mall product priced in score points and in money, plus its stock, sales count and
 * status, and builds a labelled text form of it.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx serialization treats each one as optional; for example,
 * decoding {"id":5} gives id 5, name "" and price 0.0.
 */
@Serializable
data class MallScoreProduct(
    val id:Int = 0,
    val name: String = "",
    val image: String= "",
    val priceScore:Double = 0.0,
    val price:Double = 0.0,
    val content: String = "",
    val stock: Int= 0,
    val soldCount: Int= 0,
    val status: Int= 0,
    val statusText: String= "",
)
{
    /**
     * Fields are appended in constructor order, each after its own label, with one more label
     * after statusText.
     */
    override fun toString(): String {
        // The labels are stored encoded and decoded at runtime
        return StringBuilder(StringLookup._se_v1("").intern()).append(id).append(StringLookup._se_v1("").intern())
            .append(name).append(StringLookup._se_v1("").intern())
            .append(image).append(StringLookup._se_v1("").intern())
            .append(priceScore).append(StringLookup._se_v1("").intern())
            .append(price).append(StringLookup._se_v1("").intern())
            .append(content).append(StringLookup._se_v1("").intern())
            .append(stock).append(StringLookup._se_v1("").intern())
            .append(soldCount).append(StringLookup._se_v1("").intern())
            .append(status).append(StringLookup._se_v1("").intern())
            .append(statusText).append(StringLookup._se_v1("").intern()).toString()
    }
}
