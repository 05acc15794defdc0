package com.telrotro.app.ui.mine

import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity

/**
 * 排障日志页的最小入口（启动页崩溃恢复与登录页排障入口按 Intent 打开）。
 * 完整页面在 ImLogViewerActivity.kt，随排障工具一并接入构建；届时此文件移出 sources.list。
 */
class ImLogViewerActivity : FixedFontScaleAppCompatActivity()
