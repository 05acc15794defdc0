/*
 * Generic response envelope whose errCode and errMsg JSON fields map to code and message.
 */
package com.telrotro.shybase.net.classic

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("errCode")
    val code: Int = SUCCESS_CODE,
    @SerializedName("errMsg")
    val message: String? = null,
    val data: T? = null
)
