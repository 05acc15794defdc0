/* Stand-in for the SDK's AttaEventReporter (outside code, not served): keeps the SLA events it is given; sends nothing (no collector here). */
package com.tencent.rmonitor.sla

class AttaEventReporter private constructor() {
    private val events = ArrayList<AttaEvent>()

    fun addEvent(event: AttaEvent) = synchronized(events) { events.add(event) }

    fun reportAsync(event: AttaEvent, immediately: Boolean) = addEvent(event)

    fun pendingEvents(): List<AttaEvent> = synchronized(events) { ArrayList(events) }

    companion object {
        private val instance = AttaEventReporter()

        @JvmStatic fun getInstance(): AttaEventReporter = instance
    }
}
