/*
 * Shows one article whose title, cover, date, body and page-title resource arrive as intent
 * extras: start packs an ArticleItem into them and initView reads them back. If the cover is a
 * video and PolicyVideoPlayerHost still holds an active session for that URL, the shared player is
 * attached here and keeps playing. Otherwise a static cover is drawn, and for video covers a tap
 * opens the preview. The lifecycle overrides act on the shared player only while
 * continuingVideoUrl is set, and handingOffToPreview stops onPause from pausing playback the
 * preview screen has taken over.
 */
package com.telrotro.app.ui

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPolicyArticleDetailBinding
import com.telrotro.app.utils.PolicyCoverMedia
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.setHtmlOrPlainText
import com.telrotro.shybase.utils.visibleOrGone

import io.openim.android.ouicore.im.PolicyVideoPlayerHost

class PolicyArticleDetailActivity : ShyBaseBindingActivity<ActivityPolicyArticleDetailBinding>() {

    /**
     * Stays null unless bindContinuingVideo ran; onPause, onResume, recycle and handoffToPreview
     * all use it to tell whether this screen is driving the shared player.
     */
    private var continuingVideoUrl: String? = null

    // Set while the preview screen takes over playback, so onPause does not pause it.
    private var handingOffToPreview = false

    companion object {
        private const val EXTRA_TITLE = ""
        private const val EXTRA_COVER = ""
        private const val EXTRA_CONTENT = ""
        private const val EXTRA_DATE = ""
        private const val EXTRA_PAGE_TITLE_RES = ""

        /**
         * A null category is treated as empty text, and the news check runs before the policy
         * check, so a name that matches both gets the news title; anything else gets the generic
         * detail title.
         */
        fun pageTitleResForCategory(categoryName: String?): Int {
            val name = categoryName.orEmpty()
            return when {
                name.contains("") -> R.string.policy_article_detail_title_news
                name.contains("") -> R.string.policy_article_detail_title_policy
                else -> R.string.policy_article_detail_title
            }
        }

        fun start(
            context: Context,
            item: ArticleItem,
            @StringRes pageTitleRes: Int = R.string.policy_article_detail_title,
        ) {
            context.startActivity(
                Intent(context, PolicyArticleDetailActivity::class.java).apply {
                    putExtra(EXTRA_TITLE, item.title)
                    putExtra(EXTRA_COVER, item.coverImage)
                    putExtra(EXTRA_CONTENT, item.content)
                    // The shown date is the publish time, or the creation time when the publish
                    // time is blank.
                    putExtra(EXTRA_DATE, item.publishTime.ifBlank { item.createdAt })
                    putExtra(EXTRA_PAGE_TITLE_RES, pageTitleRes)
                },
            )
        }
    }

    override fun ActivityPolicyArticleDetailBinding.initView() {
        // A missing extra falls back to the generic detail title rather than failing.
        val titleRes = intent.getIntExtra(EXTRA_PAGE_TITLE_RES, R.string.policy_article_detail_title)
        immersiveTitle.tvTitleBarTitle.text = getString(titleRes)
        immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this@PolicyArticleDetailActivity, io.openim.android.ouicore.R.color.color_333333))
        immersiveTitle.ivTitleBarLeft.setColorFilter(ContextCompat.getColor(this@PolicyArticleDetailActivity, io.openim.android.ouicore.R.color.color_333333))

        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val cover = intent.getStringExtra(EXTRA_COVER).orEmpty()
        val content = intent.getStringExtra(EXTRA_CONTENT).orEmpty()
        val date = intent.getStringExtra(EXTRA_DATE).orEmpty()
        val isVideoCover = PolicyCoverMedia.isVideoCover(cover)

        tvTitle.text = title
        tvDate.visibleOrGone(date.isNotBlank())
        tvDate.text = date
        flCover.visibleOrGone(cover.isNotBlank())
        if (cover.isNotBlank()) {
            // The player is reused only when the host has a live session for this exact URL; a
            // video cover with no session gets the static image plus play icon instead.
            if (isVideoCover && PolicyVideoPlayerHost.hasActiveSession(cover)) {
                bindContinuingVideo(cover)
            } else {
                videoPlayerContainer.visibility = View.GONE
                videoPreviewOverlay.visibility = View.GONE
                ivCover.visibleOrGone(true)
                ivCoverPlay.visibleOrGone(isVideoCover)
                PolicyCoverMedia.bindPolicyCover(ivCover, cover, false)
                if (isVideoCover) {
                    // Both the frame and the play icon open the preview, so a tap anywhere on the
                    // cover starts it.
                    flCover.click { PolicyCoverMedia.openCoverPreview(this@PolicyArticleDetailActivity, cover) }
                    ivCoverPlay.click { PolicyCoverMedia.openCoverPreview(this@PolicyArticleDetailActivity, cover) }
                }
            }
        }

        // Fall back to the title when the article has no body.
        val bodyHtml = content.ifBlank { title }
        // With an empty body and an empty title, the content view is hidden and no text is set.
        tvContent.visibleOrGone(bodyHtml.isNotBlank())
        if (bodyHtml.isNotBlank()) {
            tvContent.setHtmlOrPlainText(bodyHtml)
        }
    }

    override fun onBack() {
        // Back first asks the host to leave fullscreen, and the screen closes only when the host
        // reports that nothing was fullscreen.
        if (PolicyVideoPlayerHost.exitFullscreen(this)) return
        super.onBack()
    }

    override fun onPause() {
        // The shared player is paused only when this screen drives it and is not handing it to the
        // preview.
        if (!handingOffToPreview && continuingVideoUrl != null) {
            PolicyVideoPlayerHost.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen ends any handoff. Screens without a continuing video stop
        // here, and the player is reattached and resumed only if the host still has a session for
        // the URL.
        handingOffToPreview = false
        val videoUrl = continuingVideoUrl ?: return
        if (PolicyVideoPlayerHost.hasActiveSession(videoUrl)) {
            binding.videoPlayerContainer.visibility = View.VISIBLE
            PolicyVideoPlayerHost.attachTo(binding.videoPlayerContainer)
            PolicyVideoPlayerHost.enableLandscapeFullscreen(this)
            PolicyVideoPlayerHost.resume()
        }
    }

    override fun recycle() {
        if (continuingVideoUrl != null) {
            // The shared player is detached from this screen's container before teardown, but only
            // if it was ever attached.
            PolicyVideoPlayerHost.detachFrom(binding.videoPlayerContainer)
        }
        super.recycle()
    }

    private fun bindContinuingVideo(videoUrl: String) {
        continuingVideoUrl = videoUrl
        binding.ivCover.visibility = View.GONE
        binding.ivCoverPlay.visibility = View.GONE
        binding.videoPlayerContainer.visibility = View.VISIBLE
        // The overlay sits over the live player, so taps go to the handoff instead of to the
        // player view.
        binding.videoPreviewOverlay.visibility = View.VISIBLE
        PolicyVideoPlayerHost.attachTo(binding.videoPlayerContainer)
        PolicyVideoPlayerHost.enableLandscapeFullscreen(this)
        PolicyVideoPlayerHost.resume()
        binding.videoPreviewOverlay.click { handoffToPreview() }
    }

    private fun handoffToPreview() {
        val videoUrl = continuingVideoUrl ?: return
        // The flag is set before pausing and opening the preview, so the onPause that follows does
        // not pause a second time; onResume clears it.
        handingOffToPreview = true
        PolicyVideoPlayerHost.pause()
        PolicyCoverMedia.openCoverPreview(this, videoUrl)
    }
}
