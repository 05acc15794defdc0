/*
 * Supplies the two event streams OuiCoreUiEvents requires, so another class can delegate to it.
 */
package io.openim.android.ouicore.base.vm

/**
 * Head-less default implementation of [OuiCoreUiEvents].
 */
class OuiCoreUiEventsHolder : OuiCoreUiEvents {
    override val toastMessage = OuiSingleLiveEvent<String>()
    override val closePageEvent = OuiSingleLiveEvent<Unit>()
}
