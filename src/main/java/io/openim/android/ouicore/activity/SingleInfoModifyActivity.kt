/*
 * Edits one text value. The title, the starting text and an optional length limit come from Intent
 * extras. Save returns RESULT_OK with the edited text in an extra. The back icon finishes with no
 * result set.
 */
package io.openim.android.ouicore.activity

import android.content.Intent
import android.text.InputFilter
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.databinding.ActivitySingleModifyBinding

/** 修改一项文字：标题、原值与长度上限由调用方传入，保存时带新值返回。 */
class SingleInfoModifyActivity : ShyBaseActivity<BaseViewModel, ActivitySingleModifyBinding>() {

    override fun onInitView(binding: ActivitySingleModifyBinding) {
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra(StringLookup._se_v1("").intern())
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.save)
        binding.edit.setText(intent.getStringExtra(StringLookup._se_v1("").intern()))
        val max = intent.getIntExtra(StringLookup._se_v1("").intern(), -1)
        // A missing limit extra reads as -1 and leaves the input unlimited. Any other value
        // installs a LengthFilter of that many characters.
        if (max != -1) binding.edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        binding.immersiveTitle.submit2.setOnClickListener {
            // The text is returned exactly as typed, without trimming.
            setResult(RESULT_OK, Intent().putExtra(StringLookup._se_v1("").intern(), binding.edit.text.toString()))
            finish()
        }
    }
}
