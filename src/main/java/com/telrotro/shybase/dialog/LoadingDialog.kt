/*
 * Shows a small, square, untitled loading dialog with a transparent background that plays an
 * animation while it is open. The view binding exists only from onCreateView to onDestroyView.
 * onViewCreated starts the animation and onDismiss stops it before the base dismissal runs.
 * onStart sizes the window each time the dialog becomes visible.
 */
package com.telrotro.shybase.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.databinding.DialogLoadingBinding

class LoadingDialog : DialogFragment() {

    private var _binding: DialogLoadingBinding? = null
    /**
     * Throws if read outside the view lifecycle, which is why stopLoadAnim reads _binding instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = DialogLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the reference so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 背景透明且没有边距
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)

            val lp = attributes
            // 根据屏幕宽度的 30% 动态计算尺寸
            lp.height = (resources.displayMetrics.widthPixels * 0.3).toInt()
            // Square window: a 1080-pixel-wide screen gives 324 by 324.
            lp.width = lp.height

            // Reassigning attributes makes the window apply the changed size.
            attributes = lp
            setDimAmount(0.2f) // 极淡的遮罩
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startLoadAnim()
    }

    /**
     * 开启动画
     */
    private fun startLoadAnim() {
        stopLoadAnim() // 先停止正在播放的动画

        binding.lottieView.setAnimation(H7f96fc5e._se_v1("").intern())

        binding.lottieView.playAnimation()
    }

    /**
     * 停止动画
     */
    private fun stopLoadAnim() {
        // With no view the nullable binding makes this a no-op instead of throwing.
        _binding?.lottieView?.apply {
            if (isAnimating) {
                cancelAnimation()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        stopLoadAnim() // 关闭时停止动画
        super.onDismiss(dialog)
    }
}
