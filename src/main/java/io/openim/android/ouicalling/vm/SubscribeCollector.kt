package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value of a flow to a function. */
class SubscribeCollector<T>(
    private val function: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        function(value)
    }
}
