package com.telrotro.app.vm

import com.telrotro.shybase.model.ArticleCategory
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.model.ArticleListResponse

/**
 * 政策页面的 UI 状态
 */
data class PolicyUiState(
    val pageStatus: Int = 0,
    val policy: ArticleItem? = null,
    val categories: List<ArticleCategory> = emptyList(),
    val selectedCategoryId: Int = 0,
    val articles: ArticleListResponse? = null,
    val articlesPage: Int = 0,
    val articlesRawPageSize: Int = 0,
    val articlesBindSeq: Int = 0
)
