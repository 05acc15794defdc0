package io.openim.android.ouiconversation.widget

import android.text.style.ForegroundColorSpan
import com.telrotro.shybase.model.MemberInfo

/** Colours an @mention in the input box and keeps the member it stands for. */
class MentionSpan(val member: MemberInfo, color: Int) : ForegroundColorSpan(color)
