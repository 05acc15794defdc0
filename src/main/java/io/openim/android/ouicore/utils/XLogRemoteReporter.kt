/*
 * This is the single reporting hook: XLog passes the priority, tag, optional message and optional
 * throwable to the implementation the crash module supplies.
 */
package io.openim.android.ouicore.utils

/** [XLog] 的远程上报出口，由上层（崩溃上报模块）实现。 */
interface XLogRemoteReporter {
    fun report(priority: Int, tag: String, message: String?, throwable: Throwable?)
}
