/*
 * Holds a total count and a list of article items for serialization, with both fields defaulting
 * so missing keys still decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleListResponse(
    val total: Int = 0,
    val list: List<ArticleItem> = emptyList(),
)
