/*
 * A waiting dialog: its layout binding is inflated once when the dialog is built, and that root
 * becomes the content view.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.view.LayoutInflater
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.DialogProgressBinding

/** 带文字进度的等待框。 */
class ProgressDialog(context: Context) : BaseDialog(context) {
    private val binding = DialogProgressBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    /**
     * Overwrites the tips text each call; null leaves it empty.
     */
    fun setInfo(info: CharSequence?) {
        binding.tips.text = info
    }
}
