/*
 * Records microphone audio into an AAC file in MPEG-4 format, kept in the app cache directory, and
 * samples its loudness while it runs. startRecord first stops any earlier recording, then
 * configures and starts a MediaRecorder. It then posts sampleRunnable on the main looper, which
 * appends one scaled amplitude byte every 100 ms until stopRecord or cancelRecord removes it.
 * stopRecord returns the file path, the whole seconds elapsed and the amplitude bytes, while
 * cancelRecord releases the recorder and deletes the file. mediaRecorder, audioFile, startTime and
 * amplitudes are shared by all these calls.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.logs.VoiceMsgLog
import java.io.File

class AudioRecorder(private val context: Context) {

    private var mediaRecorder: MediaRecorder? = null
    private var audioFile: File? = null
    private var startTime: Long = 0

    /**
     * One byte per sample, each in 0..120; cleared when a recording starts and on cancel, but not
     * on stop.
     */
    private val amplitudes = ArrayList<Byte>()
    private val handler = Handler(Looper.getMainLooper())

    private val sampleRate = 100L // 每100毫秒
    private val sampleRunnable = object : Runnable {
        override fun run() {
            // The runnable reschedules itself only while mediaRecorder is non-null, so nulling the
            // recorder also ends the sampling loop.
            mediaRecorder?.let {
                val amp = try { it.maxAmplitude } catch (e: Exception) { 0 }
                // Example: a raw amplitude of 8000 gives 80, while 15000 gives 150 and is capped
                // to 120, which still fits a signed byte without wrapping.
                val normalized = (amp / 100).coerceIn(0, 120) // 归一化到 0~120
                amplitudes.add(normalized.toByte())
                handler.postDelayed(this, sampleRate)
            }
        }
    }

    fun startRecord(callback: (Boolean) -> Unit) {
        try {
            // Releases any recorder left from an earlier call; the returned triple is ignored
            // here.
            stopRecord()

            val cacheDir = context.cacheDir
            if (!cacheDir.exists()) cacheDir.mkdirs()

            // The file name embeds the current time in milliseconds.
            audioFile = File(cacheDir, "${H7f96fc5e._se_v1("").intern()}${System.currentTimeMillis()}${H7f96fc5e._se_v1("").intern()}")

            // ✅ 兼容 Android 12+ API
            mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31 the constructor takes a Context, and the application context is
                // passed.
                MediaRecorder(context.applicationContext)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }

            mediaRecorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(128000)
                setOutputFile(audioFile?.absolutePath)

                // prepare must come after all setters and before start; if either throws, control
                // goes to the catch and the callback gets false.
                prepare()
                start()
            }

            // startTime is set and amplitudes cleared only after start succeeds, so every sample
            // collected belongs to this recording.
            startTime = System.currentTimeMillis()
            amplitudes.clear()
            handler.post(sampleRunnable)
            VoiceMsgLog.d("${H7f96fc5e._se_v1("").intern()}${audioFile?.absolutePath}")
            callback(true)

        } catch (e: Exception) {
            XLog.e(e)
            VoiceMsgLog.e(H7f96fc5e._se_v1("").intern(), e)
            XLog.e(H7f96fc5e._se_v1("").intern(), "${H7f96fc5e._se_v1("").intern()}${e.message}")
            callback(false)
        }
    }

    /** 停止录音返回 path, duration(s), amplitudes */
    fun stopRecord(): Triple<String, Long, ByteArray>? {
        // The sampler is removed before stop so it does not read from a stopped recorder.
        try {
            handler.removeCallbacks(sampleRunnable)
            mediaRecorder?.apply {
                // MediaRecorder.stop throws when no valid audio was captured, for example right
                // after start; the catch below then releases the recorder and returns null.
                stop()
                release()
            }
            mediaRecorder = null

            // Integer division truncates: 2999 ms gives 2 seconds.
            val duration = (System.currentTimeMillis() - startTime) / 1000
            // Returns null only when no file exists; a repeated call still finds the earlier file
            // and measures duration from the same startTime.
            return if (audioFile != null && audioFile!!.exists()) {
                val bytes = amplitudes.toByteArray() // 转换为 ByteArray
                VoiceMsgLog.w("${H7f96fc5e._se_v1("").intern()}${audioFile?.absolutePath}${H7f96fc5e._se_v1("").intern()}$duration${H7f96fc5e._se_v1("").intern()}${audioFile?.length()}${H7f96fc5e._se_v1("").intern()}${bytes.size}")
                Triple(audioFile!!.absolutePath, duration, bytes)
            } else {
                VoiceMsgLog.w(H7f96fc5e._se_v1("").intern())
                null
            }

        } catch (e: Exception) {
            XLog.e(e)
            VoiceMsgLog.e(H7f96fc5e._se_v1("").intern(), e)
            try {
                mediaRecorder?.release()
            } catch (_: Exception) {
            }
            mediaRecorder = null
            return null
        }
    }
    /** 实时获取录音音量 */
    fun getMaxAmplitude(): Int {
        // Returns the raw, unscaled amplitude, or 0 when no recorder is active or the read throws.
        return try {
            mediaRecorder?.maxAmplitude ?: 0
        } catch (e: Exception) {
            0
        }
    }
    /** 取消录音 */
    fun cancelRecord() {
        try {
            handler.removeCallbacks(sampleRunnable)   // ✅ 与 startRecord 中的 sampleRunnable 配对
            mediaRecorder?.apply {
                stop()
            }
        } catch (e: Exception) {
            XLog.e(e)
        } finally {
            // Cleanup sits in finally, so the recorder is released and the file deleted even when
            // stop throws.
            try {
                mediaRecorder?.release()
            } catch (_: Exception) {
            }
            mediaRecorder = null
            amplitudes.clear()
            if (audioFile != null && audioFile!!.exists()) {
                VoiceMsgLog.d("${H7f96fc5e._se_v1("").intern()}${audioFile?.absolutePath}")
                audioFile?.delete()
            }
        }
    }
}
