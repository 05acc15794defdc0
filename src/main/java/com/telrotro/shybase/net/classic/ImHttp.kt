/*
 * Builds and holds the app-wide OkHttpClient and Retrofit as shared state that other callers read
 * after init. init must run first. It records the debug flag, builds the client through
 * rebuildClient, which then rebuilds Retrofit through notifyGatewayHostChanged, and registers a
 * default-network callback. Service proxies from createService are cached per Retrofit instance
 * and dropped whenever Retrofit is replaced. Default-network changes and losses evict idle pooled
 * connections, so new requests do not reuse sockets opened on the previous network.
 */
package com.telrotro.shybase.net.classic

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.interceptor.ApiEncryptionInterceptor
import com.telrotro.shybase.interceptor.ConfigRequestTimeoutInterceptor
import com.telrotro.shybase.interceptor.DomainSwitchInterceptor
import com.telrotro.shybase.interceptor.ImGlobalHeaderInterceptor
import com.telrotro.shybase.interceptor.LocalHttpLogInterceptor
import com.telrotro.shybase.interceptor.RemoteHttpLogInterceptor
import com.telrotro.shybase.interceptor.StaleConnectionRetryInterceptor
import com.telrotro.shybase.net.log.RemoteLogService
import com.telrotro.shybase.utils.TrustManager
import com.telrotro.shybase.utils.createSSLSocketFactory
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object ImHttp {

    const val JSON_MEDIA_TYPE: String = ""

    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes for the on-disk response cache.
     */
    private const val HTTP_CACHE_BYTES = 16L * 1024L * 1024L

    private var debugLogging = false

    /**
     * Created on the first rebuild and reused by every later client, so a rebuild never opens a
     * second Cache on the same directory.
     */
    private var httpCache: Cache? = null

    @Volatile
    var remoteLogService: RemoteLogService? = null
        set(value) {
            field = value
            // Before init the lateinit client is unset, so the value is only stored and the next
            // rebuild picks it up. After init, a full rebuild adds or drops the
            // RemoteHttpLogInterceptor.
            if (::okHttpClientInternal.isInitialized) {
                rebuildClient(forceOkHttp = true)
            }
        }

    private val serviceCacheLock = Any()

    /**
     * Guarded by serviceCacheLock. It only holds services created from serviceCacheRetrofit.
     */
    private val serviceCache: MutableMap<Class<*>, Any> = mutableMapOf()

    @Volatile
    private var serviceCacheRetrofit: Retrofit? = null

    private lateinit var okHttpClientInternal: OkHttpClient

    private lateinit var retrofitInternal: Retrofit

    /**
     * Keeps up to 8 idle connections for 5 minutes. Every rebuilt client reuses this pool, so a
     * rebuild keeps the pooled connections.
     */
    private val connectionPoolInternal = ConnectionPool(8, 5, TimeUnit.MINUTES)

    private val networkCallbackRegistered = AtomicBoolean(false)

    /**
     * The default network last reported by the callback, or null after it was lost.
     */
    private val lastDefaultNetwork = AtomicReference<Network?>(null)

    /**
     * Until this runs, getOkHttpClient, getRetrofit and createService throw
     * UninitializedPropertyAccessException because the lateinit fields are unset.
     */
    fun init(isDebug: Boolean) {
        debugLogging = isDebug
        rebuildClient(forceOkHttp = true)
        registerNetworkChangeEviction()
    }

    fun getOkHttpClient(): OkHttpClient = okHttpClientInternal

    fun getRetrofit(): Retrofit = retrofitInternal

    /**
     * Prefer this over caching Retrofit instances directly.
     * It invalidates old service objects automatically after domain switch.
     * On a cache miss the whole cache is reset and bound to the current Retrofit.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createService(serviceClass: Class<T>): T = synchronized(serviceCacheLock) {
        val current = retrofitInternal
        // Identity check: once Retrofit has been replaced, an entry left for this class is
        // ignored.
        val cached = if (serviceCacheRetrofit === current) serviceCache[serviceClass] else null
        if (cached != null) {
            return@synchronized cached as T
        }
        serviceCache.clear()
        serviceCacheRetrofit = current
        val service = current.create(serviceClass)
        serviceCache[serviceClass] = service as Any
        return@synchronized service
    }

    inline fun <reified T> createService(): T = createService(T::class.java)

    /** 清空连接池中的空闲连接，配合网络切换。 */
    fun evictIdleConnections() {
        connectionPoolInternal.evictAll()
    }

    /** 全应用 OkHttp 与 Retrofit 共享同一连接池。 */
    fun getSharedConnectionPool(): ConnectionPool = connectionPoolInternal

    private fun registerNetworkChangeEviction() {
        // compareAndSet limits registration to one success across repeated init calls. The flag is
        // reset on failure so a later init can try again.
        if (!networkCallbackRegistered.compareAndSet(false, true)) return
        val app = BaseApp.inst()
        val cm = app.getSystemService(StringLookup._se_v1("").intern()) as? ConnectivityManager
            ?: return
        // Seeds the baseline so an onAvailable for the network that is already active causes no
        // eviction.
        lastDefaultNetwork.set(cm.getActiveNetwork())
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val prev = lastDefaultNetwork.getAndSet(network)
                // Example: the default moves from network A to B, so prev A differs from B and
                // idle connections are evicted. A repeated onAvailable for B finds prev equal to B
                // and does nothing.
                if (prev != null && prev != network) {
                    XLog.i(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + prev +
                            StringLookup._se_v1("").intern() + network +
                            StringLookup._se_v1("").intern()
                    )
                    evictIdleConnections()
                }
            }

            override fun onLost(network: Network) {
                // Evicts only when the lost network is still the recorded default. Losing a
                // network that was already replaced leaves the pool alone.
                if (lastDefaultNetwork.compareAndSet(network, null)) {
                    XLog.i(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + network +
                            StringLookup._se_v1("").intern()
                    )
                    evictIdleConnections()
                }
            }
        }
        try {
            cm.registerDefaultNetworkCallback(cb)
        } catch (e: Exception) {
            networkCallbackRegistered.set(false)
            XLog.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message)
        }

    }

    /**
     * Returns false when the service, the active network or its capabilities are missing.
     * Otherwise the result is whether the active network reports the internet capability.
     */
    fun isNetworking(): Boolean {
        val systemService = BaseApp.inst()
            .getSystemService(StringLookup._se_v1("").intern())
        val manager = systemService as? ConnectivityManager ?: return false
        val activeNetwork = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * IM 网关 Host 变化时调用：
     * 只更新 Retrofit 的 BaseUrl，复用现有 OkHttpClient（及其拦截器、连接池）。
     */
    fun notifyGatewayHostChanged() {
        // The base URL is read from AppEndpoints on every call, so the new Retrofit uses the
        // current host with the same client.
        retrofitInternal = Retrofit.Builder()
            .baseUrl(AppEndpoints.appAuthUrl)
            .client(okHttpClientInternal)
            .build()
        synchronized(serviceCacheLock) {
            serviceCache.clear()
            // A null owner makes the next createService miss and rebind to the new Retrofit.
            serviceCacheRetrofit = null
        }
    }

    /**
     * @param forceOkHttp 需要重建 OkHttp 时为 true；否则已有 OkHttpClient 时仅更新 Retrofit。
     */
    fun rebuildClient(forceOkHttp: Boolean = false) {
        // Without force and with an existing client, only Retrofit is rebuilt.
        if (!forceOkHttp && ::okHttpClientInternal.isInitialized) {
            notifyGatewayHostChanged()
            return
        }
        if (httpCache == null) {
            httpCache = Cache(BaseApp.inst().cacheDir, HTTP_CACHE_BYTES)
        }
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectionPool(connectionPoolInternal)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(httpCache)
            .addInterceptor(ImGlobalHeaderInterceptor())
            .addInterceptor(ConfigRequestTimeoutInterceptor())

        if (debugLogging) {
            okHttpClientBuilder.addInterceptor(LocalHttpLogInterceptor())
        }

        okHttpClientBuilder.addInterceptor(ApiEncryptionInterceptor())
            .addInterceptor(DomainSwitchInterceptor())
        remoteLogService?.let { rls ->
            okHttpClientBuilder.addInterceptor(RemoteHttpLogInterceptor(rls))
        }
        // Interceptors run in the order added: headers, timeout config, optional local log,
        // encryption, domain switch, optional remote log, and stale-connection retry last.
        val okHttpClient = okHttpClientBuilder.addInterceptor(StaleConnectionRetryInterceptor())
            .sslSocketFactory(createSSLSocketFactory(), TrustManager())
            .build()

        // Assigned before notifyGatewayHostChanged because that method builds Retrofit from this
        // field.
        okHttpClientInternal = okHttpClient
        notifyGatewayHostChanged()
    }

}
