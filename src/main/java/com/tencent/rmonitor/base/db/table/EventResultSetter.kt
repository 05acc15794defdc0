/*
 * Copies one integer column from the cursor's current row into the event's eventResult whenever
 * this object is invoked as a function.
 */
package com.tencent.rmonitor.base.db.table

import android.database.Cursor
import apkmanager.stringen.v1.StringLookup
import com.tencent.rmonitor.sla.AttaEvent

internal class EventResultSetter(private val event: AttaEvent, private val cursor: Cursor) : () -> Unit {
    /**
     * Reads the column value from [cursor] into [event].
     */
    override fun invoke() {
        // Resolves the column name through StringLookup and interns it, then looks up its index by
        // name.
        val columnIndex = cursor.getColumnIndex(StringLookup._se_v1("").intern())
        event.eventResult = cursor.getInt(columnIndex)
    }
}
