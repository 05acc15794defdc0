/*
 * Shows a draggable overlay in the top-right corner that stands in for the meeting screen while
 * the meeting session is minimized, and reopens that screen on request. Each show() inflates a
 * fresh layout and fills it from the session title, then reuses the one shared window. The
 * layout's shrink view calls restore(), which removes the overlay, clears the minimized flag and
 * navigates back using the saved join parameters. dismiss() drops the window, so the next show()
 * builds a new one.
 */
package com.telrotro.app.ui.meeting

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.window.EasyWindow
import com.telrotro.app.R
import com.telrotro.app.databinding.LayoutMeetingFloatBinding
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.base.BaseApp

object MeetingFloatWindow {

    /**
     * Single shared overlay; null after dismiss() or before the first show().
     */
    private var easyWindow: EasyWindow<*>? = null

    private fun bind(b: LayoutMeetingFloatBinding) {
        val title = MeetingSession.uiState.value.title.ifBlank {
            BaseApp.inst().getString(R.string.meeting_title)
        }
        b.tvLetter.text = title.firstOrNull()?.toString() ?: ""
        b.tvTitle.text = title
        b.tvTips.setText(R.string.meeting_float_label)
    }

    fun dismiss() {
        easyWindow?.cancel()
        easyWindow = null
    }

    fun restore() {
        // With no saved join parameters there is nothing to reopen, so the overlay stays up.
        val p = MeetingSession.joinParams ?: return
        dismiss()
        MeetingSession.minimized = false
        // The muted extra is the inverse of publishMic.
        ARouter.getInstance()
            .build(StringLookup._se_v1("").intern())
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .withString(StringLookup._se_v1("").intern(), p.title)
            .withString(StringLookup._se_v1("").intern(), p.startAt)
            .withString(StringLookup._se_v1("").intern(), p.roomNumber)
            .withString(StringLookup._se_v1("").intern(), p.role)
            .withString(StringLookup._se_v1("").intern(), p.meetingToken)
            .withString(StringLookup._se_v1("").intern(), p.livekitUrl)
            .withString(StringLookup._se_v1("").intern(), p.livekitToken)
            .withLong(StringLookup._se_v1("").intern(), p.memberId)
            .withBoolean(StringLookup._se_v1("").intern(), !p.publishMic)
            .navigation()
    }

    fun show() {
        val app = BaseApp.inst()
        val b = LayoutMeetingFloatBinding.inflate(LayoutInflater.from(app))
        bind(b)
        if (easyWindow == null) {
            easyWindow = EasyWindow<EasyWindow<*>>(app)
                .setContentView(b.root)
                .setGravity(Gravity.END or Gravity.TOP)
                .setDraggable()
            b.shrink.setOnClickListener { restore() }
        } else {
            // A fresh binding replaces the old content, so its click listener must be attached
            // again.
            easyWindow?.setContentView(b.root)
            b.shrink.setOnClickListener { restore() }
        }
        // The window is shown only if it is not already visible.
        if (easyWindow?.isShowing == true) return
        easyWindow?.show()
    }
}
