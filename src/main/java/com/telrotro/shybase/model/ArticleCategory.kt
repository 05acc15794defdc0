/*
 * Holds one article category as a kotlinx-serializable value; every field has a default, so input
 * lacking a key decodes to zero or an empty string.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.Serializable

@Serializable
data class ArticleCategory(
    val id: Int = 0,
    val name: String = "",
    val sort: Int = 0,
    val status: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = ""
){
    /**
     * Writes a leading piece, then each field in declaration order followed by an interned piece
     * from StringLookup.
     */
    override fun toString(): String = buildString {
        append(StringLookup._se_v1("").intern())
        append(id).append(StringLookup._se_v1("").intern())
        append(name).append(StringLookup._se_v1("").intern())
        append(sort).append(StringLookup._se_v1("").intern())
        append(status).append(StringLookup._se_v1("").intern())
        append(createdAt).append(StringLookup._se_v1("").intern())
        append(updatedAt).append(StringLookup._se_v1("").intern())
    }
}
