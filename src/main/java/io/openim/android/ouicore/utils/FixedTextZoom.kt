/*
 * WebView text zoom is set as a percentage of the cached app scale, so a scale of 1.0 gives 100.
 */
package io.openim.android.ouicore.utils

import android.webkit.WebSettings
import android.webkit.WebView

/** 网页文字按应用内字号档位缩放，不随系统字体大小变化。 */
fun WebSettings.applyFixedTextZoom() {
    textZoom = (FontScalePreference.cachedScaleOrDefault() * 100).toInt()
}

fun WebView.applyFixedTextZoom() = settings.applyFixedTextZoom()
