/*
 * Manages a single shared voice-recording overlay: getVoiceView inflates the overlay and wires it
 * to an AudioRecorder, and startRecording shows it and begins capture. A one-second Timer posts
 * ticks to the main thread, which advance recordTotalTime and refresh the countdown until the
 * 60-second cap ends the recording. Touch code reports the press point through setDownY, then
 * onMove and shouldCancel compare later points against it to switch between the cancel hint and
 * the waveform. stopRecording and cancelRecording both end in stopRecordingInternal, which either
 * hands the file to the listener or discards it. detach releases everything, so getVoiceView must
 * run again before the next recording.
 */
package io.openim.android.ouiconversation.vm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.utils.showToast

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.voice.LineWaveVoiceView
import io.openim.android.ouiconversation.voice.RecordAudioView
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.logs.VoiceMsgLog
import io.openim.android.ouicore.utils.AudioRecorder

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/** 语音消息输入视图管理器，单例模式 */
class VoiceViewManager private constructor() {

    companion object {
        /**
         * Minimum upward travel, in the same units as the Y values passed to setDownY and onMove,
         * that switches the overlay to cancel mode.
         */
        private const val DEFAULT_SLIDE_HEIGHT_CANCEL = 150f

        fun getInstance(): VoiceViewManager = Holder.instance

        /**
         * The nested holder object is initialised only on first access, so the single instance is
         * created lazily by the first getInstance call.
         */
        private object Holder {
            val instance = VoiceViewManager()
        }
    }

    // 语音交互监听接口
    interface VoiceInteractionListener {
        /**
         * Called on a saved recording with the recorder's file path, its duration and an optional
         * waveform, which may be null.
         */
        fun onSendVoice(filePath: String, duration: Long, waveform: ByteArray?)
    }

    // 成员变量
    private var mRootView: View? = null
    private var recordAudioView: RecordAudioView? = null
    private var tvRecordTips: TextView? = null
    private var layoutCancelView: LinearLayout? = null
    private var mHorVoiceView: LineWaveVoiceView? = null
    /**
     * Set only after the recorder reports a successful start; it guards stopRecordingInternal and
     * onMove, so both do nothing until then.
     */
    private var isRecording = false
    private var downPointY = 0f
    private var mListener: VoiceInteractionListener? = null
    private var audioRecorder: AudioRecorder? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Counts whole timer ticks in milliseconds, not real elapsed time; a recording stopped before
     * the first tick still reads 0.
     */
    private var recordTotalTime: Long = 0
    private val maxRecordTime = 60 * 1000L
    private val minRecordTime = 1 * 1000L

    /**
     * Index 0 is the hold-to-record hint and index 1 is the slide-to-cancel hint; both are filled
     * by getVoiceView.
     */
    private lateinit var recordStatusDescription: Array<String>

    private fun formatRecordTime(recTime: Long, maxRecordTime: Long): String {
        // Integer division truncates, so at recTime 500 the remainder is 59500 / 1000 = 59; at
        // 45000 it is 15, giving minutes 0 and seconds 15.
        val remainingSeconds = ((maxRecordTime - recTime) / 1000).toInt()
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60
        return String.format(Locale.CHINA, StringLookup._se_v1("").intern(), minutes, seconds)
    }

