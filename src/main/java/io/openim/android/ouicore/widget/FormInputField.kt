/*
 * Builds a vertical form row from an inflated layout holding a label, an input box with an
 * optional right icon, and an error line, and styles it from XML attributes when they are given.
 * Each constructor inflates the same binding before calling init, so all later calls can rely on
 * binding being set. Init reads the attributes in a fixed order, then attaches a text watcher that
 * hides the error on every text change. Password mode is decided once from the XML input type and
 * drives the eye icon and its click toggle through the two visibility flags.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.FormInputFieldBinding

/**
 * 通用表单输入字段组件
 * 支持：label、文本输入框、右侧图标、错误提示
 */
class FormInputField : LinearLayout {
    private lateinit var binding: FormInputFieldBinding
    /**
     * Set only in init, from the XML inputType value 4; togglePasswordVisibility does nothing
     * while it is false.
     */
    private var isPassword = false
    /**
     * Starts false so a password begins masked; each toggle flips it and picks the matching input
     * type and eye icon.
     */
    private var isPasswordVisible = false

    /**
     * Construction from code passes null, so init skips all attribute reading and only hides the
     * error and attaches the text watcher.
     */
    constructor(context: Context) : super(context) {
        // 设置为垂直方向
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        binding = FormInputFieldBinding.inflate(inflater, this, true)
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 设置为垂直方向
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        binding = FormInputFieldBinding.inflate(inflater, this, true)
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 设置为垂直方向
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        binding = FormInputFieldBinding.inflate(inflater, this, true)
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // 初始化错误提示TextView（默认隐藏）
        binding.errorTextView.visibility = GONE

        // 读取XML属性
        attrs?.let {
            // The TypedArray is recycled at the end of this block, after every attribute has been
            // read from it.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FormInputField)

            // Label文字
            typedArray.getString(R.styleable.FormInputField_labelText)?.let { labelText ->
                if (!TextUtils.isEmpty(labelText)) {
                    // An empty string is skipped here, and likewise for hint, input text and error
                    // text, leaving the layout's own value in place.
                    binding.labelTextView.text = labelText
                }
            }

            // Label文字颜色
            val labelTextColor = typedArray.getColor(
                R.styleable.FormInputField_labelTextColor,
                ContextCompat.getColor(context, R.color.color_FF000000)
            )
            binding.labelTextView.setTextColor(labelTextColor)

            // Label文字大小
            val labelTextSize = typedArray.getDimension(R.styleable.FormInputField_labelTextSize, 14f)
            // getDimension returns pixels, so the size is applied in px; when the attribute is
            // absent the fallback 14f means 14 px, not 14 sp.
            binding.labelTextView.setTextSize(
                android.util.TypedValue.COMPLEX_UNIT_PX,
                labelTextSize
            )
            // Label文字style (normal/bold)
            val labelTextStyle = typedArray.getInt(R.styleable.FormInputField_labelTextStyle, 0)
            setLabelTextStyle(labelTextStyle)

            // 输入框提示文字
            typedArray.getString(R.styleable.FormInputField_inputHint)?.let { hint ->
                if (!TextUtils.isEmpty(hint)) {
                    binding.inputEditText.hint = hint
                }
            }
            // 输入框内容文字
            typedArray.getString(R.styleable.FormInputField_inputText)?.let { inputText ->
                if (!TextUtils.isEmpty(inputText)) {
                    // This runs before the text watcher is added, so it does not reach hideError.
                    binding.inputEditText.setText(inputText)
                }
            }

            // 输入框文字颜色
            val inputTextColor = typedArray.getColor(
                R.styleable.FormInputField_inputTextColor,
                ContextCompat.getColor(context, R.color.color_FF000000)
            )
            binding.inputEditText.setTextColor(inputTextColor)

            // 输入框提示文字颜色
            val inputHintColor = typedArray.getColor(
                R.styleable.FormInputField_inputHintColor,
                ContextCompat.getColor(context, R.color.color_848484)
            )
            binding.inputEditText.setHintTextColor(inputHintColor)

            // 输入框layout背景
            typedArray.getDrawable(R.styleable.FormInputField_inputLayoutBackground)?.let { background ->
                binding.inputLayout.background = background
            }

            // 输入框EditText背景
            typedArray.getDrawable(R.styleable.FormInputField_inputBackground)?.let { background ->
                binding.inputEditText.background = background
            }

            // 错误提示文字
            typedArray.getString(R.styleable.FormInputField_errorText)?.let { errorText ->
                if (!TextUtils.isEmpty(errorText)) {
                    binding.errorTextView.text = errorText
                }
            }

            // 错误提示颜色
            val errorTextColor = typedArray.getColor(
                R.styleable.FormInputField_errorTextColor,
                ContextCompat.getColor(context, R.color.color_E60012)
            )
            binding.errorTextView.setTextColor(errorTextColor)

            // 右侧图标
            typedArray.getDrawable(R.styleable.FormInputField_rightIcon)?.let { icon ->
                binding.rightIconImageView.setImageDrawable(icon)
                // The icon shows only when a drawable is given; otherwise the run branch hides it.
                binding.rightIconImageView.visibility = VISIBLE
            } ?: run {
                binding.rightIconImageView.visibility = GONE
            }

            // 输入类型
            val inputTypeValue = typedArray.getInt(R.styleable.FormInputField_inputType, 0x00000000)
            // Example: a value of 3 becomes TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            // and 4 becomes masked text.
            setInputType(inputTypeValue)
            isPassword = (inputTypeValue == 4)

            // 密码输入框：默认隐藏密码，显示关闭眼睛图标
            if (isPassword) {
                // This block comes after the rightIcon handling, so in password mode the
                // closed-eye image replaces any XML icon and the icon is shown even when none was
                // set.
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_close)
                binding.rightIconImageView.visibility = VISIBLE
                // 为密码输入框的右侧图标设置点击事件
                binding.rightIconImageView.setOnClickListener {
                    // This listener is set only here; a later setRightIconClickListener call
                    // replaces it and the toggle no longer runs.
                    togglePasswordVisibility()
                }
            }


            //是否显示Label
            val isShowLabel = typedArray.getBoolean(R.styleable.FormInputField_isShowLabel, true)
            binding.labelTextView.visibility = if (isShowLabel) VISIBLE else GONE


            typedArray.recycle()
        }
        // 监听输入框文本变化，自动隐藏错误提示
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any text change, from typing or from setText, hides the error, so showError has to
            // come after setting text to stay visible.
            override fun afterTextChanged(s: Editable?) {
                hideError()
            }
        })
    }

    /**
     * 切换密码可见性
     */
    private fun togglePasswordVisibility() {
        // Only fields put into password mode from XML react; for any other field a click changes
        // nothing.
        if (isPassword) {
            isPasswordVisible = !isPasswordVisible
            // The visible state uses the visible-password variation, so the text shows plainly
            // while staying in the text class, and the open eye marks that state.
            if (isPasswordVisible) {
                // 显示密码
                binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT or
                        android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_open  )
            } else {
                // 隐藏密码
                binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT or
                        android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_close)
            }
            // 光标移至文本末尾
            binding.inputEditText.setSelection(binding.inputEditText.text?.length ?: 0)
        }
    }

    /**
     * 添加文本变化监听器
     */
    fun addTextChangedListener(textWatcher: TextWatcher) {
        // This adds to the watcher attached in init rather than replacing it, so the error still
        // hides on each change.
        binding.inputEditText.addTextChangedListener(textWatcher)
    }

    /**
     * 获取EditText
     */
    fun getEditText(): EditText = binding.inputEditText

    /**
     * 获取输入框文本
     */
    fun getText(): String = binding.inputEditText.text.toString()

    /**
     * 隐藏错误提示
     */
    fun hideError() {
        binding.errorTextView.visibility = GONE
    }

    /**
     * 设置输入框EditText背景
     */
    fun setInputBackground(drawable: Drawable?) {
        // A null drawable leaves the current background unchanged.
        drawable?.let {
            binding.inputEditText.background = it
        }
    }

    /**
     * 设置输入框layout背景
     */
    fun setInputLayoutBackground(drawable: Drawable?) {
        drawable?.let {
            binding.inputLayout.background = it
        }
    }

    /**
     * 设置输入类型
     *
     * 支持的基本类型：
     * - 0x00000000: 正常文本（默认）
     * - 0x00000001: 数字
     * - 0x00000002: 电话号码
     * - 0x00000003: 邮箱
     * - 0x00000004: 密码（自动切换明文/密文）
     */
    fun setInputType(inputType: Int) {
        // Only the EditText type is set here; isPassword is not updated, so passing 4 masks the
        // text without the eye toggle. Unknown values such as 7 fall back to plain text.
        when (inputType) {
            0 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT
            1 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            2 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_PHONE
            3 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT or
                    android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            4 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT or
                    android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT
        }
    }



    /**
     * 设置Label文字
     */
    fun setLabelText(text: CharSequence?) {
        binding.labelTextView.text = text
    }

    /**
     * 设置Label文字style
     */
    fun setLabelTextStyle(style: Int) {
        // Any value other than 1, including 0 and negative numbers, gives normal.
        val typeface = when (style) {
            1 -> android.graphics.Typeface.BOLD
            0 -> android.graphics.Typeface.NORMAL
            else -> android.graphics.Typeface.NORMAL
        }
        // With a null typeface, the default family is used and only the style is applied.
        binding.labelTextView.setTypeface(null, typeface)
    }



    /**
     * 设置右侧图标点击事件
     */
    fun setRightIconClickListener(listener: OnClickListener?) {
        // This replaces the password toggle listener set in init.
        binding.rightIconImageView.setOnClickListener(listener)
    }

    /**
     * 设置是否显示Label
     */
    fun setShowLabel(show: Boolean) {
        binding.labelTextView.visibility = if (show) VISIBLE else GONE
    }


    /**
     * 设置文本
     */
    fun setText(text: String?) {
        // This triggers the internal watcher, so an error that is showing gets hidden.
        binding.inputEditText.setText(text)
    }

    /**
     * 显示错误提示
     */
    fun showError() {
        // Keeps whatever error text is already set, whether from XML or from an earlier call.
        binding.errorTextView.visibility = VISIBLE
    }

    /**
     * 显示错误提示（带自定义文字）
     */
    fun showError(errorText: String?) {
        // Null or empty text keeps the previous message but still shows the error line.
        if (!TextUtils.isEmpty(errorText)) {
            binding.errorTextView.text = errorText
        }
        binding.errorTextView.visibility = VISIBLE
    }
}
