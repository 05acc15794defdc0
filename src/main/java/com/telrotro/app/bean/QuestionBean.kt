/*
 * Gson maps JSON keys, including created_at and updated_at, onto these fields; missing numeric
 * keys stay 0.
 */
package com.telrotro.app.bean

import com.google.gson.annotations.SerializedName

class QuestionBean {
    @SerializedName("created_at")
    var createdAt = 0

    @SerializedName("id")
    var id = 0

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("question")
    var question: String? = null

    @SerializedName("sort")
    var sort = 0

    @SerializedName("status")
    var status = 0

    @SerializedName("type")
    var type = 0

    @SerializedName("updated_at")
    var updatedAt = 0

    /**
     * Returns the question text, throwing NullPointerException if question is null.
     */
    override fun toString(): String = question!!
}
