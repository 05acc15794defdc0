/*
 * Shows a loading dialog whose text, text colour and icon are stored by chained setters and
 * applied when initView runs. initView tints the icon with the brand colour and starts an endless
 * rotation, which is kept in animator. Each dismissal path (dismiss, dismissAllowingStateLoss and
 * onDialogDismissed) calls stopAnim before the base behaviour, so the rotation does not keep
 * running after the dialog closes. Touching outside the dialog does not cancel it.
 */
package io.openim.android.ouicore.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.base.ShyBaseDialogFragment

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.BaseDialogLoadingBinding

/**
 * 通用 Loading 弹窗
 */
class LoadingDialog : ShyBaseDialogFragment<BaseDialogLoadingBinding>() {

    private var contentText: String? = null
    private var textColorResId: Int = 0  // 文字颜色资源ID
    private var iconResId: Int = 0       // 图标资源ID
    override val cancelOnTouchOutside = false  // 默认不允许点击外部取消（用于 Loading 场景）
    private var animator: ObjectAnimator? = null  // 旋转动画

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BaseDialogLoadingBinding {
        return BaseDialogLoadingBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // 设置文字
        if (!TextUtils.isEmpty(contentText)) {
            binding.tvCommonDialogText.text = contentText
        }

        // Zero means unset for both resource fields, so the layout's default colour and icon stay
        // in place.
        if (textColorResId > 0) {
            binding.tvCommonDialogText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    textColorResId
                )
            )
        }

        // 设置图标
        if (iconResId > 0) {
            binding.ivCommonDialogLoading.setImageResource(iconResId)
        }

        // 设置品牌色并启动旋转动画
        binding.ivCommonDialogLoading.setColorFilter(ContextCompat.getColor(requireContext(), R.color.brand_primary), PorterDuff.Mode.SRC_IN)
        // SRC_IN recolours the icon's opaque pixels with the brand colour and keeps its shape.
        startRotateAnim(binding.ivCommonDialogLoading)
    }

    private fun startRotateAnim(imageView: ImageView?) {
        // A null view returns before the background or animator is set, so stopAnim then has
        // nothing to stop.
        imageView ?: return
        binding.loadingContainer.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.place_holder_loading_pic
        )
        // 创建旋转动画：从0度到359度
        val anim = ObjectAnimator.ofFloat(
            imageView,
            View.ROTATION,
            0f,
            359f
        ).apply {
            // One turn every 1200 ms at constant speed, repeated forever, so only stopAnim ends
            // it. Stopping at 359 rather than 360 keeps the last frame from matching the 0° start
            // frame.
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()  // 匀速旋转
        }
        anim.start()
        // Stored so that stopAnim can reach the running animation from any dismissal path.
        animator = anim
    }

    fun stopAnim() {
        animator?.end()
        animator?.cancel()
        // Clearing the field makes further stopAnim calls do nothing, since several dismissal
        // paths may run for one close.
        animator = null
    }

    override fun dismiss() {
        stopAnim()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        stopAnim()
        super.dismissAllowingStateLoss()
    }

    override fun onDialogDismissed() {
        stopAnim()
        super.onDialogDismissed()
    }

    /**
     * Returns this so setters can be chained. The value is only read in initView, so set it before
     * the dialog is shown.
     */
    fun setContentText(text: String?): LoadingDialog {
        this.contentText = text
        return this
    }

    /**
     * 设置文字颜色
     */
    fun setTextColorResId(colorResId: Int): LoadingDialog {
        this.textColorResId = colorResId
        return this
    }

    /**
     * 设置图标资源
     * @param iconResId 图标资源 ID
     */
    fun setIconResId(iconResId: Int): LoadingDialog {
        this.iconResId = iconResId
        return this
    }

    /**
     * Exposes the bound text view directly, so callers can style it beyond what the setters offer.
     */
    fun getContentTv() : TextView {
        return binding.tvCommonDialogText
    }

    fun getLoadingIv() : ImageView {
        return binding.ivCommonDialogLoading
    }

    /**
     * Shows the dialog through the base class's showSafely, with a tag obtained from StringLookup.
     */
    fun showDialog(fragmentManager : FragmentManager) {
        showSafely(fragmentManager, StringLookup._se_v1("").intern())
    }
}
