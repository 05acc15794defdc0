/*
 * Builds log tags by appending a fixed separator and an extra string to a base tag. A null extra
 * returns the tag unchanged.
 */
@file:JvmName("LoggerKt")

package com.tencent.rdelivery.util

import apkmanager.stringen.v1.H7f96fc5e

internal infix fun String.appendTag(extraStr: String?) =
    if (extraStr != null) this + (H7f96fc5e._se_v1("").intern() + extraStr) else this
/**
 * The JVM name appendTagOf gives Java callers a plain static function next to the infix extension.
 */
@JvmName("appendTagOf") internal fun appendTag(tag: String, extraStr: String?) = tag appendTag extraStr
