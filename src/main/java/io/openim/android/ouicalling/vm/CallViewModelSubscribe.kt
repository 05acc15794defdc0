/*
 * Suspends while collecting a flow through a SubscribeCollector built from the callback.
 */
package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectWith(
    flow: Flow<T>,
    function: (T) -> Unit
) {
    flow.collect(SubscribeCollector(function))
}
