/*
 * Sets Glide's log level from a debug flag and sends every GlideUrl fetch through an OkHttp client
 * that shares ImHttp's connection pool.
 */
package com.telrotro.app.utils

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.telrotro.shybase.net.classic.ImHttp
import io.openim.android.ouicore.debug.ImDebugFlags
import java.io.InputStream
import okhttp3.OkHttpClient

@GlideModule
class OkHttpGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(if (ImDebugFlags.glideLogEnabled) Log.VERBOSE else Log.ERROR)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Sharing the pool lets image requests reuse ImHttp's connections. The client follows
        // redirects, including http/https switches, and retries after a connection failure.
        val client = OkHttpClient.Builder()
            .connectionPool(ImHttp.getSharedConnectionPool())
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()
        // Using replace rather than append makes this loader handle every GlideUrl-to-InputStream
        // load in place of Glide's default.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    /**
     * Skips scanning the manifest for Glide modules, so only this annotated module applies.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
