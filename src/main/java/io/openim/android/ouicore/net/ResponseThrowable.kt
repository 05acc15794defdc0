/*
 * Exception that carries a numeric status, an optional error JSON string and its own message next
 * to the wrapped cause; the status can be replaced after construction and is read through getCode.
 */
package io.openim.android.ouicore.net

import apkmanager.stringen.v1.H7f96fc5e

class ResponseThrowable(throwable: Throwable?, code: Int) : Exception(
    throwable
) {
    private var status = code
    var errJson: String? = null
    private var msg: String? = null

    fun getCode() = status

    /**
     * Returns only what setMessage stored, so it stays null until that call, even when the wrapped
     * cause has a message of its own.
     */
    override val message: String?
        get() = msg

    fun setMessage(message: String?) {
        msg = message
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    override fun toString(): String {
        return H7f96fc5e._se_v1("").intern() + status + H7f96fc5e._se_v1("").intern() + msg + H7f96fc5e._se_v1("").intern()
    }
}
