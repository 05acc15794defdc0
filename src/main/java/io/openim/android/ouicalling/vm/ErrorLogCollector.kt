/*
 * Logs each non-null throwable it receives to the call-session log, with its message, and to
 * Timber.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.logs.CallSessionLog
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal object ErrorLogCollector : FlowCollector<Throwable?> {
    override suspend fun emit(value: Throwable?) {
        // A null value is skipped, so clearing an error writes no log entry.
        value ?: return
        CallSessionLog.e(H7f96fc5e._se_v1("").intern() + value.message, value)
        Timber.e(value)
    }
}
