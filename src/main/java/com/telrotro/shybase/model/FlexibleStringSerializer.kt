/*
 * Lenient kotlinx string serializer: under JSON it takes any primitive token and returns its text,
 * while other formats decode an ordinary string. Encoding always writes a plain string.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * 将任意JSON原始值按字符串解析, 非原始值解析为空字符串
 */
object FlexibleStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(StringLookup._se_v1(""), PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        return when (decoder) {
            is JsonDecoder -> {
                val element = decoder.decodeJsonElement()
                if (element is JsonPrimitive) {
                    // Content is the unquoted text, so 42 yields "42", true yields "true" and JSON
                    // null yields "null".
                    element.content
                } else {
                    ""
                }
            }

            else -> {
                // Non-JSON formats get no leniency and must supply a real string.
                decoder.decodeString()
            }
        }
    }

    override fun serialize(encoder: Encoder, value: String) {
        // A value read from the number 42 is written back as the string "42".
        encoder.encodeString(value)
    }
}
