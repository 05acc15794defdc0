/*
 * Adapts ouicore's image-load failure callback to the app reporter; OuiCoreFacadeInstaller
 * registers it.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.utils.ImageLoadReporter
import io.openim.android.ouicore.facade.ImageLoadFailureReporter

/**
 * 委托 [ImageLoadReporter] 上报图片加载失败。
 */
internal object ImageLoadFailureReporterImpl : ImageLoadFailureReporter {
    override fun report(
        scene: String,
        url: String?,
        throwable: Throwable?,
        extraInfo: Map<String, String>?
    ) {
        // No filtering or defaults are applied: a null url, throwable or extraInfo is forwarded
        // as-is.
        ImageLoadReporter.report(
            scene,
            url,
            throwable,
            extraInfo
        )
    }
}
