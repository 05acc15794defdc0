/*
 * Serves a two-entry host list from a local HttpServer, points RemoteApiHostListSource at it and
 * installs build-time hosts, then follows how ApiGatewayHostSwitcher moves
 * AppEndpointHosts.overrideHost. In release mode, bootstrap applies the first remote host. Each
 * trySwitchFromRemoteTxt moves to the next candidate, reaching the build-time host shows as a null
 * override, and going past the end returns false. With the debug API host on, neither call applies
 * a remote host.
 */
package io.openim.android.ouicore.utils

import io.openim.android.ouicore.base.BaseApp
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Gateway fail-over: the remote host list is fetched, merged with the build-time host and walked through. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ApiGatewayHostSwitcherTest {
    private lateinit var server: HttpServer

    @Before
    fun serveHostList() {
        // Port 0 lets the OS choose a free port, and the real port is read back from
        // server.address to build the list URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/hosts.txt") { exchange ->
            val body = "https://127.0.0.1:1,https://127.0.0.1:2".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        RemoteApiHostListSource.installFromApp("http://127.0.0.1:${server.address.port}/hosts.txt")
        AppEndpointHosts.installFromApp("127.0.0.1:9", "127.0.0.1:9", useDebugApiHost = false)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun remoteHostsAreTriedInTurnThenTheBuildTimeHost() {
        assertTrue(ApiGatewayHostSwitcher.bootstrapReleaseHost())
        assertEquals("127.0.0.1:1", AppEndpointHosts.overrideHost)
        assertTrue(ApiGatewayHostSwitcher.trySwitchFromRemoteTxt())
        assertEquals("127.0.0.1:2", AppEndpointHosts.overrideHost)
        // The third candidate is the build-time host, which appears as a null override rather than
        // as its own value.
        assertTrue(ApiGatewayHostSwitcher.trySwitchFromRemoteTxt())
        assertNull(AppEndpointHosts.overrideHost)
        assertFalse(ApiGatewayHostSwitcher.trySwitchFromRemoteTxt())
    }

    @Test
    fun debugGatewayNeverAppliesRemoteHosts() {
        // Reinstalls with the debug flag on, replacing what @Before set up.
        AppEndpointHosts.installFromApp("127.0.0.1:8", "127.0.0.1:9", useDebugApiHost = true)
        assertFalse(ApiGatewayHostSwitcher.bootstrapReleaseHost())
        assertFalse(ApiGatewayHostSwitcher.trySwitchFromRemoteTxt())
        assertNull(AppEndpointHosts.overrideHost)
    }
}
