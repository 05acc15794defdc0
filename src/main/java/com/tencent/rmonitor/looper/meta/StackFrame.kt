/*
 * Holds one sampled stack trace and how long and how often it repeated, in reusable pooled
 * instances: obtain one, init it with a trace, compare later samples with isSameStackTrace, then
 * recycle it.
 */
package com.tencent.rmonitor.looper.meta

import com.tencent.bugly.common.utils.RecyclablePool

class StackFrame : RecyclablePool.Recyclable() {
    var frameIndex = 0

    var startTime: Long = 0

    var endTime: Long = 0

    var frameCount = 0

    var stack: Array<StackTraceElement>? = null

    companion object {
        private val poolProvider = PoolProvider(StackFrame::class.java, 50)

        /**
         * The result is nullable, so callers must check it before calling init.
         */
        fun obtain(): StackFrame? {
            return poolProvider.getPool().obtain(StackFrame::class.java) as StackFrame?
        }

        fun recycle(stackFrame: StackFrame) {
            poolProvider.getPool().recycle(stackFrame)
        }
    }

    fun init(frameIndex: Int, stackTrace: Array<StackTraceElement>) {
        this.frameIndex = frameIndex

        startTime = System.currentTimeMillis()
        // A fresh frame spans zero milliseconds and counts one sample.
        endTime = startTime
        frameCount = 1
        stack = stackTrace
    }

    fun isSameStackTrace(fromStack: Array<StackTraceElement>): Boolean {
        // An unset stack never matches, and neither does a trace of different depth.
        if (stack == null || stack!!.size != fromStack.size) {
            return false
        }

        for (idx in stack!!.indices) {
            // Frames are compared by position, so the same frames in another order do not match.
            if (stack!![idx] != fromStack[idx]) {
                return false
            }
        }

        return true
    }

    override fun reset() {
        startTime = 0
        endTime = 0
        frameCount = 0
        frameIndex = 0
        stack = null
    }

}
