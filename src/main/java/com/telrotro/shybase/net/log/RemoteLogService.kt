/*
 * Sends log text to a remote service: a level-tagged line, a business error, or one request's
 * network log.
 */
package com.telrotro.shybase.net.log

/** 把日志交给远端日志服务（实现见 bugly.BuglyRemoteLogService）。 */
interface RemoteLogService {
    fun log(level: String, content: String)

    /** 全局业务错误。 */
    fun logError(tag: String, content: String)

    /** 一次请求的合并网络日志。 */
    fun logNetwork(tag: String, content: String)
}
