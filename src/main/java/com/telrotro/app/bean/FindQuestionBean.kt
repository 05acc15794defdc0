/*
 * Gson fills these fields from the named JSON keys; absent keys leave them null.
 */
package com.telrotro.app.bean

import com.google.gson.annotations.SerializedName

class FindQuestionBean {
    @SerializedName("question")
    var question: String? = null

    @SerializedName("questionID")
    var questionID: Int? = null

    @SerializedName("userID")
    var userID: String? = null
}
