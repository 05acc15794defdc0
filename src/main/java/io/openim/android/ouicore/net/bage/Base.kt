/*
 * Generic response envelope with an error code that defaults to 0, two error texts and an optional
 * typed payload.
 */
package io.openim.android.ouicore.net.bage

class Base<T> {
    var errCode = 0
    var errMsg: String? = null
    var errDlt: String? = null
    var data: T? = null
}
