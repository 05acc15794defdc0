/*
 * Stand-in for com.drake.brv.listener.OnHoverAttachListener of BRV (com.drake.brv), which no registry here
 * serves: the listener that SelectMemberDialogFragment and SelectMemberActivity pass to
 * BindingAdapter.setOnHoverAttachListener. This stand-in draws no floating header, so it is kept but not called.
 */
package com.drake.brv.listener

import android.view.View

interface OnHoverAttachListener {
    /** A header view starts floating. */
    fun attachHover(v: View)

    /** A floating header view goes back into the list. */
    fun detachHover(v: View)
}
