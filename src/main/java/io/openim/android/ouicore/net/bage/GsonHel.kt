/*
 * Every conversion goes through one shared Gson instance, and any exception becomes a null result.
 * Because the element type is only known as a Class at runtime, the generic Base envelope types
 * are built by hand as ParameterizedType values so that Gson can fill them.
 */
package io.openim.android.ouicore.net.bage

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Gson 辅助：对象与 JSON 互转，以及按 [Base] 信封解析接口返回。解析失败时返回 null。 */
object GsonHel {
    val gson: Gson = Gson()

    fun toJson(obj: Any?): String? = runCatching { gson.toJson(obj) }.getOrNull()

    fun <T> fromJson(json: String?, clazz: Class<T>): T? =
        runCatching { gson.fromJson(json, clazz) }.getOrNull()

    /**
     * For clazz = User the target type is Base<User>, built from Base as the raw type and clazz as
     * its only argument.
     */
    fun <T> dataObject(body: String?, clazz: Class<T>): Base<T>? =
        runCatching { gson.fromJson<Base<T>>(body, ParameterizedTypeImpl(Base::class.java, arrayOf(clazz))) }.getOrNull()

    /**
     * Two layers are nested: for clazz = User the inner type is List<User> and the outer one is
     * Base<List<User>>.
     */
    fun <T> dataArray(body: String?, clazz: Class<T>): Base<List<T>>? {
        val listType = ParameterizedTypeImpl(List::class.java, arrayOf(clazz))
        return runCatching {
            gson.fromJson<Base<List<T>>>(body, ParameterizedTypeImpl(Base::class.java, arrayOf(listType)))
        }.getOrNull()
    }

    class ParameterizedTypeImpl(private val raw: Type, private val args: Array<Type>) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> = args

        override fun getOwnerType(): Type? = null

        override fun getRawType(): Type = raw
    }
}
