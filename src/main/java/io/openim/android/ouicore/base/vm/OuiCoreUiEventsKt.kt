/*
 * Binds an OuiCoreUiEvents' toast and close-page streams to callbacks under one lifecycle owner.
 */
@file:JvmName("OuiCoreUiEventsKt")

package io.openim.android.ouicore.base.vm

import androidx.lifecycle.LifecycleOwner

fun OuiCoreUiEvents.observeUiEvents(
    owner: LifecycleOwner,
    onToast: (String) -> Unit,
    onClosePage: () -> Unit = {},
) {
    toastMessage.observe(owner) { msg -> onToast(msg) }
    closePageEvent.observe(owner) { onClosePage() }
}
