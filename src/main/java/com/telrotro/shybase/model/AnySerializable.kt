/*
 * A serializable type with no properties, encoded as an empty object.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
class AnySerializable
