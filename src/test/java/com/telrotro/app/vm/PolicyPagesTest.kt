/*
 * Drives the policy view models through fetches and form submissions that fail before any
 * response, then checks the state each one leaves: page status, selected category, article page
 * and list, submitting and uploading flags, and the success and error events. After every call the
 * test idles the main looper so that posted results are in place before the asserts read them.
 */
package com.telrotro.app.vm

import android.os.Looper
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Policy pages: the latest policy, the news centre's categories and article pages, the recruit form
 * and feedback with a media upload. Every request stops at the hidden media type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class PolicyPagesTest {

    /**
     * Runs all tasks queued on the main looper so that state posted by the view models is visible
     * to the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun policyHomeAndArticlePagesStopAtTheRequest() {
        val vm = PolicyViewModel()
        vm.fetchLatestPolicy()
        idle()
        assertEquals(3, vm.uiState.value.pageStatus)
        // The chosen category is kept even though the request for article page 2 then fails.
        // articlesPage stays 0 because no page is applied.
        vm.selectCategory(4)
        vm.loadArticles(2)
        idle()
        assertEquals(4, vm.uiState.value.selectedCategoryId)
        assertEquals(0, vm.uiState.value.articlesPage)
        assertNull(vm.uiState.value.articles)
        // The failed article load is reported through loadMoreFailed rather than through the page
        // status.
        assertNotNull(vm.loadMoreFailed.value)
    }

    @Test
    fun recruitAndFeedbackFormsReportTheStop() {
        val recruit = PolicyRecruitViewModel()
        recruit.submit("Ann", "13800000000", "https://live.example/ann", "intro")
        idle()
        assertFalse(recruit.uiState.value.submitting)
        assertNull(recruit.submitSuccess.value)
        assertNotNull(recruit.actionError.value)

        val feedback = PolicyFeedbackViewModel()
        // The image upload fails, so mediaType ends at MEDIA_NONE and uploading is not left on.
        feedback.uploadMedia(File.createTempFile("shot", ".jpg"), PolicyFeedbackViewModel.MEDIA_IMAGE)
        idle()
        assertEquals(PolicyFeedbackViewModel.MEDIA_NONE, feedback.uiState.value.mediaType)
        assertFalse(feedback.uiState.value.uploading)
        // The failed feedback submission clears submitting and posts no submitSuccess.
        feedback.submit("Ann", "13800000000", "the page is slow")
        idle()
        assertFalse(feedback.uiState.value.submitting)
        assertNull(feedback.submitSuccess.value)
    }
}
