/*
 * Collects a six-character payment password in a dialog. A hidden-style EditText holds the typed
 * text, and a row of generated TextView boxes mirrors how many characters it contains. The init
 * block must look up llDigits and etPassword before setupDigits runs, because setupDigits fills
 * digitContainer and attaches the watcher to etPassword. Confirm passes the text to onConfirmed
 * only when it is exactly PASSWORD_LENGTH long. Focus and the soft keyboard are requested when the
 * dialog shows, when the digit row is tapped, and after an incomplete confirm.
 */
package com.telrotro.app.ui.mine

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast

class QlPaymentPasswordDialog(
    context: Context,
    private val onConfirmed: (String) -> Unit,
) : Dialog(context, io.openim.android.ouicore.R.style.common_dialog) {

    private val digitContainer: LinearLayout
    private val etPassword: EditText
    private val digitViews = mutableListOf<TextView>()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ql_payment_password, null)
        setContentView(contentView)
        setCancelable(true)
        // Width is 92% of the screen width in pixels, for example 1080 px gives (int)993.6 = 993
        // px, and the height wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.92f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        digitContainer = contentView.requireViewById(R.id.llDigits)
        etPassword = contentView.requireViewById(R.id.etPassword)
        setupDigits()

        contentView.requireViewById<TextView>(R.id.btnCancel).click { dismiss() }
        contentView.requireViewById<TextView>(R.id.btnConfirm).click {
            val password = etPassword.text?.toString().orEmpty()
            // Only an exact length passes; shorter input shows a toast and refocuses the field,
            // and the dialog stays open.
            if (password.length != PASSWORD_LENGTH) {
                showToast(context.getString(R.string.ql_pay_password_incomplete))
                focusInput()
                return@click
            }
            // The dialog is dismissed before the callback is invoked, so onConfirmed runs with the
            // dialog already closing.
            dismiss()
            onConfirmed(password)
        }
        setOnShowListener { focusInput() }
    }

    private fun setupDigits() {
        repeat(PASSWORD_LENGTH) { index ->
            val digit = TextView(context)
            val params = LinearLayout.LayoutParams(
                dp(46),
                dp(46),
            )
            // Every box after the first gets a 6 dp leading gap, which is the same spacing
            // applyEqualDigitSize subtracts from the width.
            if (index > 0) params.marginStart = dp(6)
            digit.layoutParams = params
            digit.background = digit.context.getDrawable(R.drawable.bg_payment_password_digit_box)
            digit.gravity = android.view.Gravity.CENTER
            digit.setTextColor(android.graphics.Color.BLACK)
            digit.textSize = 18f
            digitContainer.addView(digit)
            digitViews += digit
        }
        // Posted so the container has been laid out and its width is known when the boxes are
        // resized.
        digitContainer.post { applyEqualDigitSize() }
        digitContainer.click { focusInput() }
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Fills the first password.length boxes with a string from StringLookup and clears the
            // rest, so the boxes show how many characters were typed rather than which ones.
            override fun afterTextChanged(s: Editable?) {
                val password = s?.toString().orEmpty()
                digitViews.forEachIndexed { index, textView ->
                    textView.text = if (index < password.length) StringLookup._se_v1("").intern() else ""
                }
            }
        })
    }

    // Resizes the digit boxes into equal squares that fill the container width.
    private fun applyEqualDigitSize() {
        val spacing = dp(6) * (PASSWORD_LENGTH - 1)
        // Example: a 600 px container at density 3 gives spacing 18*5 = 90 and a box of (600-90)/6
        // = 85 px. With a zero width, (0-90)/6 = -15 is raised to 1 by coerceAtLeast.
        val boxSize = ((digitContainer.width - spacing) / PASSWORD_LENGTH).coerceAtLeast(1)
        digitViews.forEachIndexed { index, digit ->
            digit.layoutParams = LinearLayout.LayoutParams(boxSize, boxSize).apply {
                if (index > 0) marginStart = dp(6)
            }
        }
    }

    private fun focusInput() {
        etPassword.requestFocus()
        // Showing the keyboard is posted so it runs in a later message, after the focus request
        // has been made.
        etPassword.post {
            // The service name comes from StringLookup, and the result is cast to
            // InputMethodManager.
            val imm = context.getSystemService(StringLookup._se_v1("").intern()) as InputMethodManager
            imm.showSoftInput(etPassword, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Rounds to the nearest pixel: 46 dp at density 2.75 is 126.5 + 0.5 = 127 px.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        private const val PASSWORD_LENGTH = 6
    }
}
