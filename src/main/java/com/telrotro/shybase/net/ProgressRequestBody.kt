/*
 * Wraps another OkHttp RequestBody so that writing it reports whole-number upload percentages to
 * an optional listener. Content type and length pass through from the delegate.
 */
package com.telrotro.shybase.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

class ProgressRequestBody(
    private val delegate: RequestBody,
    private val listener: UploadProgressListener?
) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        // Counts written bytes and reports each change of the whole percentage
        val forwarding = object : ForwardingSink(sink) {
            private var bytesWritten = 0L
            private var lastPercent = -1
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // An unknown or zero length (total <= 0) turns off reporting, but the bytes still
                // pass through.
                if (listener == null || total <= 0 || byteCount <= 0) return
                bytesWritten += byteCount
                // Integer division rounds down, so 1500 of 2000 bytes gives 75. coerceIn keeps the
                // value within 0..100.
                val percent = (bytesWritten * 100 / total).toInt().coerceIn(0, 100)
                if (percent != lastPercent) {
                    lastPercent = percent
                    listener.onProgress(percent)
                }
            }
        }
        val buffer = forwarding.buffer()
        delegate.writeTo(buffer)
        // Flushing pushes bytes still held in the wrapper buffer to the sink so they are counted.
        // The wrapper is not closed, which leaves the sink open.
        buffer.flush()
    }
}
