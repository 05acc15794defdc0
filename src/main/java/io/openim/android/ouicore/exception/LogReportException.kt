/*
 * An exception that carries an optional tag, category and API request and response logs besides
 * the message and cause. The companion factories of, wrap and message all build it through the
 * constructor, taking tag before message. toString joins the parts that are present and marks
 * whether API logs exist without printing them.
 */
package io.openim.android.ouicore.exception

import apkmanager.stringen.v1.H7f96fc5e

class LogReportException : Exception {
    val tag: String?
    val category: String?
    val apiRequestLog: String?
    val apiResponseLog: String?

    @JvmOverloads
    constructor(
        message: String, tag: String? = null, category: String? = null, apiRequestLog: String? = null,
        apiResponseLog: String? = null, cause: Throwable? = null
    ) : super(message, cause) {
        this.tag = tag
        this.category = category
        this.apiRequestLog = apiRequestLog
        this.apiResponseLog = apiResponseLog
    }

    /**
     * A null tag, category or cause is left out, and each tag or category entry ends with the
     * separator.
     */
    override fun toString(): String {
        val sb = StringBuilder(H7f96fc5e._se_v1("").intern())
        val semicolon = H7f96fc5e._se_v1("").intern()
        tag?.let { sb.append(H7f96fc5e._se_v1("").intern()).append(it).append(semicolon) }
        category?.let { sb.append(H7f96fc5e._se_v1("").intern()).append(it).append(semicolon) }
        sb.append(H7f96fc5e._se_v1("").intern()).append(message)
        cause?.let { sb.append(H7f96fc5e._se_v1("").intern()).append(it) }
        // Only marks that API logs are present; their contents are left out.
        if (!apiRequestLog.isNullOrBlank()) {
            // Because of else-if, only one marker is added; a request log takes precedence when
            // both logs are present.
            sb.append(H7f96fc5e._se_v1("").intern())
        } else if (!apiResponseLog.isNullOrBlank()) {
            sb.append(H7f96fc5e._se_v1("").intern())
        }
        // A closing ')' is always appended, even when only the message is present.
        return sb.append(')').toString()
    }

    companion object {
        /**
         * Throwable is Serializable, so this fixes the version id.
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        @JvmOverloads
        fun of(
            tag: String, message: String, cause: Throwable? = null, category: String? = null,
            apiRequestLog: String? = null, apiResponseLog: String? = null
        ): LogReportException = LogReportException(message, tag, category, apiRequestLog, apiResponseLog, cause)

        /**
         * Same as of with only a cause set; category and both logs stay null.
         */
        @JvmStatic
        fun wrap(tag: String, message: String, cause: Throwable): LogReportException = of(tag, message, cause)

        /**
         * Builds one with only tag and message, so cause is null.
         */
        @JvmStatic
        fun message(tag: String, message: String): LogReportException = of(tag, message)
    }
}
