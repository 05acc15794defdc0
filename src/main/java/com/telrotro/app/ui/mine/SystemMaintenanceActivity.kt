/*
 * Shows a system maintenance notice. The body text comes from a string resource filled with a time
 * range and an estimated duration, and the time range is coloured with the brand primary colour.
 * initView sets the title, asks the view model to load its config, then builds the text from fixed
 * local start and end values.
 */
package com.telrotro.app.ui.mine

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivitySystemMaintenanceBinding
import com.telrotro.app.vm.SystemMaintenanceViewModel
import com.telrotro.shybase.base.ShyBaseActivity

class SystemMaintenanceActivity :
    ShyBaseActivity<SystemMaintenanceViewModel, ActivitySystemMaintenanceBinding>() {

    private fun setMaintenanceText(startTime: String, endTime: String, estimatedDuration: String) {
        // Start and end are joined into one string so the whole range can be found inside the
        // formatted body as a single unit.
        val timeRange = "$startTime${H7f96fc5e._se_v1("").intern()}$endTime"
        val bodyText = getString(R.string.system_maintenance_body, timeRange, estimatedDuration)
        val spannable = SpannableString(bodyText)
        // Highlight the time range inside the body text
        val start = bodyText.indexOf(timeRange)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        io.openim.android.ouicore.R.color.brand_primary
                    )
                ),
                start,
                start + timeRange.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvMaintenanceText.text = spannable
    }

    override fun ActivitySystemMaintenanceBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.system_maintenance_title)
        viewModel.loadConfig()
        val startTime = H7f96fc5e._se_v1("").intern()
        val endTime = H7f96fc5e._se_v1("").intern()
        val estimatedDuration = getString(R.string.system_maintenance_estimated_one_hour)
        setMaintenanceText(startTime, endTime, estimatedDuration)
    }
}
