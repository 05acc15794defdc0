@file:JvmName("BaseResponseKt")

package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlin.reflect.KType

const val SUCCESS_CODE: Int = 0

/**
 * 通用响应成功判断扩展。SUCCESS 且 data 非空返回 data；业务错误或 data 缺失
 * 抛 [ServiceException.business]，错误信息以 [BaseResponse.message] 透传，为空白时改用备用信息。
 */
fun <T> BaseResponse<T>.requireData(): T {
    if (code != SUCCESS_CODE) throw ServiceException.business(code, message.orEmpty())
    return data ?: throw ServiceException.business(
        code,
        message.orEmpty().ifBlank { StringLookup._se_v1("").intern() }
    )
}

/**
 * [requireData] 的可空变体。业务错误仍抛 [ServiceException]；成功时允许 data 缺失（返回 null）。
 */
fun <T> BaseResponse<T>.requireDataOrNull(): T? =
    if (code == SUCCESS_CODE) data else throw ServiceException.business(code, message.orEmpty())

/**
 * KType 变体。data 缺失时：type 标记可空返回 null；type 为 String 返回空串；
 * 其他类型按业务错误抛 [ServiceException]。
 */
@Suppress("UNCHECKED_CAST")
@Throws(ServiceException::class)
fun <T> BaseResponse<T>.requireSuccessData(type: KType): T? {
    if (code != SUCCESS_CODE) throw ServiceException.business(code, message.orEmpty())
    if (data != null) return data
    if (type.isMarkedNullable) return null
    if (type.classifier == String::class) return "" as T
    throw ServiceException.business(code, message.orEmpty().ifBlank { StringLookup._se_v1("").intern() })
}

/**
 * KSerializer 变体——kotlinx-serialization 路径使用。data 缺失时：
 *  - 描述符可空 → 返回 null；
 *  - 描述符类型为 PrimitiveKind.STRING → 返回空串；
 *  - 其他情况抛 [ServiceException]。
 */
@Suppress("UNCHECKED_CAST")
fun <T> BaseResponse<T>.requireSuccessData(serializer: KSerializer<T>): T? {
    if (code != SUCCESS_CODE) throw ServiceException.business(code, message.orEmpty())
    if (data != null) return data
    if (serializer.descriptor.isNullable) return null
    if (serializer.descriptor.kind is PrimitiveKind.STRING) return "" as T
    throw ServiceException.business(code, message.orEmpty().ifBlank { StringLookup._se_v1("").intern() })
}
