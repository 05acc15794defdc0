/*
 * Exposes a long-press binding and a mock-data toggle whose bodies perform no work.
 */
package com.telrotro.app.debug

import android.content.Context
import android.widget.TextView

object TeamDebugHostUi {

    fun bindMockDataTitleLongPress(title: TextView, onToggled: () -> Unit) {
    }

    fun toggleMockData(context: Context) {
    }
}
