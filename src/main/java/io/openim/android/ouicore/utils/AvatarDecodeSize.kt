/*
 * Picks one pixel size for decoding an avatar bitmap. overridePx finds the view's displayed edge
 * through displayEdgePx, doubles it, and clamps the result between bounds derived from dp values
 * and screen density.
 */
package io.openim.android.ouicore.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * 头像统一解码策略：
 * - 限制最大解码尺寸，避免原始图直接顶满显存；
 * - 在最大限制内按屏幕密度计算像素，尽量保证缩放后清晰。
 */
object AvatarDecodeSize {

    /** 解码上限（像素），防止过大位图占用显存 */
    private const val MAX_DECODE_PX = 2048
    /** 解码下限（dp） */
    private const val MIN_DECODE_DP = 160
    /** 解码上限（dp） */
    private const val MAX_DECODE_DP = 1024
    /** 超采样倍率，提升缩放时清晰度 */
    private const val SHARP_SCALE = 2

    /** 向上查找父 View 的最大层数 */
    private const val PARENT_HOPS = 4

    /**
     * 按 [ImageView] 实际显示边长计算解码像素。
     */
    fun overridePx(view: ImageView): Int {
        val density = view.resources.displayMetrics.density
        val minPx = (MIN_DECODE_DP * density).toInt().coerceAtLeast(1)
        // Example at density 3: minPx is 480, and the dp cap of 3072 is cut to 2048. At density 1
        // the bounds are 160 and 1024.
        val maxPx = minOf(MAX_DECODE_PX, (MAX_DECODE_DP * density).toInt().coerceAtLeast(minPx))
        val displayEdgePx = displayEdgePx(view, PARENT_HOPS)
        val targetPx = when {
            // Example: a 100 px edge at density 2 gives 200, which is raised to minPx 320; an
            // unknown edge uses minPx directly.
            displayEdgePx > 0 -> displayEdgePx * SHARP_SCALE
            else -> minPx
        }
        return targetPx.coerceIn(minPx, maxPx)
    }

    /**
     * Tries the measured size, then a fixed layout-params size, then climbs at most PARENT_HOPS
     * parents; 0 means no size was found.
     */
    private fun displayEdgePx(view: View, hopsLeft: Int): Int {
        val self = maxOf(view.width, view.height)
        if (self > 0) return self
        view.layoutParams?.let { lp ->
            val lpEdge = maxOf(fixedLayoutPx(lp.width), fixedLayoutPx(lp.height))
            if (lpEdge > 0) return lpEdge
        }
        if (hopsLeft <= 0) return 0
        val parentView = view.parent as? View ?: return 0
        return displayEdgePx(parentView, hopsLeft - 1)
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT carry no fixed size, so they count as 0.
     */
    private fun fixedLayoutPx(layoutSize: Int): Int = when (layoutSize) {
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT -> 0
        else -> layoutSize.coerceAtLeast(0)
    }
}
