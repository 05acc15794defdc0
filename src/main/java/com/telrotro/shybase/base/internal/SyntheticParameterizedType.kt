/*
 * Holds a fixed raw class and argument array as a ParameterizedType with no owner; each read of
 * the arguments returns a copy of the array.
 */
package com.telrotro.shybase.base.internal

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class SyntheticParameterizedType(
    private val raw: Class<*>,
    private val actualArgs: Array<Type>
) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = actualArgs.clone()
    override fun getRawType(): Type = raw
    override fun getOwnerType(): Type? = null
}
