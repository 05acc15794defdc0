/*
 * TextWatcher on the custom-days field of ActivitySetMuteBinding that replaces an unparsable or
 * oversized entry with MAX_DAYS and shows a toast through the activity.
 */
package io.openim.android.ouigroup.ui

import android.text.Editable
import android.text.TextWatcher
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivitySetMuteBinding

/** 自定义禁言天数：超过能换算成秒的天数时改为上限并提示。 */
class SetMuteTextWatcher(
    private val binding: ActivitySetMuteBinding,
    private val activity: SetMuteActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.isEmpty()) return
        val days = s.toString().toLongOrNull()
        // Empty text and any number up to MAX_DAYS pass unchanged; the setText below re-enters
        // this method with MAX_DAYS, which then returns here.
        if (days != null && days <= MAX_DAYS) return
        binding.customizeDay.setText(MAX_DAYS.toString())
        binding.customizeDay.setSelection(binding.customizeDay.length())
        activity.toast(activity.getString(R.string.mute_days_max_fmt, MAX_DAYS))
    }

    /**
     * Int.MAX_VALUE / 86400 gives 24855, since 24855 × 86400 = 2147472000 still fits in an Int
     * while 24856 would not.
     */
    companion object {
        /** 天数乘以一天的秒数仍在 Int 之内。 */
        const val MAX_DAYS = Int.MAX_VALUE / (60 * 60 * 24)
    }
}
