/*
 * Checks how BaseResponse turns a reply into data or a ServiceException, how AuthExpiredHandler
 * collapses repeated auth-expired codes into one handler call on the main looper, and how
 * JsonBodies builds nested JSON request bodies.
 */
package com.telrotro.shybase.net.classic

import io.openim.android.ouicore.base.BaseApp
import android.os.Looper
import java.time.Duration
import io.openim.android.ouicore.auth.AuthExpiredHandler
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The API envelope rules: business codes, the login-expired code, missing data, and the JSON request bodies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class BaseResponseRulesTest {

    @Test
    fun businessCodeThrowsServiceExceptionWithServerMessage() {
        // A failing code throws even when data is present, and the exception keeps both the code
        // and the server's message.
        val e = assertThrows(ServiceException::class.java) {
            BaseResponse(code = AuthExpiredHandler.AUTH_EXPIRED_CODE, message = "token expired", data = "x").requireData()
        }
        assertEquals(AuthExpiredHandler.AUTH_EXPIRED_CODE, e.code)
        assertEquals("token expired", e.message)
        // requireDataOrNull only tolerates missing data; a failing code such as 7 still throws.
        assertThrows(ServiceException::class.java) {
            BaseResponse<String>(code = 7, message = null).requireDataOrNull()
        }
    }

    @Test
    fun missingDataOnSuccessDependsOnTheCaller() {
        // The default code counts as success, so present data is returned as is.
        assertEquals("ok", BaseResponse(data = "ok").requireData())
        assertThrows(ServiceException::class.java) { BaseResponse<Int>(data = null).requireData() }
        assertNull(BaseResponse<Int>(data = null).requireDataOrNull())
        // With requireSuccessData the serializer decides: missing data becomes an empty string for
        // String, null for a nullable Int, and an exception for a non-null Int.
        assertEquals("", BaseResponse<String>(data = null).requireSuccessData(String.serializer()))
        assertNull(BaseResponse<Int?>(data = null).requireSuccessData(Int.serializer().nullable))
        assertThrows(ServiceException::class.java) {
            BaseResponse<Int>(data = null).requireSuccessData(Int.serializer())
        }
    }

    @Test
    fun authExpiredCodeReachesTheInstalledHandlerOncePerInterval() {
        // The handler is replaced process-wide; the counter records how often it actually runs.
        var calls = 0
        AuthExpiredHandler.install { calls++ }
        // Advancing the main looper's clock two seconds first lets the checks begin outside any
        // interval that a previous notification opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(false, AuthExpiredHandler.notifyIfAuthExpired(500, "server"))
        // A code passed as a string is also recognised; 500 is not an auth-expired code and
        // returns false.
        assertEquals(true, AuthExpiredHandler.notifyIfAuthExpired("20101", "expired"))
        // A second match within the interval still returns true, but it does not lead to another
        // handler call.
        assertEquals(true, AuthExpiredHandler.notifyIfAuthExpired(AuthExpiredHandler.AUTH_EXPIRED_CODE, "again"))
        // The handler runs on the main looper, so the posted work has to be drained before
        // counting; two matches give one call.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, calls)
    }

    @Test
    fun jsonBodiesNestMapsAndLists() {
        // Pairs become a JSON object string: maps become objects and lists become arrays, and a
        // null list entry still counts toward the array length of 3.
        val body = JsonBodies.build(
            "nickname" to "Tom",
            "extension" to mapOf("k" to "v", "n" to 1),
            "ids" to listOf(1, null, mapOf("a" to true)),
            "gone" to null,
        )
        val o = org.json.JSONObject(body)
        assertEquals("Tom", o.getString("nickname"))
        assertEquals(1, o.getJSONObject("extension").getInt("n"))
        assertEquals(3, o.getJSONArray("ids").length())
        assertEquals(true, o.getJSONArray("ids").getJSONObject(2).getBoolean("a"))
        // isNull is true whether "gone" is written as null or left out, so either outcome passes.
        assertEquals(true, o.isNull("gone"))
    }
}
