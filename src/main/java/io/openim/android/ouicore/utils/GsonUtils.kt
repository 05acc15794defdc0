/*
 * Parses JSON responses into a Base wrapper whose payload type is chosen at runtime. One shared
 * Gson maps camelCase fields to snake_case keys and reads Dates from numbers.
 */
package io.openim.android.ouicore.utils

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import io.openim.android.ouicore.net.bage.Base
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

object GsonUtils {
    /**
     * Under this policy a field named userName reads the JSON key user_name.
     */
    private val GSON: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { json, _, _ ->
            Date(json.asJsonPrimitive.asLong)
        })
        .create()

    fun <T> fromJson(json: String, dataType: Type): Base<T> {
        val baseType = object : TypeToken<Base<T>>() {}.type
        // T is erased at runtime, so the type Base<dataType> is built by hand. Passing
        // User::class.java yields Base<User> for Gson.
        val parameterizedType: Type = ParameterizedTypeImpl(Base::class.java, arrayOf(dataType))
        return GSON.fromJson(json, parameterizedType)
    }

    private class ParameterizedTypeImpl(
        private val rawType: Type,
        private val actualTypeArguments: Array<Type>
    ) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            return actualTypeArguments
        }

        override fun getOwnerType(): Type? {
            // There is no enclosing type, since Base is used as a top-level class here.
            return null
        }

        override fun getRawType(): Type {
            return rawType
        }
    }
}
