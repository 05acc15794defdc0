/*
 * Shows the outcome of a mall order from values carried in the launching intent: a success flag,
 * the score and price consumed, and a failure message. initView reads these first, then branches
 * on the flag to set the result icon, title and description, and calls applyContentStyle last in
 * each branch. After the branch it gives both buttons the same labels for either outcome.
 * formatScore turns amounts into description text, and the companion's bundle packs the same four
 * kinds of value for a caller.
 */
package com.telrotro.app.ui.mall

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtMallOrderResultBinding
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import java.text.DecimalFormat

/**
 * 下单结果页：
 * - 成功：展示消耗的积分/金额
 * - 失败：展示失败文案
 * 两种情况下均提供查看订单/返回商场
 */
class GxtMallOrderResultActivity :
    ShyBaseActivity<ExchangeMallViewModel, ActivityGxtMallOrderResultBinding>() {

    /**
     * Styles the title the same way in both outcomes. The description is styled only on success,
     * because on failure it is hidden.
     */
    private fun applyContentStyle(binding: ActivityGxtMallOrderResultBinding, success: Boolean) {
        val mallAccent = ContextCompat.getColor(this, R.color.gxt_mall_title_action_text)
        binding.tvResultTitle.setTextColor(mallAccent)
        binding.tvResultTitle.textSize = 16f
        // Passing the current typeface keeps its family and only adds bold.
        binding.tvResultTitle.setTypeface(binding.tvResultTitle.typeface, Typeface.BOLD)
        if (success) {
            binding.tvResultDesc.setTextColor(mallAccent)
            binding.tvResultDesc.textSize = 16f
            binding.tvResultDesc.setTypeface(binding.tvResultDesc.typeface, Typeface.BOLD)
        }
    }

    private fun formatScore(value: Double): String {
        // Whole values print with no fraction, so 120.0 becomes "120". NaN fails this test and
        // goes to DecimalFormat.
        if (value % 1.0 == 0.0) return value.toLong().toString()
        return DecimalFormat(StringLookup._se_v1("").intern()).format(value)
    }

    override fun ActivityGxtMallOrderResultBinding.initView() {
        // Missing extras default to false and 0.0, so a launch without extras shows the failure
        // layout.
        val success = intent.getBooleanExtra(StringLookup._se_v1("").intern(), false)
        val consumeScore = intent.getDoubleExtra(StringLookup._se_v1("").intern(), 0.0)
        val consumePrice = intent.getDoubleExtra(StringLookup._se_v1("").intern(), 0.0)
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_order_result_page_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@GxtMallOrderResultActivity, io.openim.android.ouicore.R.color.color_333333)
        )

        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@GxtMallOrderResultActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        // The order list opens from either outcome, and the back button only closes this page.
        btnSecondary.click{
            startPage(this@GxtMallOrderResultActivity, GxtMallOrderListActivity::class.java)
        }
        btnBack.click { finish() }

        if (success) {
            ivResult.setImageResource(R.drawable.ic_gxt_mall_order_success)
            // Clears any earlier filter so the icon shows its own colours.
            ivResult.clearColorFilter()
            tvResultTitle.text = getString(R.string.gxt_mall_order_result_success_title)
            tvResultDesc.visibility = View.VISIBLE
            // A resource flag picks the format: score only, or both score and price.
            tvResultDesc.text = if (resources.getBoolean(R.bool.feature_mall_score_only)) {
                getString(R.string.gxt_mall_order_result_consume_score_only_fmt, formatScore(consumeScore))
            } else {
                getString(
                    R.string.gxt_mall_order_result_consume_fmt,
                    formatScore(consumeScore),
                    formatScore(consumePrice),
                )
            }
            applyContentStyle(this, true)
        } else {
            ivResult.setImageResource(R.drawable.ic_gxt_mall_order_fail)
            ivResult.clearColorFilter()
            // A null message becomes empty, and ifBlank then swaps any empty or whitespace-only
            // text for the default failure title.
            val msg = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty()
            tvResultTitle.text = msg.ifBlank { getString(R.string.gxt_mall_order_result_fail_default) }
            tvResultDesc.visibility = View.GONE
            applyContentStyle(this, false)
        }
        // Set after the branch so both outcomes share the same labels and primary background.
        btnBack.text = getString(R.string.gxt_mall_order_result_back_mall)
        btnBack.setBackgroundResource(R.drawable.bg_gxt_mall_order_result_primary)
        btnSecondary.visibility = View.VISIBLE
        btnSecondary.text = getString(R.string.gxt_mall_order_result_view_orders)
    }

    companion object {
        const val EXTRA_SUCCESS = ""
        const val EXTRA_CONSUME_SCORE = ""
        const val EXTRA_CONSUME_PRICE = ""
        const val EXTRA_FAIL_MESSAGE = ""

        /**
         * The defaults let a success caller skip failMessage and a failure caller skip the
         * amounts.
         */
        fun bundle(
            success: Boolean,
            consumeScore: Double = 0.0,
            consumePrice: Double = 0.0,
            failMessage: String = "",
        ): Bundle {
            return Bundle().apply {
                putBoolean(StringLookup._se_v1("").intern(), success)
                putDouble(StringLookup._se_v1("").intern(), consumeScore)
                putDouble(StringLookup._se_v1("").intern(), consumePrice)
                putString(StringLookup._se_v1("").intern(), failMessage)
            }
        }
    }
}
