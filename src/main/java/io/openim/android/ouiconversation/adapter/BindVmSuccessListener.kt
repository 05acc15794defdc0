/*
 * Adapts a success callback that expects a ChatVM to the generic view-model success function type
 * by casting the view model and forwarding the result.
 */
package io.openim.android.ouiconversation.adapter

import androidx.lifecycle.ViewModel

import io.openim.android.ouiconversation.vm.ChatVM

class BindVmSuccessListener(val onSuccess: (viewModel: ChatVM, result: Any?) -> Unit) : (ViewModel, Any?) -> Unit {
    override fun invoke(viewModel: ViewModel, result: Any?) {
        // The caller must pass a ChatVM, or the cast throws ClassCastException.
        onSuccess.invoke(viewModel as ChatVM, result)
    }

}
