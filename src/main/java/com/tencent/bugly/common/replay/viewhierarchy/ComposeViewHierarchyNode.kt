/*
 * Decides whether a view counts as a Compose node by checking its runtime class name against a
 * string from StringLookup.
 */
package com.tencent.bugly.common.replay.viewhierarchy

import android.view.View
import apkmanager.stringen.v1.StringLookup
import com.tencent.bugly.common.replay.BuglyReplayOptions

/**
 * Compose 节点
 */
internal object ComposeViewHierarchyNode {
    /**
     * 根据View的class name判断是否匹配
     */
    fun fromView(view: View, parent: ViewHierarchyNode?, options: BuglyReplayOptions): Boolean {
        // 校验class name
        val className = view.javaClass.name
        // A match anywhere in the fully qualified name counts, not only an exact match.
        if (className.contains(StringLookup._se_v1("").intern())) {

            return true
        }
        // Any other class name gives false.
        return false
    }

}
