/*
 * Shows one of the content, empty, error or loading views for an integer page status and hides the
 * others, skipping any view that is null.
 */
package com.telrotro.shybase.uistate

import android.view.View

object PageStatusViews {
    /**
     * Views that are not passed stay null and are left untouched, so callers can bind only the
     * states they have.
     */
    fun bind(
        pageStatus: Int,
        contentViews: List<View>,
        emptyView: View? = null,
        errorView: View? = null,
        loadingView: View? = null
    ) {
        // Status 1, or any unlisted value such as -1, goes to the content branch.
        when (pageStatus) {
            // loading
            0 -> {
                // All content views are hidden together; an empty list just skips this step.
                contentViews.forEach { it.visibility = View.GONE }
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
            }

            // empty
            2 -> {
                contentViews.forEach { it.visibility = View.GONE }
                emptyView?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.GONE
            }

            // error
            3 -> {
                contentViews.forEach { it.visibility = View.GONE }
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
            }

            // any other status shows the content
            else -> {
                contentViews.forEach { it.visibility = View.VISIBLE }
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.GONE
            }
        }
    }
}
