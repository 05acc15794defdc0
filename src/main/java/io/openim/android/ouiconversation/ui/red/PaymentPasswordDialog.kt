/*
 * Collects up to six digits from ten keypad buttons and a delete button. Each tap updates a text
 * buffer, and after every change the six position views are redrawn from it. When the sixth digit
 * arrives, validatePassword dims and disables the keypad's children. onViewCreated must fill the
 * position list and keypad field before any tap is handled.
 */
package io.openim.android.ouiconversation.ui.red

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouiconversation.R

/**
 * Simple 6-digit payment-password dialog with a numeric keypad.
 */
class PaymentPasswordDialog : DialogFragment() {

    interface OnPasswordValidationListener {
        fun onPasswordValidation(password: String, isValid: Boolean)
    }

    /**
     * Holds one view per position, in order digit1 to digit6. updatePasswordDisplay indexes 0 to
     * 5, so all six must be present.
     */
    private val passwordDigits = mutableListOf<TextView>()
    /**
     * Holds the raw entered digits; onDigitClick caps it at six.
     */
    private val enteredPassword = StringBuilder()
    private lateinit var keypadLayout: GridLayout
    private var onPasswordValidationListener: OnPasswordValidationListener? = null

    private fun onDigitClick(digit: String) {
        // Taps after the sixth digit are ignored. For example, at length 5 a tap makes 6 and
        // triggers validation, and any later tap changes nothing.
        if (enteredPassword.length < 6) {
            enteredPassword.append(digit)
            updatePasswordDisplay()

            if (enteredPassword.length == 6) {
                validatePassword(enteredPassword.toString())
            }
        }
    }

    private fun onDeleteClick() {
        if (enteredPassword.isNotEmpty()) {
            // Removes only the last digit. On an empty buffer the call does nothing.
            enteredPassword.deleteCharAt(enteredPassword.length - 1)
            updatePasswordDisplay()
        }
    }

    private fun setKeypadEnabled(enabled: Boolean) {
        keypadLayout.alpha = if (enabled) 1.0f else 0.5f
        for (i in 0 until keypadLayout.childCount) {
            val child = keypadLayout.getChildAt(i)
            child.isEnabled = enabled
        }
    }

    private fun updatePasswordDisplay() {
        // Rewrites all six positions on each call, so a position freed by delete is cleared back
        // to empty text.
        for (i in 0 until 6) {
            if (i < enteredPassword.length) {
                // Filled positions show a fixed string from StringLookup rather than the digit
                // itself.
                passwordDigits[i].text = StringLookup._se_v1("").intern()
            } else {
                passwordDigits[i].text = ""
            }
        }
    }

    /**
     * Dims the keypad to half opacity and disables each of its children once six digits are in.
     */
    private fun validatePassword(password: String) {
        setKeypadEnabled(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These window changes run before the layout is inflated, because requestFeature has to be
        // called before content is added to the window.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_payment_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be set before any tap can reach setKeypadEnabled, which reads this lateinit
        // field.
        keypadLayout = view.findViewById(R.id.keypadLayout)!!

        // Initialize password digit views
        passwordDigits.add(view.findViewById(R.id.digit1)!!)
        passwordDigits.add(view.findViewById(R.id.digit2)!!)
        passwordDigits.add(view.findViewById(R.id.digit3)!!)
        passwordDigits.add(view.findViewById(R.id.digit4)!!)
        passwordDigits.add(view.findViewById(R.id.digit5)!!)
        passwordDigits.add(view.findViewById(R.id.digit6)!!)

        // Set up keypad buttons
        listOf(
            R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9
        ).forEach { buttonId ->
            view.findViewById<Button>(buttonId)!!.setOnClickListener { button ->
                onDigitClick((button as Button).text.toString())
            }
        }

        // Set up delete button
        view.findViewById<ImageButton>(R.id.btnDelete)!!.setOnClickListener {
            onDeleteClick()
        }
    }

    /**
     * Stores the listener; passing null clears it.
     */
    fun setOnPasswordValidationListener(listener: OnPasswordValidationListener?) {
        onPasswordValidationListener = listener

    }
}
