/*
 * Single-field text editor that takes its title, initial text and an optional maximum length from
 * intent extras. Saving returns the edited text as a string extra with RESULT_OK. The back icon
 * finishes without setting a result, so the caller gets Android's default cancelled result.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import android.text.InputFilter
import android.view.View
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.databinding.ActivityEditTextBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class EditTextActivity : ShyBaseActivity<BaseViewModel, ActivityEditTextBinding>() {

    companion object {
        const val TITLE = ""
        const val INIT_TXT = ""
        const val MAX_LENGTH = ""
    }

    override fun onInitView(binding: ActivityEditTextBinding) {
        // The title bar height is set to 50 before immersion is applied to the same view.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra(StringLookup._se_v1("").intern())
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.save)
        // Clears all compound drawables so the save button shows only its text.
        binding.immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        binding.edit.setText(intent.getStringExtra(StringLookup._se_v1("").intern()))
        // -1 is the default when the extra is absent and means no limit; a value such as 20
        // installs LengthFilter(20), replacing the edit's existing filters.
        with(intent.getIntExtra(StringLookup._se_v1("").intern(), -1)) {
            if (this != -1) binding.edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(this))
        }
        binding.immersiveTitle.submit2.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                // The text is read at click time, so it reflects the user's final edits; finish
                // runs only after the result is set.
                setResult(RESULT_OK, Intent().putExtra(StringLookup._se_v1("").intern(), binding.edit.text.toString()))
                finish()
            }
        })
    }
}
