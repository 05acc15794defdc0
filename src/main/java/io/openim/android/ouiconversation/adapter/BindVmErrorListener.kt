/*
 * Adapts an error callback that expects a ChatVM to the generic view-model error function type by
 * casting the view model and forwarding the rest.
 */
package io.openim.android.ouiconversation.adapter

import androidx.lifecycle.ViewModel

import io.openim.android.ouiconversation.vm.ChatVM

class BindVmErrorListener(val err: (viewModel: ChatVM, Int, String?) -> Unit) : (ViewModel, Int, String?) -> Unit {
    override fun invoke(viewModel: ViewModel, code: Int, error: String?) {
        // The cast throws ClassCastException unless the caller passes a ChatVM.
        err.invoke(viewModel as ChatVM, code, error)
    }

}
