/*
 * Only onSuccess has to be implemented. onFail does nothing by default, and onError forwards to it
 * with code -1, the throwable's message and no JSON.
 */
package io.openim.android.ouicore.net

/** 带错误详情（服务端原始 JSON / 异常）的请求结果回调。 */
interface IRequestResultErrorInfoListener<T> {
    fun onSuccess(result: T)

    fun onFail(code: Int, msg: String?, errJson: String?) {}

    fun onError(e: Throwable) = onFail(-1, e.message, null)
}
