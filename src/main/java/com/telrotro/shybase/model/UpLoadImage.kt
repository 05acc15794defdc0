/*
 * Serializable object name and URL pair; the property names are used as the serialized keys.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class UpLoadImage(val object_name: String, val url: String)
