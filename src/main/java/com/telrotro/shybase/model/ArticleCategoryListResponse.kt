/*
 * Wraps a list of categories for decoding; an absent list key decodes to an empty list.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.Serializable

@Serializable
data class ArticleCategoryListResponse(
    val list: List<ArticleCategory> = emptyList()
){
    /**
     * Places the list's own text between two pieces from StringLookup.
     */
    override fun toString(): String {
        return StringBuilder(StringLookup._se_v1("").intern()).append(list).append(
            StringLookup._se_v1("").intern()

        ).toString()
    }
}
