/*
 * Serializable result carrying an id and a status, each defaulting to zero when absent from input.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.Serializable

@Serializable
data class VerificationSubmitResult(
    val id: Int = 0,
    val status: Int = 0
) {
    /**
     * Builds the text form as a looked-up string, id, another looked-up string, status, then a
     * closing looked-up string.
     */
    override fun toString(): String {
        return StringBuilder(StringLookup._se_v1("").intern())
            .append(id)
            .append(StringLookup._se_v1("").intern())
            .append(status)
            .append(StringLookup._se_v1("").intern())
            .toString()
    }
}
