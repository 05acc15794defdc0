package io.openim.android.ouicore.net

import com.google.gson.annotations.SerializedName

/**
 * Server response entity
 */
class CommonResponse<T> {
    /**
     * The specific response data
     */
    @SerializedName("data")
    var data: T? = null

    /**
     * The response code to show status of common
     */
    @SerializedName("code")
    var code = 0

    /**
     * Helpful description
     */
    @SerializedName("msg")
    var msg: String? = null

    /**
     * Says that the call was a success or not
     */
    val isSuccess: Boolean
        get() = code == 200
}
