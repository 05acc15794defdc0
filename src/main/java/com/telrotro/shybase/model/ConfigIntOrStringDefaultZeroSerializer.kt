/*
 * Reads an integer config field leniently from JSON, falling back to 0, and writes it back as a
 * plain int. Formats other than kotlinx JSON skip the lenient parsing and use a strict int read.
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

object ConfigIntOrStringDefaultZeroSerializer : KSerializer<Int> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(StringLookup._se_v1("").intern(), PrimitiveKind.INT)

    // Accepts a number or a numeric string; anything unparsable falls back to 0.
    override fun deserialize(decoder: Decoder): Int {
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeInt()
        val el = jsonDecoder.decodeJsonElement()
        // Objects and arrays return 0 here; JSON null is a primitive, so it reaches the parsing
        // below.
        val prim = el as? JsonPrimitive ?: return 0
        val raw = prim.content.trim()
        if (raw.isEmpty() || raw.equals(StringLookup._se_v1("").intern(), ignoreCase = true)) return 0
        raw.toIntOrNull()?.let { return it }
        // Decimal text truncates toward zero, so "3.9" gives 3 and "-2.5" gives -2; NaN becomes 0.
        return raw.toDoubleOrNull()?.toInt() ?: 0
    }

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }
}
