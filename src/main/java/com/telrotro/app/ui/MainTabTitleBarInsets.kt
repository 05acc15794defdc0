/*
 * Extension helpers for the tab title bar binding. One clears the root background and the
 * background image when the feature flag is on. The other sets the background image height to the
 * status bar height plus extraDp, using ImmersiveTitleBarHelper.
 */
package com.telrotro.app.ui

import android.graphics.Color
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

/**
 * [feature_im_tab_page_bg] 开启时，清空标签页标题栏根布局背景与位图。
 */
fun ViewMainTabTitleBarBinding.applyImTabPageBackgroundIfEnabled() {
    // When the flag is off, the current background and image stay as they are.
    if (!root.resources.getBoolean(R.bool.feature_im_tab_page_bg)) return
    root.setBackgroundColor(Color.TRANSPARENT)
    titleBarBg.setImageDrawable(null)
}

/**
 * 标签页标题背景图高度：状态栏 + [extraDp]（见 [ImmersiveTitleBarHelper.applyTitleBarBackgroundHeightOnBg]）。
 */
fun ViewMainTabTitleBarBinding.applyTitleBarBgHeightStatusBarPlusDp(extraDp: Float = 50f) {
    ImmersiveTitleBarHelper.applyTitleBarBackgroundHeightOnBg(
        titleBarBg,
        root,
        extraDp,
        StringLookup._se_v1("")
    )
}
