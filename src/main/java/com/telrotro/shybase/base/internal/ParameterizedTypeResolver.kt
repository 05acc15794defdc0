/*
 * Finds the concrete view model and binding classes that a class gives to a two-argument generic
 * base class, and returns them as a ParameterizedType. The public extension tries three searches
 * in a fixed order. First it walks the Java generic superclass chain and accepts a match only if
 * every argument is a concrete class. Next it pairs the binding argument of ShyBaseBindingActivity
 * with the view model argument of ShyBaseBindingActivity's own superclass. Last it searches Kotlin
 * supertypes, resolving type parameters where it can and throwing where it cannot.
 */
package com.telrotro.shybase.base.internal

import androidx.viewbinding.ViewBinding
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.base.ShyBaseBindingActivity
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.jvmErasure

/**
 * Searches Kotlin supertypes depth first, interfaces included, and returns the first supertype
 * whose classifier is rawBase, keeping that supertype's type arguments as written.
 */
private fun findKotlinParameterizedSupertype(kClass: KClass<*>, rawBase: KClass<*>): KType? {
    for (superType in kClass.supertypes) {
        // A supertype whose classifier is a type parameter, not a class, is skipped.
        val classifier = superType.classifier as? KClass<*> ?: continue
        if (classifier == rawBase) return superType
        val nested = findKotlinParameterizedSupertype(classifier, rawBase)
        if (nested != null) return nested
    }
    return null
}

/**
 * Runs the same depth-first search with ShyBaseBindingActivity as the fixed target.
 */
private fun findKotlinBindingSupertype(kClass: KClass<*>): KType? {
    for (superType in kClass.supertypes) {
        val classifier = superType.classifier as? KClass<*> ?: continue
        if (classifier == ShyBaseBindingActivity::class) return superType
        val nested = findKotlinBindingSupertype(classifier)
        if (nested != null) return nested
    }
    return null
}

private fun resolveConcreteType(
    type: KType?,
    origin: KClass<*>,
    isViewModel: Boolean
): KType {
    checkNotNull(type) {
        origin.java.name + H7f96fc5e._se_v1("").intern()
    }
    val classifier = type.classifier
    // A concrete argument is returned unchanged; only a type parameter needs further resolution.
    if (classifier !is KTypeParameter) return type
    // A binding type parameter may still be bound through ShyBaseBindingActivity
    if (!isViewModel) {
        // Uses the first argument of the ShyBaseBindingActivity supertype, but only if that
        // argument is itself concrete.
        findKotlinBindingSupertype(origin)?.arguments?.getOrNull(0)?.type
            ?.takeIf { it.classifier !is KTypeParameter }
            ?.let { return it }
    }
    error(origin.java.name + H7f96fc5e._se_v1("").intern() + classifier)
}

private fun kotlinParameterizedSupertypeOrThrow(
    clazz: Class<*>,
    rawBase: Class<*>
): ParameterizedType {
    val kotlinType = findKotlinParameterizedSupertype(clazz.kotlin, rawBase.kotlin)
    checkNotNull(kotlinType) {
        clazz.name + H7f96fc5e._se_v1("").intern() + rawBase.simpleName +
            H7f96fc5e._se_v1("").intern()
    }

    // Argument 0 is resolved as the view model and argument 1 as the binding.
    val vmType = resolveConcreteType(
        type = kotlinType.arguments.getOrNull(0)?.type,
        origin = clazz.kotlin,
        isViewModel = true
    )
    val bindingType = resolveConcreteType(
        type = kotlinType.arguments.getOrNull(1)?.type,
        origin = clazz.kotlin,
        isViewModel = false
    )
    // jvmErasure drops nested generics, so for example List<String> becomes List.
    val vmClass = vmType.jvmErasure.java
    val bindingClass = bindingType.jvmErasure.java
    // Rejects the bare ViewBinding interface, which names no specific binding class.
    if (ViewBinding::class.java.isAssignableFrom(bindingClass) && bindingClass == ViewBinding::class.java) {
        error(
            clazz.name + H7f96fc5e._se_v1("").intern() + ViewBinding::class.java.name +
                H7f96fc5e._se_v1("").intern()
        )
    }

    return SyntheticParameterizedType(
        raw = rawBase,
        actualArgs = arrayOf(vmClass, bindingClass)
    )
}

private fun findJvmParameterizedSupertype(start: Class<*>, rawBase: Class<*>): ParameterizedType? {
    var current: Class<*>? = start
    // Follows superclasses only, not interfaces, and stops at Any or at a class with no generic
    // superclass.
    while (current != null && current != Any::class.java) {
        val genericSuperclass = current.genericSuperclass ?: break
        if (genericSuperclass is ParameterizedType) {
            val rawSuperType = genericSuperclass.rawType as Class<*>
            // A match whose arguments are still type variables or nested generics is passed over,
            // and the walk goes on upward.
            if (rawSuperType == rawBase &&
                genericSuperclass.actualTypeArguments.all { it is Class<*> }
            ) {
                return genericSuperclass
            }
        }
        current = current.superclass
    }
    return null
}

// Combines the binding argument of ShyBaseBindingActivity with the view model argument of the class above it
private fun findBindingActivityJvmSupertype(start: Class<*>, rawBase: Class<*>): ParameterizedType? {
    var current: Class<*>? = start
    while (current != null && current != Any::class.java) {
        val genericSuperclass = current.genericSuperclass
        if (genericSuperclass is ParameterizedType &&
            genericSuperclass.rawType == ShyBaseBindingActivity::class.java
        ) {
            val bindingClass = genericSuperclass.actualTypeArguments.getOrNull(0)
            if (bindingClass is Class<*>) {
                // The view model argument is read from the generic superclass of
                // ShyBaseBindingActivity, so ShyBaseBindingActivity must directly extend rawBase.
                val vmType = current.superclass?.genericSuperclass
                if (vmType is ParameterizedType && vmType.rawType == rawBase) {
                    val vmClass = vmType.actualTypeArguments.getOrNull(0)
                    if (vmClass is Class<*>) {
                        return SyntheticParameterizedType(rawBase, arrayOf(vmClass, bindingClass))
                    }
                }
            }
        }
        current = current.superclass
    }
    return null
}

fun Class<*>.findParameterizedSupertype(rawBase: Class<*>): ParameterizedType {
    // Both JVM walks run before the Kotlin search, which can throw, so the Kotlin search is
    // reached only when both walks return null.
    findJvmParameterizedSupertype(this, rawBase)?.let { return it }
    findBindingActivityJvmSupertype(this, rawBase)?.let { return it }
    return kotlinParameterizedSupertypeOrThrow(this, rawBase)
}
