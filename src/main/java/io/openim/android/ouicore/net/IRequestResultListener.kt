/*
 * Only onSuccess has to be implemented. The coded onFail drops the code and passes the message to
 * the plain onFail, turning null into an empty string, and the plain onFail does nothing by
 * default.
 */
package io.openim.android.ouicore.net

/** 请求结果回调；失败既可带业务码也可只带信息。 */
interface IRequestResultListener<T> {
    fun onSuccess(result: T)

    fun onFail(msg: String) {}

    fun onFail(code: Int, msg: String?) = onFail(msg.orEmpty())
}
