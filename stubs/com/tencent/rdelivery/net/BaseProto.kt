/** Stand-in for RDelivery's protocol base (outside code, not served): the JSON forms and the protocol's enums. */
package com.tencent.rdelivery.net

interface BaseProto {
    fun toJson(): String = ""
    fun toJsonString(): String = toJson()

    enum class PullTarget(val value: Int) { PROJECT(0), APP(1) }
    enum class ServerType(val value: Int) { RELEASE(0), PRE_RELEASE(1), TEST(2) }
    enum class Platform(val value: Int) { ANDROID(1), APAD(2) }
    enum class Code(val value: Int) { SUCCESS(0) }
    enum class OP(val value: Int) { NOOP(0), UPDATE(1), DELETE(2) }
    enum class PullType(val value: Int) { ALL(0), KEYS(1), SCENE(2) }
}
