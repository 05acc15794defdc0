package io.openim.android.ouicore.net

import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

/** A request that fails without an HTTP answer (no network, a timeout, a parse error) still reaches its onFail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class BaseObserverTest {

    @Test
    fun failuresWithoutAnHttpAnswerReachOnFail() {
        val codes = mutableListOf<Int>()
        val observer = object : BaseObserver<String>() {
            override fun onSuccess(result: String) {}
            override fun onFail(code: Int, msg: String?, errJson: String?) {
                codes.add(code)
            }
        }
        observer.onError(IOException("offline"))
        observer.onError(IllegalStateException("bad body"))
        assertEquals(listOf(-1, -1), codes)
    }
}
