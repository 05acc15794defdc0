/*
 * This object holds unrelated helpers: a main-thread handler, a cancellable streaming download,
 * MD5 and letter checks, dp conversion, RecyclerView scrolling, and clipboard and keyboard calls.
 * Some state lives on the object itself. interruptDownload is shared by every download.
 * mShouldScroll and mToPosition are left set for the caller to act on once scrolling stops.
 */
package io.openim.android.ouicore.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.base.BaseApp
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.security.MessageDigest
import okhttp3.OkHttpClient
import okhttp3.Request

/** 杂项工具。 */
object Common {
    /** 主线程 Handler。 */
    @JvmField
    val UIHandler = Handler(Looper.getMainLooper())

    /**
     * The flag is volatile because it is written from the caller's thread and read inside the IO
     * loop.
     */
    @Volatile
    private var interruptDownload = false

    /** Stops the running [downloadFile] (true) or lets the next one run (false). */
    fun setInterruptDownload(interrupt: Boolean) {
        interruptDownload = interrupt
    }

    /**
     * Downloads [url] into the file at [path], or into [uri] when no path is given, on an IO thread.
     * Emits true when written, false when interrupted; null for a blank url.
     */
    fun downloadFile(url: String, path: String?, uri: Uri): Observable<Boolean>? {
        // A blank url returns null instead of an Observable, so callers must check for null.
        if (url.isBlank()) return null
        // The flag is reset on each start so that an interrupt left over from an earlier download
        // does not stop this one.
        interruptDownload = false
        // fromCallable does nothing until subscribe, and then the HTTP call runs on the io
        // scheduler.
        return Observable.fromCallable {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { rsp ->
                val body = rsp.body
                // A non-2xx response, or one without a body, errors the Observable with a message
                // such as "HTTP 404".
                if (!rsp.isSuccessful || body == null) throw IllegalStateException("HTTP " + rsp.code)
                // path takes precedence over uri, and the uri is opened through the app's content
                // resolver.
                val out = if (path != null) File(path).outputStream() else BaseApp.inst().contentResolver.openOutputStream(uri)!!
                out.use { o ->
                    body.byteStream().use { input ->
                        val buf = ByteArray(8192)
                        while (true) {
                            // The flag is checked before each 8 KB read. An interrupt emits false
                            // and leaves the partly written file in place, with both streams
                            // closed by the use blocks.
                            if (interruptDownload) return@fromCallable false
                            val n = input.read(buf)
                            if (n < 0) break
                            o.write(buf, 0, n)
                        }
                    }
                }
                // true is emitted only after the stream has reached its end.
                true
            }
        }.subscribeOn(Schedulers.io())
    }

    /** 32 位小写十六进制 MD5。 */
    fun md5(text: String?): String =
        MessageDigest.getInstance("MD5").digest(text.orEmpty().toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** 是否全部为英文字母（非空）。 */
    fun isAlpha(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it in 'a'..'z' || it in 'A'..'Z' }

    /**
     * The result is rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
     * 28 px. It uses the system display metrics rather than any context's.
     */
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** [smoothMoveToPosition] 一次未到位时为 true：滚动停下后再移到 [mToPosition]。 */
    @JvmField
    var mShouldScroll = false

    @JvmField
    var mToPosition = 0

    /** 平滑滚动，使 [position] 项停在列表顶部。 */
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        // When no children are laid out, the first and last positions cannot be read, so it jumps
        // instantly.
        if (recyclerView.childCount == 0) {
            recyclerView.scrollToPosition(position)
            return
        }
        // first and last are the adapter layout positions of the first and last attached children.
        val first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        when {
            // When the item is above the visible range, smoothScrollToPosition brings it into
            // view.
            position < first -> recyclerView.smoothScrollToPosition(position)
            // When the item is already visible, it scrolls by that child's top offset so the item
            // lands at the top. For example, with first = 10 and position = 13, child index 3 is
            // used.
            position <= last -> recyclerView.smoothScrollBy(0, recyclerView.getChildAt(position - first).top)
            else -> {
                // When the item is below the range, the scroll may stop with it only just visible,
                // so the flags ask for a second move once scrolling ends.
                recyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }

    /** 复制到剪贴板，成功返回 true。 */
    fun copy(text: String?, context: Context): Boolean = try {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text copies an empty string.
        cm.setPrimaryClip(ClipData.newPlainText(null, text.orEmpty()))
        true
    } catch (e: Exception) {
        // Any failure, including the service cast, is logged and reported as false.
        XLog.e(e)
        false
    }

    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun pushKeyboard(context: Context) {
        // toggleSoftInput switches the keyboard's current state, so calling it while the keyboard
        // is shown hides it.
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