    private fun initTimer() {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // The tick runs on a Timer thread, so the count and UI update are posted to the
                // main looper; all reads of recordTotalTime stay on one thread.
                mainHandler.post {
                    recordTotalTime += 1000
                    updateTimerUI()
                }
            }
        }
    }

    private fun updateTimerUI() {
        // After 60 ticks the count reaches 60000, and the recording is saved through stopRecording
        // instead of showing a zero countdown.
        if (recordTotalTime >= maxRecordTime) {
            stopRecording()
            return
        }

        val title =
                String.format(
                        StringLookup._se_v1("").intern(),
                        BaseApp.inst().getString(R.string.voice_countdown),
                        formatRecordTime(recordTotalTime, maxRecordTime)
                )
        mHorVoiceView?.setText(title)
    }

    private fun stopRecordingInternal(save: Boolean) {
        // The flag makes repeated stops harmless; only the first call after a successful start
        // cancels the timer and touches the recorder.
        if (isRecording) {
            isRecording = false
            VoiceMsgLog.d(StringBuilder(StringLookup._se_v1("").intern()).append(save).toString())
            timer?.cancel()
            timer = null
            mHorVoiceView?.stopRecord()

            if (save) {
                // Recordings shorter than one tick (under 1000 ms counted) are discarded with a
                // toast rather than sent.
                if (recordTotalTime >= minRecordTime) {
                    val result = audioRecorder?.stopRecord()
                    if (result != null && mListener != null) {
                        val (filePath, duration, waveform) = result
                        VoiceMsgLog.w(
                                StringBuilder(StringLookup._se_v1("").intern())
                                        .append(filePath)
                                        .append(StringLookup._se_v1("").intern())
                                        .append(duration)
                                        .append(StringLookup._se_v1("").intern())
                                        .append(waveform?.size ?: 0)
                                        .toString()
                        )
                        mListener?.onSendVoice(filePath, duration, waveform)
                    } else {
                        VoiceMsgLog.w(StringLookup._se_v1("").intern())
                    }
                } else {
                    VoiceMsgLog.d(StringLookup._se_v1("").intern())
                    showToast(BaseApp.inst().getString(R.string.voice_record_too_short))
                    audioRecorder?.cancelRecord()
                }
            } else {
                VoiceMsgLog.d(StringLookup._se_v1("").intern())
                audioRecorder?.cancelRecord()
            }

            // The overlay is hidden on every real stop, whether the clip was sent, rejected as too
            // short or cancelled.
            mRootView?.setVisibility(View.GONE)
        }
    }

    // 公共方法
    fun startRecording() {
        // Nothing can be shown before getVoiceView has inflated the view.
        if (mRootView == null) {
            return
        }

        mRootView?.setVisibility(View.VISIBLE)
        mHorVoiceView?.setVisibility(View.VISIBLE)
        tvRecordTips?.setVisibility(View.VISIBLE)
        layoutCancelView?.setVisibility(View.INVISIBLE)
        tvRecordTips?.text = recordStatusDescription[0]
        // The count is reset before the recorder starts so the first updateTimerUI shows the full
        // 60 seconds.
        recordTotalTime = 0

        VoiceMsgLog.d(StringLookup._se_v1("").intern())
        audioRecorder?.startRecord { success ->
            if (success) {
                isRecording = true
                initTimer()
                // The first tick fires after one second and then repeats every second, matching
                // the 1000 ms added per tick.
                timer?.schedule(timerTask, 1000, 1000)
                updateTimerUI()
                mHorVoiceView?.startRecord()
            } else {
                VoiceMsgLog.w(StringLookup._se_v1("").intern())
                mRootView?.toast(
                        BaseApp.inst().getString(R.string.voice_record_start_failed),
                        Toast.LENGTH_SHORT
                )
                // isRecording is still false here, so this call does nothing and the explicit hide
                // on the next line closes the overlay.
                stopRecordingInternal(false)
                mRootView?.setVisibility(View.GONE)
            }
        }
    }

    fun stopRecording() {
        stopRecordingInternal(true)
    }

    fun cancelRecording() {
        stopRecordingInternal(false)
    }

    fun setDownY(y: Float) {
        downPointY = y
    }

    fun onMove(currentY: Float) {
        if (!isRecording) return

        // Screen Y grows downward, so a press at 800 moved to 640 gives 160, at least 150, and
        // shows the cancel layout.
        if (downPointY - currentY >= DEFAULT_SLIDE_HEIGHT_CANCEL) {
            mHorVoiceView?.setVisibility(View.INVISIBLE)
            tvRecordTips?.setVisibility(View.INVISIBLE)
            layoutCancelView?.setVisibility(View.VISIBLE)
        } else {
            mHorVoiceView?.setVisibility(View.VISIBLE)
            tvRecordTips?.setVisibility(View.VISIBLE)
            tvRecordTips?.text = recordStatusDescription[1]
            layoutCancelView?.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Uses the same threshold as onMove, so the visible cancel hint and the release decision
     * always agree.
     */
    fun shouldCancel(currentY: Float): Boolean {
        return downPointY - currentY >= DEFAULT_SLIDE_HEIGHT_CANCEL
    }

    /**
     * Each call inflates a new root view and replaces all view references, but reuses an existing
     * recorder; the recorder is built on the application context.
     */
    fun getVoiceView(context: Context, listener: VoiceInteractionListener?): View? {
        mListener = listener

        if (audioRecorder == null) {
            audioRecorder = AudioRecorder(context.applicationContext)
        }

        // 延迟初始化视图（需要 context）
        mRootView = LayoutInflater.from(context).inflate(R.layout.frag_recording_voice_layout, null)

        recordStatusDescription =
                arrayOf(
                        context.getString(R.string.voice_record_hold),
                        context.getString(R.string.voice_record_slide_cancel)
                )

        tvRecordTips = mRootView?.findViewById(R.id.recordTips)
        recordAudioView = mRootView?.findViewById(R.id.ivRecording)

        layoutCancelView = mRootView?.findViewById(R.id.ppLayoutCancel)
        mHorVoiceView = mRootView?.findViewById(R.id.waveVoiceView)
        mHorVoiceView?.setAmplitudeProvider {
            // Scales the recorder's peak amplitude by 32768, so a peak of 16384 yields 0.5; with
            // no recorder the waveform gets 0.
            audioRecorder?.let { recorder -> recorder.getMaxAmplitude() * 1.0f / 32768.toFloat() } ?: 0f
        }
        return mRootView
    }

    fun detach() {
        stopRecordingInternal(false)
        // Drops tick lambdas already queued on the main looper so none run against the cleared
        // fields below.
        mainHandler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
        timerTask = null
        mListener = null
        // Removes the overlay from whatever parent holds it, so a later getVoiceView can attach
        // its freshly inflated view.
        mRootView?.parent?.let { parent ->
            if (parent is ViewGroup) {
                parent.removeView(mRootView)
            }
        }
        mRootView = null
        recordAudioView = null
        tvRecordTips = null
        layoutCancelView = null
        mHorVoiceView = null
        audioRecorder = null
        isRecording = false
    }
}
