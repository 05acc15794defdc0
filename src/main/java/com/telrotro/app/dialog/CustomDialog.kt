/*
 * Shows a dialog with a title, an optional subtitle, content text, a close icon and a confirm
 * button. Each setter stores its value in a field and, if the view binding already exists, also
 * updates the view, so it can be called before or after the dialog is shown. onCreate inflates the
 * layout, sizes the window and then calls initViews, which applies the stored fields. Setters
 * return the dialog so calls can be chained.
 */
package com.telrotro.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.R
import com.telrotro.app.databinding.DialogCustomBinding

class CustomDialog(context: Context) : Dialog(context) {
    private lateinit var binding: DialogCustomBinding
    private var titleText: String? = null
    /**
     * The subtitle is shown only when showSubtitle is true and this text is non-empty; setSubtitle
     * sets both.
     */
    private var subtitleText: String = ""
    private var contentText: String = ""
    private var buttonText: String? = null
    private var showSubtitle: Boolean = false
    /**
     * A null listener means the confirm button only dismisses the dialog.
     */
    private var onConfirmClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 设置对话框样式
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogCustomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 设置对话框宽度
        window?.apply {
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
            val displayMetrics = DisplayMetrics()
            // The window manager service is fetched here only to read the screen metrics used for
            // the width below.
            val wm = context.getSystemService(StringLookup._se_v1("").intern()) as WindowManager
            wm.defaultDisplay.getMetrics(displayMetrics)
            // On a screen 1080 pixels wide, this gives (1080 * 0.9f).toInt() = 972 pixels; the
            // height wraps the content.
            val width = (displayMetrics.widthPixels * 0.9f).toInt() // 设置为屏幕宽度的90%
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            
            // 允许对话框外的触摸事件传递给后面的窗口
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            )
        }
        
        // 设置对话框属性
        setCancelable(false)
        // Back press and outside taps cannot close the dialog, so only the close icon, the confirm
        // button or code calling dismiss do; outside touches still reach the windows behind
        // because of FLAG_NOT_TOUCH_MODAL.
        setCanceledOnTouchOutside(false)
            
        initViews()
    }

    private fun initViews() {
        // 设置标题
        binding.tvTitle.text = titleText ?: context.getString(R.string.dialog_title_tips)
        
        // 设置副标题和对应的样式
        if (showSubtitle && subtitleText.isNotEmpty()) {
            binding.tvSubtitle.visibility = View.VISIBLE
            binding.tvSubtitle.text = subtitleText
        } else {
            binding.tvSubtitle.visibility = View.GONE
        }
        
        // 设置内容
        binding.tvContent.text = contentText
        
        // 设置按钮文本
        binding.btnConfirm.text = buttonText ?: context.getString(R.string.common_confirm)
        
        // 设置关闭按钮点击事件
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        
        // 设置确定按钮点击事件
        binding.btnConfirm.setOnClickListener {
            // The listener runs before dismiss.
            onConfirmClick?.invoke()
            dismiss()
        }
    }

    fun setTitle(title: String): CustomDialog {
        this.titleText = title
        // Before onCreate the binding does not exist, so only the field is stored and initViews
        // applies it later.
        if (::binding.isInitialized) {
            binding.tvTitle.text = title
        }
        return this
    }

    fun setSubtitle(subtitle: String): CustomDialog {
        this.subtitleText = subtitle
        this.showSubtitle = true
        if (::binding.isInitialized) {
            binding.tvSubtitle.visibility = View.VISIBLE
            binding.tvSubtitle.text = subtitle
        }
        return this
    }

    fun setContent(content: String): CustomDialog {
        this.contentText = content
        if (::binding.isInitialized) {
            binding.tvContent.text = content
        }
        return this
    }

    fun setButtonText(text: String): CustomDialog {
        this.buttonText = text
        if (::binding.isInitialized) {
            binding.btnConfirm.text = text
        }
        return this
    }

    fun setOnConfirmClickListener(listener: () -> Unit): CustomDialog {
        // The field is read at click time, so a listener set after show still takes effect.
        this.onConfirmClick = listener
        return this
    }
}
