/*
 * Pairs an event type with an optional payload of any type.
 */
package com.telrotro.shybase.event

data class FlowBean(val event: FlowType, val data: Any?)
