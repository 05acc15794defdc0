/*
 * Converts BigDecimal values to text when encoding and back when decoding. With JSON input,
 * decoding accepts any primitive and falls back to zero for non-primitive, blank, marker-matching
 * or unparsable content, so lenient input never fails here.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.H7f96fc5e
import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Serializes [BigDecimal] as JSON **string** and deserializes from a JSON **number or string** (via [JsonPrimitive.content]).
 */
object BigDecimalAsNumberSerializer : KSerializer<BigDecimal> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(H7f96fc5e._se_v1("").intern(), PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: BigDecimal,
    ) {
        // toPlainString avoids exponent notation, so 1E+3 is written as "1000".
        encoder.encodeString(value.toPlainString())
    }

    override fun deserialize(decoder: Decoder): BigDecimal {
        // Non-JSON decoders read a string directly, with no zero fallback, so malformed text
        // throws here.
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeString().toBigDecimal()
        // A JSON object or array yields zero instead of an error.
        val primitive = jsonDecoder.decodeJsonElement() as? JsonPrimitive ?: return BigDecimal.ZERO
        val raw = primitive.content.trim()
        // Whitespace-only content trims to empty and becomes zero, as does text equal to the
        // decoded marker string in any letter case.
        if (raw.isEmpty() || raw.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return BigDecimal.ZERO
        // Text such as "abc" that BigDecimal cannot parse becomes zero rather than propagating the
        // exception.
        return runCatching { BigDecimal(raw) }.getOrElse { BigDecimal.ZERO }
    }
}
