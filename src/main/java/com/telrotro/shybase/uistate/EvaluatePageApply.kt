/*
 * Decides whether an incoming page is applied and which page to remember. With last page 3, pages
 * 0 and 3 are skipped and 3 is kept. Page 4, or page 1 on a refresh, is applied and recorded.
 */
package com.telrotro.shybase.uistate

/**
 * 分页列表收到第 [page] 页数据时是否应用：与上次已应用的页相同（状态重复发射）或页码无效时不应用，
 * 其余情况（下一页，或回到第 1 页的刷新）应用，并把它记为已应用页。
 */
internal fun evaluatePageApply(lastAppliedPage: Int, page: Int): PageApplyDecision =
    if (page <= 0 || page == lastAppliedPage) {
        PageApplyDecision(shouldApply = false, nextAppliedPage = lastAppliedPage)
    } else {
        PageApplyDecision(shouldApply = true, nextAppliedPage = page)
    }
