package com.telrotro.app.vm

import io.openim.android.ouicore.utils.FontScaleLevel

/**
 * 字体大小页状态。
 * @property selected 当前选中的档位
 * @property initial 进入页面时已生效的档位
 */
data class FontSizeUiState(
    val selected: FontScaleLevel = FontScaleLevel.NORMAL,
    val initial: FontScaleLevel = FontScaleLevel.NORMAL
) {
    /** 已生效的档位，即进入页面时的档位 */
    val applied: FontScaleLevel get() = initial
}
