/*
 * Live activities are tracked in creation order, guarded by the object's lock. When an activity is
 * pushed again, it moves to the top instead of appearing twice.
 */
package io.openim.android.ouicore.utils

import android.app.Activity

/** 应用内的 Activity 栈（由基类 Activity 在创建 / 销毁时登记）。 */
object ActivityManager {
    private val stack = mutableListOf<Activity>()

    @Synchronized
    fun push(activity: Activity) {
        // Removing the activity first keeps each one in the list once, at its latest position.
        stack.remove(activity)
        stack.add(activity)
    }

    @Synchronized
    fun remove(activity: Activity) {
        stack.remove(activity)
    }

    /** 自底向上的快照。 */
    @Synchronized
    fun getActivityStack(): List<Activity?> = stack.toList()

    /** 结束栈中所有 Activity。 */
    fun finishAllExceptActivity() {
        // The list is copied and cleared under the lock, and finish is called outside it, so any
        // remove call it triggers finds the list already empty.
        val all = synchronized(this) { stack.toList().also { stack.clear() } }
        all.forEach { if (!it.isFinishing) it.finish() }
    }
}
