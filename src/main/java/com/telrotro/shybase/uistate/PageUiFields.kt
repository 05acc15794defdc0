/*
 * Page status starts at 0, which PageStatusViews shows as loading, and refreshing starts false.
 */
package com.telrotro.shybase.uistate

data class PageUiFields(
    val pageStatus: Int = 0,
    val isRefreshing: Boolean = false
)
