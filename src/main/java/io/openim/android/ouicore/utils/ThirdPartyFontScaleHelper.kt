/*
 * Applies LanguageUtil's fixed font scale to an Activity only when its class name is one of three
 * fixed names.
 */
package io.openim.android.ouicore.utils

import android.app.Activity
import apkmanager.stringen.v1.StringLookup

object ThirdPartyFontScaleHelper {

    // 第三方 Activity 类名集合
    private val THIRD_PARTY_ACTIVITIES = setOf(
        StringLookup.lookup("").intern(),
        StringLookup.lookup("").intern(),
        StringLookup.lookup("").intern(),
    )

    /**
     * 按需对第三方 Activity 设置固定字体大小。
     * 仅影响三方页面的 Activity（而非全局），不影响本工程原生页面。
     *
     * @param activity 需要处理的 Activity
     */
    fun applyIfNeeded(activity: Activity) {
        // Matching uses the exact javaClass.name, so a subclass with another name is not affected.
        if (THIRD_PARTY_ACTIVITIES.contains(activity.javaClass.name)) {
            LanguageUtil.applyFixedFontScaleToResources(activity)
        }
    }
}
