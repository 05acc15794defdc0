package com.telrotro.app.ui.contact

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telrotro.app.R

/**
 * The contact screens' search row: the input ([editText]) and a text that shows the hint where the row only
 * opens the search page ([textView]). A row with its own click listener takes the touches itself.
 */
class SearchInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val editText: EditText
    val textView: TextView

    init {
        inflate(context, R.layout.view_search_input, this)
        editText = findViewById<EditText>(R.id.editText)!!
        textView = findViewById<TextView>(R.id.textView)!!
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = hasOnClickListeners()
}
