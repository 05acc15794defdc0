/*
 * Carries one Long id through kotlinx.serialization, and an input that lacks id decodes with id
 * set to 0.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class EnrollmentSubmitResult(
    val id: Long = 0
)
