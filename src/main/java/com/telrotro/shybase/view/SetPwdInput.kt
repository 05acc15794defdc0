/*
 * A compound password field built from a view binding: an EditText, an eye toggle, a title and a
 * tip label. Input is capped at 20 characters and passed through NoEmojiNoChineseFilter. Each edit
 * re-runs VerifyUtils.isPwd into isStatus and shows the eye only while the field is non-empty.
 * Losing focus checks the trimmed text again, and the eye switches between masked and plain
 * display while keeping the cursor at the end.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.ViewSetPwdInputBinding
import com.telrotro.shybase.utils.NoEmojiNoChineseFilter
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.invisible
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

class SetPwdInput @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var isFirstFocus = false
    private var isStatus = false
    /**
     * The two-argument inflate attaches the layout's views directly to this ConstraintLayout.
     */
    private val binding = ViewSetPwdInputBinding.inflate(LayoutInflater.from(context), this)
    val pwdView by lazy {
        binding.etPwd
    }

    init {
        binding.ivEye.setOnClickListener {
            setEyeUI(binding.etPwd, binding.ivEye)
        }
        binding.etPwd.filters = arrayOf(
            InputFilter.LengthFilter(20), NoEmojiNoChineseFilter()
        )

        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This check uses the untrimmed text, while the focus check below goes through the
                // trimmed getText().
                isStatus = VerifyUtils.isPwd(s.toString(), context)
                binding.ivEye.visibleOrGone(s.toString().isNotEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.etPwd.setOnFocusChangeListener { v, hasFocus ->
            binding.pwdLayout.isSelected = hasFocus
            // On blur, non-empty text that fails isPwd sets isStatus false and isFirstFocus true;
            // empty or valid text sets isStatus true. Gaining focus only marks the layout as
            // selected.
            if (!hasFocus) {
                if (getText().isNotEmpty() && !VerifyUtils.isPwd(getText(), context)) {
                    isStatus = false
                    isFirstFocus = true
                    return@setOnFocusChangeListener
                }
                isStatus = true
            }
        }
    }

    /**
     * Trimmed, so callers never get leading or trailing spaces.
     */
    fun getText(): String {
        return binding.etPwd.text.toString().trim()
    }

    private fun setEyeUI(editText: EditText, ivEyes: ImageView) {
        // Identity check against the shared instance: plain display switches to masked, and any
        // other method, including the initial one, switches to plain.
        if (editText.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
            ivEyes.setImageResource(R.drawable.ic_eye_close)
        } else {
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivEyes.setImageResource(R.drawable.ic_eye_open)
        }
        // 确保光标保持在末尾
        val spannable = editText.text
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        if (spannable != null) {
            Selection.setSelection(spannable, spannable.length)
        }
    }

    fun setHint(res: String) {
        binding.etPwd.hint = res
    }

    fun setTop(s: String) {
        binding.tvTop.text = s
    }

    /**
     * A null newTips keeps the label's current text; visibility is applied either way.
     */
    fun showTips(isShow: Boolean, newTips: String? = null) {
        if (isShow) {
            binding.tvTip.visible()
        } else {
            binding.tvTip.invisible()
        }
        newTips?.let {
            binding.tvTip.text = newTips
        }
    }
}
