/** Stand-in for RDelivery's target types (outside code, not served): a config item or a switch. */
package com.tencent.rdelivery.report

enum class TargetType(val value: String) { DATA("data"), SWITCH("switch") }
