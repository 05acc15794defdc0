package com.telrotro.app

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.tencent.rdelivery.RDelivery
import com.tencent.rfix.lib.RFix
import com.tencent.rfix.lib.RFixListener
import com.tencent.rfix.lib.config.PatchConfigManager
import com.tencent.rfix.lib.config.RDeliveryConfigFetcher
import com.tencent.rfix.lib.event.ConfigResult
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Hot patch from the program's start, and the remote config RFix asks RDelivery for.
 * ShyApplication.attachBaseContext starts RFix: the loader finds no patch, and RFix's config request returns at
 * once because RFix's app id is a hidden string (""). The config fetcher that request would have made is then
 * driven with RDelivery pointed, through its own custom-server-URL setting, at a server on this machine that would
 * answer a pull with no items. The pull's one header has a hidden name (""), so that server refuses it (HTTP 400)
 * before any handler runs; the failure's message is empty, which equals RFix's hidden "no data" hint, so RFix
 * takes it as a config without a patch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RFixHotPatchTest {

    private fun startProgram() {
        if (RFix.isInitialized()) return
        val attach = Application::class.java.getDeclaredMethod("attach", Context::class.java)
        attach.isAccessible = true
        attach.invoke(ShyApplication(), ApplicationProvider.getApplicationContext<Context>())
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun startLoadsNoPatchAndStopsTheConfigRequestAtTheHiddenAppId() {
        startProgram()

        val rfix = RFix.getInstance()
        assertEquals(Build.MODEL, rfix.params.deviceModel)
        assertEquals("", rfix.params.appId)
        assertEquals("NO_PATCH", rfix.loadResult.status.toString())
        assertNull(field(field(rfix, "config")!!, "configRequest"))
    }

    @Test
    fun configPullThroughRDeliveryAnswersNoPatch() {
        startProgram()
        val paths = CopyOnWriteArrayList<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            paths.add(exchange.requestURI.path)
            val body = "{\"\":0}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            val results = LinkedBlockingQueue<ConfigResult>()
            RFix.getInstance().addListener(RFixListener { _, _, event -> if (event is ConfigResult) results.add(event) })
            val fetcher = RDeliveryConfigFetcher(context, RFix.getInstance().params, PatchConfigManager(context))

            fetcher.requestConfig()
            assertEquals(RDeliveryConfigFetcher.defaultErrorCode, results.poll(10, TimeUnit.SECONDS)!!.resultCode)

            (field(fetcher, "rDelivery") as RDelivery).updateCustomServerUrl("http://127.0.0.1:${server.address.port}")
            fetcher.requestConfig()
            val answer = results.poll(10, TimeUnit.SECONDS)!!
            assertEquals(RDeliveryConfigFetcher.dataErrorCode, answer.resultCode)
            assertFalse(answer.config.isValid)
            assertTrue(paths.isEmpty())
        } finally {
            server.stop(0)
        }
    }
}
