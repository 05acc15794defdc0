/*
 * Turns a throwable from a network call into a ResponseThrowable with a code, message, status and
 * raw error JSON for callers such as BaseObserver. HTTP errors keep their status code. A 400 body
 * is parsed as JSON for its status and message, while 401, 404 and 504 get localized messages.
 * Runtime exceptions are logged and, like any other throwable, mapped to code -1.
 */
package io.openim.android.ouicore.net

import android.text.TextUtils
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 处理通用异常
 */
class ResponseExceptionHandle private constructor() {

    fun handleException(e: Throwable): ResponseThrowable? {
        val ex: ResponseThrowable
        if (e is HttpException) {
            //HTTP错误
            ex = ResponseThrowable(e, e.code())
            // Codes other than 400, 401, 404 and 504 get no message here and keep only the HTTP
            // code.
            when (e.code()) {
                400 -> {
                    // The error body is consumed once by string(). An IOException while reading it
                    // is only logged, which leaves ex with just the HTTP code.
                    try {
                        val response = e.response()
                        val responseBody = response?.errorBody()
                        val errorResponse =
                            if (responseBody == null) null else responseBody.string()
                        if (!TextUtils.isEmpty(errorResponse)) {
                            try {
                                XLog.e(H7f96fc5e._se_v1("").intern(), errorResponse)
                                val errorObject = JSONObject(errorResponse)
                                // optInt and optString give 0 and an empty string for missing
                                // keys, so a JSON body without those fields still yields status 0.
                                val status = errorObject.optInt(H7f96fc5e._se_v1("").intern())
                                val message = errorObject.optString(H7f96fc5e._se_v1("").intern())
                                ex.setMessage(message)
                                ex.errJson = errorResponse
                                ex.setStatus(status)
                                XLog.e(H7f96fc5e._se_v1("").intern(), status.toString() + H7f96fc5e._se_v1("").intern() + message)
                            } catch (he: JSONException) {
                                // For a body that is not JSON, only the failure is logged, and
                                // message, errJson and status stay unset.
                                XLog.e(
                                    H7f96fc5e._se_v1("").intern(),
                                    BaseApp.inst().getString(R.string.http_error_400_parse_not_json),
                                    he
                                )
                            }
                        } else {
                            ex.setMessage("")
                            ex.setStatus(400)
                        }
                    } catch (ie: IOException) {
                        XLog.e(H7f96fc5e._se_v1("").intern(), BaseApp.inst().getString(R.string.http_error_400_result_io))
                    }
                }

                401 -> {
                    ex.setMessage(BaseApp.inst().getString(R.string.http_error_401))
                }

                404 -> ex.setMessage(BaseApp.inst().getString(R.string.http_error_404))
                504 -> ex.setMessage(BaseApp.inst().getString(R.string.http_error_504))
                else -> {}
            }
        } else if (e is RuntimeException) {
            XLog.e(H7f96fc5e._se_v1("").intern(), e.message)
            ex = ResponseThrowable(e, -1)
        } else {
            //未知错误
            ex = ResponseThrowable(e, -1)
        }
        return ex
    }

    companion object {
        const val TAG = ""
        val instance: ResponseExceptionHandle
            get() = Holder.instance

        /**
         * The nested Holder object puts off creating the single instance until instance is first
         * read.
         */
        private object Holder {
            val instance = ResponseExceptionHandle()
        }
    }
}
