package io.openim.android.ouicore.databinding

import androidx.databinding.BindingAdapter

import io.openim.android.ouicore.widget.SlideButton

/**
 * Handle SlideButton checked state update; skips when the state is unchanged.
 */
@BindingAdapter("Checked")
fun setSlideButtonChecked(imageView: SlideButton, flag: Boolean) {
    if (imageView.isChecked() == flag) return
    imageView.setChecked(flag)
}
