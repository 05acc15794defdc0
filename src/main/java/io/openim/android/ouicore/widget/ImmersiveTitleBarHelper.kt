/*
 * Applies immersive status-bar handling to a screen and sizes its title bar views to fit the
 * status bar. The activity path passes the title layout to ImmersionBar, with optional resizing
 * for the soft keyboard. The height path finds the title background and listens for window insets
 * on a host view, so the background is set to the status-bar top inset plus a dp amount each time
 * insets arrive. Other helpers make the title backgrounds transparent and style a "select all"
 * title label, whose color and 20dp leading icon follow the selection flag.
 */
package io.openim.android.ouicore.widget

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat

import apkmanager.stringen.v1.StringLookup

import com.gyf.immersionbar.ImmersionBar

import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog

import kotlin.math.roundToInt

/**
 * 沉浸式状态栏 + 标题背景（R.id.titleBarBg）高度 = 状态栏高度 + extraDp。
 */
object ImmersiveTitleBarHelper {

    @JvmStatic
    @JvmOverloads
    fun applyActivityImmersionBar(activity: Activity, titleBarRoot: View?, keyboardEnable: Boolean = false) {
        // A null root, or a root without titleLayout, gives null, and that null is still passed to
        // titleBar.
        val titleViewBinding = titleBarRoot?.findViewById<View>(R.id.titleLayout)
        // Settings are collected on the builder and take effect only at init().
        ImmersionBar.with(activity).apply {
            ImmersionBarCompat.apply(this)
            titleBar(titleViewBinding)
            // Keyboard handling is opt-in; with the default false, this call leaves ImmersionBar's
            // keyboard settings alone.
            if (keyboardEnable) {
                keyboardEnable(true)
                keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }.init()
    }

    /**
     * 标题背景高度由状态栏 insets 顶值 + dp 决定。
     *
     * - [logTag]：非空时输出高度调试日志。
     * - 未传 [extraDp]：为 `50`。
     */
    @JvmStatic
    @JvmOverloads
    fun applyTitleBarBackgroundHeight(
        titleBarRoot: View,
        extraDp: Float = 50f,
        logTag: String? = null,
    ) {
        // Returns silently when the root has no titleBarBg, so no insets listener is installed.
        val bg = titleBarRoot.findViewById<View>(R.id.titleBarBg) ?: return
        applyTitleBarBackgroundHeightOnBg(bg, titleBarRoot, extraDp, logTag)
    }

    /**
     * 在 [insetHost] 收到 insets 时，将 [titleBarBg] 高度设为状态栏高度 + [extraDp]。
     */
    @JvmStatic
    @JvmOverloads
    fun applyTitleBarBackgroundHeightOnBg(
        titleBarBg: View,
        insetHost: View,
        extraDp: Float = 50f,
        logTag: String? = null,
    ) {
        // Density is read once and is used only to turn the logged pixel values back into dp.
        val density = insetHost.resources.displayMetrics.density
        // Setting this listener replaces any earlier one on the host, and it runs again on every
        // insets dispatch, such as after rotation.
        ViewCompat.setOnApplyWindowInsetsListener(insetHost) { _, insets ->
            val statusTopPx = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Example: extraDp 50 at density 3 gives 150px; toInt drops any fraction.
            val extraPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                extraDp,
                insetHost.resources.displayMetrics,
            ).toInt()
            // Example: a 72px status bar plus 150px gives 222px.
            val practicalPx = statusTopPx + extraPx
            logTag?.let {
                // Example: at density 3, 222px is logged as 74dp.
                val practicalDpRounded = (practicalPx / density).roundToInt()
                val statusDpRounded = (statusTopPx / density).roundToInt()
                XLog.d(
                    it,
                    "${StringLookup._se_v1("")}$practicalPx${StringLookup._se_v1("")}$practicalDpRounded" +
                        "${StringLookup._se_v1("")}$statusTopPx${StringLookup._se_v1("")}$statusDpRounded" +
                        "${StringLookup._se_v1("")}$extraDp${StringLookup._se_v1("")}$extraPx" +
                        StringLookup._se_v1(""),
                )
            }
            val layoutParams = titleBarBg.layoutParams
            // Layout params are written only when the height changes, which avoids a relayout on
            // every dispatch.
            if (layoutParams.height != practicalPx) {
                layoutParams.height = practicalPx
                titleBarBg.layoutParams = layoutParams
            }
            // The insets are returned unchanged and are not consumed.
            insets
        }
        // Asks for a fresh dispatch, so the height is applied even if insets were delivered before
        // the listener existed.
        ViewCompat.requestApplyInsets(insetHost)
    }

    /**
     * 标题区与标题背景设为透明。
     */
    @JvmStatic
    fun applyTransparentMode(titleBarRoot: View?) {
        // The root is cleared even when it has no titleBarBg; the early return only skips the
        // background view.
        titleBarRoot?.setBackgroundColor(Color.TRANSPARENT)
        val bg = titleBarRoot?.findViewById<View?>(R.id.titleBarBg) ?: return
        bg.setBackgroundColor(Color.TRANSPARENT)
        (bg as? ImageView)?.setImageDrawable(null)
    }

    /** 将标题 [R.id.titleLayout] 绑定到 ImmersionBar。 */
    @JvmStatic
    fun bindImmersionTitleBar(activity: Activity, titleBarRoot: View?) {
        // Returns without binding when the root is null or has no titleLayout.
        val barBinding = titleBarRoot?.findViewById<View>(R.id.titleLayout) ?: return
        ImmersionBar.setTitleBar(activity, barBinding)
    }

    /** 标题区「全选」：标题固定为「全选」，已全选为主题蓝、左侧钩图；未全选恢复主色与未选中图。 */
    @JvmStatic
    fun bindSelectAllTitleBarState(tv: TextView, allSelectedInCurrentList: Boolean) {
        // The label text is reset on every call, so text, color and icon all come from the flag
        // alone.
        tv.setText(R.string.title_bar_select_all_label)
        val colorRes = if (allSelectedInCurrentList) {
            R.color.color_1D6BED
        } else {
            R.color.color_1E1E1E
        }
        tv.setTextColor(ContextCompat.getColor(tv.context, colorRes))
        setSelectAllLeadingIcon(tv, allSelectedInCurrentList)
    }

    /**
     * 标题「全选」左侧图：未全选用未选中图，已全选用钩图。
     */
    @JvmStatic
    fun setSelectAllLeadingIcon(tv: TextView, allSelectedInCurrentList: Boolean) {
        val iconRes = if (allSelectedInCurrentList) {
            R.drawable.icon_forward_message_select_all_checked
        } else {
            R.drawable.icon_forward_message_select_all_uncheck
        }
        // If the drawable can't be loaded, the current leading icon stays as it is.
        val drawable = ContextCompat.getDrawable(tv.context, iconRes) ?: return
        // Example: at density 2.75, 20dp becomes 55px.
        val sizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            tv.resources.displayMetrics,
        ).toInt()
        // Explicit bounds are needed because setCompoundDrawablesRelative uses the drawable's own
        // bounds, not its intrinsic size.
        drawable.setBounds(0, 0, sizePx, sizePx)
        // The icon goes in the start slot, so it sits on the right in RTL layouts; the top, end
        // and bottom drawables are cleared.
        TextViewCompat.setCompoundDrawablesRelative(tv, drawable, null, null, null)
    }
}
