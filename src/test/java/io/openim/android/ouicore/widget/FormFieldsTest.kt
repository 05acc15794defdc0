package io.openim.android.ouicore.widget

import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The form widgets' attributes: the input field's types and the select item's label size, at twice mdpi density. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, qualifiers = "xhdpi")
class FormFieldsTest {

    private val context get() = BaseApp.inst()

    /** The email type is a text field for email addresses. */
    @Test
    fun emailFieldIsATextFieldForEmail() {
        val field = FormInputField(context)
        field.setInputType(3)
        assertEquals(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            field.findViewById<EditText>(R.id.inputEditText)!!.inputType,
        )
    }

    /** A label size of 20sp is drawn at 40 pixels, not scaled a second time. */
    @Test
    fun selectItemLabelTakesItsSizeOnce() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.labelTextSize, "20sp").build()
        val item = FormSelectItemView(context, attrs)
        assertEquals(40f, item.findViewById<TextView>(R.id.labelTextView)!!.textSize, 0.01f)
    }
}
