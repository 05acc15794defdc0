/*
 * Loads the latest policy, and the news center's categories and article pages, into uiState.
 * loadHzHome fetches the categories and tries the latest policy without letting a policy failure
 * stop the page. It then loads page 1 of the selected category. Each accepted article load
 * replaces articles with that page and raises articlesBindSeq by one.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.HomeRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 政策页 ViewModel：最新政策（旧版布局），资讯中心的分类与按分类分页的文章列表。
 */
class PolicyViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(PolicyUiState())
    val uiState: StateFlow<PolicyUiState> = _uiState.asStateFlow()

    /** 加载更多失败（页面结束加载状态） */
    val loadMoreFailed = SingleLiveEvent<Unit>()

    fun fetchLatestPolicy() {
        launch(showLoading = false, error = { e ->
            _uiState.update { it.copy(pageStatus = if (it.policy == null) 3 else 1) }
            errorMsg.value = e.message.orEmpty()
        }) {
            val policy = HomeRepository.getLatestPolicy()
            _uiState.update { it.copy(pageStatus = if (policy == null) 2 else 1, policy = policy) }
        }
    }

    /** 资讯中心首屏：分类、头条（最新政策）与第 1 页文章 */
    fun loadHzHome() {
        launch(showLoading = false, error = { e ->
            _uiState.update { it.copy(pageStatus = if (it.articles == null) 3 else 1) }
            errorMsg.value = e.message.orEmpty()
        }) {
            val categories = HomeRepository.getArticleCategories()
            val policy = runCatching { HomeRepository.getLatestPolicy() }.getOrNull()
            // A failed policy call gives null, and the policy already held is kept.
            _uiState.update { it.copy(categories = categories, policy = policy ?: it.policy) }
            loadArticles(1)
        }
    }

    fun refreshHzHome() = loadHzHome()

    /** 选中分类（0 为全部）并从第 1 页加载 */
    fun selectCategory(categoryId: Int) {
        if (_uiState.value.selectedCategoryId == categoryId) return
        // articlesPage is reset to 0 before page 1 of the new category loads.
        _uiState.update { it.copy(selectedCategoryId = categoryId, articlesPage = 0) }
        loadArticles(1)
    }

    fun loadArticles(page: Int) {
        // The category is captured before the request, and a response for a category that is no
        // longer selected is dropped.
        val categoryId = _uiState.value.selectedCategoryId
        launch(showLoading = false, error = { e ->
            if (page > 1) loadMoreFailed.setValue(Unit)
            else _uiState.update { it.copy(pageStatus = if (it.articles == null) 3 else 1) }
            errorMsg.value = e.message.orEmpty()
        }) {
            // Category 0 is sent as null, which asks for all categories.
            val response = HomeRepository.getArticleList(page, PAGE_SIZE, categoryId.takeIf { it != 0 })
            if (categoryId != _uiState.value.selectedCategoryId) return@launch
            _uiState.update {
                it.copy(
                    pageStatus = 1,
                    articles = response,
                    articlesPage = page,
                    articlesRawPageSize = response.list.size,
                    articlesBindSeq = it.articlesBindSeq + 1,
                )
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
