/*
 * Forwards every value of the view model's error flow to ErrorLogCollector.
 */
package io.openim.android.ouicalling.vm

internal suspend fun CallViewModel.collectErrors() {
    error.collect(ErrorLogCollector)
}
